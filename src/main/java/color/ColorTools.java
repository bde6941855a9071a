package color;

import android.content.Context;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.google.android.material.color.MaterialColors;

/** Colour helpers for the elevation overlay: theme colours and layering one colour over another. */
public final class ColorTools {

    private ColorTools() {
    }

    /** The theme's colour for the attribute, or defaultValue when the theme does not set it. */
    @ColorInt
    public static int getColor(Context context, @AttrRes int attr, @ColorInt int defaultValue) {
        return MaterialColors.getColor(context, attr, defaultValue);
    }

    /** overlayColor drawn over backgroundColor, with its own alpha. */
    @ColorInt
    public static int layer(@ColorInt int backgroundColor, @ColorInt int overlayColor) {
        return MaterialColors.layer(backgroundColor, overlayColor);
    }

    /** overlayColor drawn over backgroundColor at the given alpha (0..1). */
    @ColorInt
    public static int blend(@ColorInt int backgroundColor, @ColorInt int overlayColor,
            @FloatRange(from = 0.0, to = 1.0) float overlayAlpha) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
