/*
 * Immutable pair of ints with value equality on both fields.
 */
package model;

public class IntPair {

    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        // Because the class is not final, instanceof also accepts subclasses; equals and hashCode
        // are final, so subclasses cannot make them disagree.
        if (!(o instanceof IntPair)) {
            return false;
        }
        IntPair other = (IntPair) o;
        return this.first == other.first && this.second == other.second;
    }

    public final int getSecond() {
        return second;
    }

    public final int getFirst() {
        return first;
    }

    @Override
    public final int hashCode() {
        // XOR hash: (3,5) and (5,3) both give 6 and are told apart by equals, while (4,4) gives 0.
        return first ^ second;
    }

    @Override
    public final String toString() {
        // Prints the first value, then the second in parentheses, so (3,5) becomes "3(5)".
        return first + "(" + second + ')';
    }

}
