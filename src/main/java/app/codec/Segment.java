/*
 * Value object for one segment: a start pair, an optional end pair and a scan pattern, with
 * null-tolerant equality over all three. A null end marks the segment as open, which the bit
 * encoder checks before writing an end value.
 */
package app.codec;

import model.IntPair;
import model.ScanPattern;

import java.util.Objects;

final class Segment {
    private final IntPair start;
    private final IntPair end;
    private final ScanPattern value;

    Segment(IntPair start, IntPair end, ScanPattern value) {
        this.start = start;
        this.end = end;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Segment)) {
            return false;
        }
        Segment seg = (Segment) o;
        return Objects.equals(start, seg.start)
                && Objects.equals(end, seg.end)
                && Objects.equals(value, seg.value);
    }

    @Override
    public String toString() {
        // A null pattern prints as "null"; otherwise only its index is shown.
        return "[ " + start + " , " + end + " : " + (value == null ? "null" : value.getIndex()) + " ]";
    }

    ScanPattern getValue() {
        return value;
    }

    IntPair getStart() {
        return start;
    }

    IntPair getEnd() {
        return end;
    }

    boolean isOpen() {
        return end == null;
    }

    @Override
    public int hashCode() {
        // XOR keeps equal segments hashing equal; swapping start and end gives the same hash,
        // which equals still tells apart.
        return Objects.hashCode(start) ^ Objects.hashCode(end) ^ Objects.hashCode(value);
    }
}
