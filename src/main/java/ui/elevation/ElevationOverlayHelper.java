/*
 * Adjusts a color by elevation, using theme values read once at construction. applyOverlay only
 * changes a color whose RGB equals the theme background. compositeOverlay mixes that color toward
 * surfaceColor by a fraction from calculateOverlayAlpha and may layer a faint overlayColor on top.
 * It then puts back the input color's alpha.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import color.ColorTools;

import material.ThemeAttrs;

import theme.ThemeAttributes;

public class ElevationOverlayHelper {
    /**
     * Rounds to 5, so the accent layer is applied at alpha 5 out of 255.
     */
    private static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);
    private final boolean enabled;
    private final float density;
    private final int surfaceColor;
    private final int overlayColor;
    private final int backgroundColor;

    public ElevationOverlayHelper(Context context) {
        this(
                ThemeAttributes.resolveBoolean(context, ThemeAttrs.elevationOverlayEnabled, false),
                ColorTools.getColor(context, ThemeAttrs.elevationOverlayColor, 0),
                ColorTools.getColor(context, ThemeAttrs.elevationOverlayAccentColor, 0),
                ColorTools.getColor(context, ThemeAttrs.backgroundColor, 0),
                context.getResources().getDisplayMetrics().density);
    }

    // Logarithmic alpha (0..1) for the overlay, growing with elevation in dp.
    public float calculateOverlayAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay at all, which also avoids
        // dividing by a zero density.
        if (density <= 0 || elevation <= 0) {
            return 0;
        }
        float alphaRatio = elevation / density;
        // Example: elevation 8 and density 2 give ratio 4, ln 5 ≈ 1.61, 4.5 × 1.61 + 2 ≈ 9.24, so
        // the fraction is about 0.092; reaching the cap of 1 would need ln(1 + ratio) of at least
        // about 21.8.
        float alpha = ((4.5F * (float) Math.log1p(alphaRatio)) + 2);
        return Math.min(alpha / 100, 1F);
    }

    public int compositeOverlay(int color, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(color);
        // The color is forced opaque before it is mixed with surfaceColor; its original alpha,
        // saved just above, is restored at the end.
        int opaqueColor = ColorTools.blend(ColorUtils.setAlphaComponent(color, 255), surfaceColor, overlayAlphaFraction);
        // The accent layer is skipped at zero fraction and when overlayColor is 0, the default the
        // Context constructor passes for it.
        if (overlayAlphaFraction > 0 && overlayColor != 0) {
            opaqueColor = ColorTools.layer(opaqueColor, ColorUtils.setAlphaComponent(overlayColor, OVERLAY_ALPHA));
        }
        return ColorUtils.setAlphaComponent(opaqueColor, alpha);
    }

    public int applyOverlay(int color, float elevation) {
        // Colors other than the background, and every color when the helper is disabled, come back
        // unchanged.
        return (enabled && isBackground(color)) ? compositeOverlay(color, elevation) : color;
    }

    public ElevationOverlayHelper(
            boolean elevationOverlayEnabled,
            int elevationOverlayColor,
            int elevationOverlayAccentColor,
            int backgroundColor,
            float elevationOverlayDensity) {
        this.enabled = elevationOverlayEnabled;
        // Mapping to keep in mind: elevationOverlayColor becomes surfaceColor and
        // elevationOverlayAccentColor becomes overlayColor.
        this.surfaceColor = elevationOverlayColor;
        this.overlayColor = elevationOverlayAccentColor;
        this.backgroundColor = backgroundColor;
        this.density = elevationOverlayDensity;
    }

    private boolean isBackground(int color) {
        // Only the input's alpha is forced to 255, so a backgroundColor that is not fully opaque
        // never matches.
        return ColorUtils.setAlphaComponent(color, 255) == backgroundColor;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
