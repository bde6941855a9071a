/*
 * Linear layout manager that reports it can scroll in neither direction, so the RecyclerView using
 * it does not scroll its items.
 */
package fr.torrolix.grandlac.utils

import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollableLinearLayoutManager protected constructor() : LinearLayoutManager(null) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
