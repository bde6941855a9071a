/*
 * Records a pattern found on one scanned row: its index, its element counts, and the row's start
 * and end x as two ZXing ResultPoints sharing the same y.
 */
package model;

import com.google.zxing.ResultPoint;

public final class ScanPattern {

    private final int index;
    private final int[] counts;
    private final ResultPoint[] points;

    public ScanPattern(int index, int[] counts, int startX, int endX, int y) {
        this.index = index;
        // The counts array is stored as given and returned as-is by getCounts, so later writes by
        // either side are shared.
        this.counts = counts;
        float avgY = (float) y;
        // Start and end of the pattern on the scanned row.
        points = new ResultPoint[]{
                new ResultPoint(startX, avgY),
                new ResultPoint(endX, avgY),
        };
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScanPattern)) {
            return false;
        }
        ScanPattern other = (ScanPattern) o;
        // Identity rests on index alone: patterns with the same index but different counts or
        // points are equal, which matches hashCode.
        return index == other.index;
    }

    public ResultPoint[] getPoints() {
        return points;
    }

    public int[] getCounts() {
        return counts;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
