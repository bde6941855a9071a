/*
 * Static helpers that turn a Formattable into its text or its raw value.
 */
package numeric;

import java.io.IOException;

public final class NumericUtils {
    public static String toText(Formattable formattable) {
        StringBuilder builder = new StringBuilder(12);
        try {
            formattable.appendTo(builder);
        } catch (IOException e) {
        }
        return builder.toString();
    }
    public static Object unwrap(Formattable formattable) {
        return null==formattable ? null: formattable.getValue();
    }
}
