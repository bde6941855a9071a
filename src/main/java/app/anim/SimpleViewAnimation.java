package app.anim;

import android.view.View;

import animation.AnimationProperty;

/**
 * Modèle d'une animation simple en android
 */

public class SimpleViewAnimation extends ViewAnimation {
    /**
     * Adds no state and only makes the abstract base usable with both fields.
     */
    public SimpleViewAnimation(View view, AnimationProperty property) {
        super(view, property);
    }
}
