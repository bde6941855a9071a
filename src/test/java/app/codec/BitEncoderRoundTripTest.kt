package app.codec

import model.IntPair
import model.ScanPattern
import org.junit.Assert.assertEquals
import org.junit.Test

class BitEncoderRoundTripTest {

    private fun seg(start: Int, end: Int?) = Segment(IntPair(start, 0), end?.let { IntPair(it, 0) }, ScanPattern(0, IntArray(0), 0, 1, 0))

    /** Reads back the 12-bit values, most significant bit first. */
    private fun decode(route: Route): List<Int> {
        val bits = BitEncoder.encodeSegments(route.items)
        return (0 until bits.size / 12).map { v -> (0 until 12).fold(0) { acc, i -> (acc shl 1) or (if (bits[v * 12 + i]) 1 else 0) } }
    }

    @Test
    fun closedRouteRoundTrip() {
        // The first segment's start is not encoded; every other bound is.
        val route = Route(listOf(seg(7, 4095), seg(2048, 1), seg(300, 2730)), 3, true)
        assertEquals(listOf(4095, 2048, 1, 300, 2730), decode(route))
    }

    @Test
    fun openLastSegmentRoundTrip() {
        val route = Route(listOf(seg(0, 1234), seg(3000, null)), 2, false)
        assertEquals(listOf(1234, 3000), decode(route))
    }
}
