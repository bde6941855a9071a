/*
 * A dropdown adapter that shows a ranked subset of stop names. The filter normalizes the query and
 * each stop: it strips accents, turns hyphens into spaces, removes commas and lowercases. It keeps
 * stops that start with the query, or end with it after swapping "st" and "saint". Each kept stop
 * is scored with similarity and sorted by score, then by name. The results replace visibleStops,
 * which getItem, getCount and getView read; allStops stays the unfiltered search source.
 */
package app.state

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.state.FuzzyMatcher.similarity
import fr.torrolix.romeairportbus.R
import java.text.Normalizer

class StationAdapter(mContext: Context, stopNames: List<String>) :
    ArrayAdapter<String>(mContext, R.layout.support_simple_spinner_dropdown_item, stopNames) {

    /**
     * visibleStops is rewritten by each filter pass, while allStops is only read by
     * performFiltering.
     */
    private val visibleStops = ArrayList<String>(stopNames)
    private var allStops = ArrayList<String>(stopNames)


    fun String.stripAccents(): String {
        // NFD splits an accented letter into its base letter plus combining marks (\p{M}), so
        // removing the marks turns "é" into "e".
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
        val regex = Regex("\\p{M}+")
        return regex.replace(normalized, "")
    }

    fun String.normalizeName(): String {
        return this.replace("-", " ").replace(",", "")
    }

    /**
     * Only whole space-separated words equal to toFind are replaced, so "st" inside "stazione" is
     * left alone.
     */
    fun String.replaceWord(toFind: String, toReplace: String): String {
        val wordsStrings = this.split(" ").toMutableList()
        for (pos in wordsStrings.indices) {
            if (wordsStrings[pos] == toFind)
                wordsStrings[pos] = toReplace
        }
        return wordsStrings.joinToString(" ")
    }


    /**
     * Positions index visibleStops, so they follow the current filter rather than the superclass
     * list.
     */
    override fun getItem(position: Int): String? = visibleStops[position]

    override fun getCount(): Int {
        return visibleStops.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // When no view is recycled, inflating relies on casting context to Activity.
        val view: View = convertView ?: (context as Activity).layoutInflater
            .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)
        try {
            val stopName =
                view.findViewById<TextView>(android.R.id.text1)!!
            stopName.text = getItem(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val result = FilterResults()
                // A null constraint leaves the result at count 0, which publishResults treats as a
                // reset to all stops.
                if (constraint != null) {
                    val searchString = constraint.toString().stripAccents().normalizeName().lowercase()
                    val dataListScore = ArrayList<Pair<String, Double>>()
                    val dataListName = ArrayList<String>()
                    for (item in allStops) {
                        val itemLowerName = item.stripAccents().normalizeName().lowercase()
                        // dataListName stops a stop that passes several tests from being listed
                        // twice. Every kept stop is scored against the unswapped searchString.
                        if (itemLowerName.startsWith(searchString) && !dataListName.contains(item)) {
                            dataListName.add(item)
                            dataListScore.add(Pair(item, itemLowerName.similarity(searchString)))

                        }
                        // Example: the query "st pierre" becomes "saint pierre", so a stop
                        // normalized to "gare saint pierre" is kept.
                        if (itemLowerName.endsWith(
                                searchString.replaceWord("st", "saint"), ignoreCase = true
                            ) && !dataListName.contains(item)
                        ) {
                            dataListName.add(item)
                            dataListScore.add(Pair(item, itemLowerName.similarity(searchString)))
                        }
                        if (itemLowerName.endsWith(
                                searchString.replaceWord("saint", "st"), ignoreCase = true
                            ) && !dataListName.contains(item)
                        ) {
                            dataListName.add(item)
                            dataListScore.add(Pair(item, itemLowerName.similarity(searchString)))
                        }
                    }
                    // Pairs are ordered by descending score, ties are broken by ascending name,
                    // and then only the names are kept.
                    val resultList =
                        dataListScore.sortedWith(TieBreakComparator(ScoreComparator())).map { it.first }
                    result.values = resultList
                    result.count = resultList.size
                }
                return result
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                visibleStops.clear()
                // There are three outcomes. Matches replace the visible list. A null constraint
                // restores all stops and invalidates the data. A non-null query with no matches
                // leaves the list empty.
                if (results != null && results.count > 0) {
                    if (results.count > 0) {
                        for (item in results.values as List<*>) {
                            if (item is String)
                                visibleStops.add(item)
                        }
                        notifyDataSetChanged()
                    }
                } else if (constraint == null) {
                    visibleStops.addAll(allStops)
                    notifyDataSetInvalidated()
                } else {
                    notifyDataSetChanged()
                }
            }
        }
    }
}
