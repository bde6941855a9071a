package theme;

import android.content.Context;

import androidx.annotation.AttrRes;

import com.google.android.material.resources.MaterialAttributes;

/** Reads values of the current theme's attributes. */
public final class ThemeAttributes {

    private ThemeAttributes() {
    }

    /** The theme's boolean for the attribute, or defaultValue when the theme does not set it. */
    public static boolean resolveBoolean(Context context, @AttrRes int attr, boolean defaultValue) {
        return MaterialAttributes.resolveBoolean(context, attr, defaultValue);
    }
}
