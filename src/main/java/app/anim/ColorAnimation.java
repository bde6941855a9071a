/*
 * Blends a color from startColor toward the theme overlay color by an animation fraction, and
 * reuses ViewAnimation's view and property fields.
 */
package app.anim;

import android.animation.ArgbEvaluator;
import theme.ThemeColors;

/**
 * Modèle pour les animations de couleur des views
 */
public class ColorAnimation extends ViewAnimation {
    public ArgbEvaluator evaluator = new ArgbEvaluator();
    public int startColor = 0;
    public boolean reversed = false;

    public int evaluateColor(float fraction) {
        // A fraction of 0 returns startColor and 1 returns the overlay color; 0.5 lands halfway on
        // each ARGB channel.
        return (int) evaluator.evaluate(fraction, startColor, ThemeColors.getOverlayColor());
    }
}
