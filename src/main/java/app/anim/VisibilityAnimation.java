/*
 * Visibility animation model that hands its view and property to ViewAnimation and keeps a private
 * visible flag starting false.
 */
package app.anim;

import android.view.View;

import animation.AnimationProperty;

/**
 * Modèle d'animation pour la visiblité
 */
public class VisibilityAnimation extends ViewAnimation {
    private boolean visible = false;

    public VisibilityAnimation(View view, AnimationProperty property) {
        super(view, property);
    }
}
