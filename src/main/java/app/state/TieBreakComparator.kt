/*
 * Wraps another pair comparator and, when it reports a tie, orders the pairs by their string
 * element in ascending order.
 */
package app.state

class TieBreakComparator(private val comparator: Comparator<Pair<String, Double>>) : Comparator<Pair<String, Double>> {
    override fun compare(o1: Pair<String, Double>?, o2: Pair<String, Double>?): Int {
        return comparator.compare(o1, o2).let { result ->
            if (result == 0) {
                compareValues(o1!!.first, o2!!.first)
            } else result
        }
    }
}
