/*
 * Plays one sound resource at a time: play first releases any current player, and the player
 * releases itself on completion, so a later stop call does nothing.
 */
package app.config;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    private MediaPlayer player;

    public void play(Context context, int resId) {
        stop();
        this.player = MediaPlayer.create(context, resId);
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        this.player.start();
    }

    public void stop() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }
}
