package material;

/** The Material theme attributes the elevation overlay reads. */
public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    public static final int elevationOverlayEnabled = com.google.android.material.R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = com.google.android.material.R.attr.elevationOverlayColor;
    public static final int elevationOverlayAccentColor = com.google.android.material.R.attr.elevationOverlayAccentColor;
    /** The surface colour: the background that gets the overlay. */
    public static final int backgroundColor = com.google.android.material.R.attr.colorSurface;
}
