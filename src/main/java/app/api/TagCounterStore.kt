/*
 * Stores a global count and long values keyed by tag id.
 */
package app.api

interface TagCounterStore {
    fun recordCountForTag(tagId: String)

    fun getCountForTag(tagId: String): Long

    fun getCount(): Long

    fun setCountForTag(tagId: String, count: Long)
}
