/*
 * Animation model for integer values: its constructor only passes the view and property to
 * ViewAnimation, and started begins false.
 */
package app.anim;

import android.animation.IntEvaluator;
import android.view.View;

import animation.AnimationProperty;

/**
 * Modèle d'animation prenant des entiers en valeurs
 */
public class IntAnimation extends ViewAnimation{
    private IntEvaluator evaluator = new IntEvaluator();
    private float startValue = 0.f, endValue = 0.f;
    public boolean started = false;

    public IntAnimation(View view, AnimationProperty property) {
        super(view, property);
    }


}
