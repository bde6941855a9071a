/*
 * Sorts scored pairs by descending score, so the best match comes first.
 */
package app.state

class ScoreComparator : Comparator<Pair<String, Double>> {
    override fun compare(o1: Pair<String, Double>?, o2: Pair<String, Double>?): Int =
        compareValues(
            o2!!.second, o1!!.second
        )
}
