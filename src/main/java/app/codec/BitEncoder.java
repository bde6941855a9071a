/*
 * Serializes a route's segments into a ZXing BitArray of 12-bit fields. The first segment adds
 * only its end value. Each later segment adds its start value, and also its end value when it has
 * one. The array is sized up front from the segment count, and the write position moves 12 bits
 * per field.
 */
package app.codec;

import java.util.List;

final class BitEncoder {

    // Packs the 12-bit values of the segments into one bit array, most significant bit first.
    static com.google.zxing.common.BitArray encodeSegments(List<Segment> segments) {
        // Two values per segment, minus the first segment's unused start; an open last segment
        // drops one more. E.g. three segments with the last open: 2*3-1-1 = 4 values, 48 bits.
        int totalTriplets = (segments.size() << 1) - 1;
        if (segments.get(segments.size() - 1).getEnd() == null) {
            totalTriplets--;
        }
        com.google.zxing.common.BitArray bits = new com.google.zxing.common.BitArray(totalTriplets * 12);

        int writePos = 0;
        // The list must be non-empty and its first segment must have an end, since that end is
        // read without a check.
        int startLeg = segments.get(0).getEnd().getFirst();
        // Only bits 11 down to 0 are written, so any higher bits of a value are dropped.
        for (int bitIdx = 11; bitIdx >= 0; bitIdx--) {
            int dataBit = 1 << bitIdx;
            if ((startLeg & dataBit) != 0) {
                bits.set(writePos);
            }
            writePos++;
        }
        for (int segIdx = 1; segIdx < segments.size(); segIdx++) {
            Segment seg = segments.get(segIdx);
            // Write start data
            int startData = seg.getStart().getFirst();
            for (int bitIdx = 11; bitIdx >= 0; bitIdx--) {
                int dataBit = 1 << bitIdx;
                if ((startData & dataBit) != 0) {
                    bits.set(writePos);
                }
                writePos++;
            }
            if (seg.getEnd() != null) {
                // Write end data
                int endData = seg.getEnd().getFirst();
                for (int bitIdx = 11; bitIdx >= 0; bitIdx--) {
                    int dataBit = 1 << bitIdx;
                    if ((endData & dataBit) != 0) {
                        bits.set(writePos);
                    }
                    writePos++;
                }
            }
        }
        return bits;
    }
}
