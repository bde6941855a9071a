/*
 * Base of the animation models in this package, holding the target view and the animated property
 * as public fields that subclasses and callers set.
 */
package app.anim;

import android.view.View;

import animation.AnimationProperty;

public abstract class ViewAnimation {
    public View view;
    public AnimationProperty property;



    /**
     * Leaves view and property null. ColorAnimation declares no constructor, so it goes through
     * this one and needs both assigned afterwards.
     */
    public ViewAnimation() {}

    public ViewAnimation(View view, AnimationProperty property) {
        this.view = view;
        this.property = property;
    }
}
