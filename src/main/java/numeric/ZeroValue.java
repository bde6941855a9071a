/*
 * A DecimalNumber fixed at zero: each numeric conversion, getValue, hashCode and text form yields
 * zero, and each isZero overload compares its argument with zero of the matching type.
 */
package numeric;

import java.io.IOException;
import java.math.BigDecimal;

public class ZeroValue extends DecimalNumber {

    public static final ZeroValue ZERO = new ZeroValue();

    @Override
    public boolean equals(Object o) {
        if (o == this ) return true;
        if (o instanceof DecimalNumber) {
            // Calls the other object's isZero(int) with argument 0, so another ZeroValue always
            // compares equal.
            return ((DecimalNumber)o).isZero((int) 0);
        }
        return false;
    }

    @Override
    public BigDecimal toBigDecimal() {
        return BigDecimal.ZERO;
    }

    @Override
    public int intValue() {
        return (int) 0;
    }

    @Override
    public boolean isZero(double value) {
        // Uses ==, so -0.0d counts as zero while NaN does not.
        return value==0.0d;
    }

    @Override
    public boolean isZero(float value) {
        return value==0.0f;
    }

    @Override
    public boolean isZero(int value) {
        return value==0;
    }

    @Override
    public long longValue() {
        return (long) 0;
    }

    @Override
    public double doubleValue() {
        return (double) 0;
    }

    @Override
    public float floatValue() {
        return (float) 0;
    }
    @Override
    public Integer getValue() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Constant hash, so every ZeroValue instance hashes alike.
        return 0;
    }
    @Override
    public String toDisplayString() {
        return "0";
    }
    @Override
    public void appendTo(Appendable appendable) throws IOException {
        appendable.append('0');
    }
    @Override
    public String toString(){
        return "0";
    }
    @Override
    public boolean isZero(long value) {
        return value==0l;
    }
    @Override
    public boolean isZero(BigDecimal value) {
        // compareTo ignores scale, so 0.00 counts as zero; a null argument throws
        // NullPointerException.
        return value.compareTo(BigDecimal.ZERO)==0;
    }

}
