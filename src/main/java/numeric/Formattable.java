/*
 * Contract for serializable values exposing a raw value and text forms.
 */
package numeric;

import java.io.IOException;
import java.io.Serializable;

public interface Formattable extends Serializable {
    Object getValue();
    void appendTo(Appendable appendable) throws IOException;
    String toDisplayString();
}
