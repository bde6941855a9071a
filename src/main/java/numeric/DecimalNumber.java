package numeric;

import java.math.BigDecimal;

/**
 * A number that can be shown as text and compared with zero in any numeric type.
 */
public abstract class DecimalNumber extends Number implements Formattable {

    public abstract BigDecimal toBigDecimal();

    public abstract boolean isZero(int value);

    public abstract boolean isZero(long value);

    public abstract boolean isZero(float value);

    public abstract boolean isZero(double value);

    public abstract boolean isZero(BigDecimal value);
}
