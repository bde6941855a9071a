/*
 * Bridges Glide image loads to a ResourceCenter.Callback: a failure with a non-null GlideException
 * goes to onError, and a finished load calls onCompleted. Both handlers return false, so Glide
 * still applies its own handling, such as setting the image or the error on the target.
 */
package fr.torrolix.mticketsdk.tool;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class CallbackRequestListener implements RequestListener {

    public final ResourceCenter.Callback callback;

    public CallbackRequestListener(ResourceCenter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (e != null) {
            callback.onError(e);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable)resource;
        callback.onCompleted();
        return false;
    }
}
