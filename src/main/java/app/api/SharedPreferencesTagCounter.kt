/*
 * Keeps long values per tag in a private SharedPreferences file named by preferenceId, opened
 * lazily from the application context on first use. recordCountForTag copies the current value of
 * the "count" key onto the tag, so the tag keeps the count as it stood when it was recorded. Every
 * read and write locks on the preferences object, and writes use apply, so they reach disk
 * asynchronously.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences
import fr.torrolix.grandlac.App

class SharedPreferencesTagCounter(private val preferenceId: String) : TagCounterStore {
    private val sharedPreferences: SharedPreferences by lazy {
        App.getAppContext().applicationContext.getSharedPreferences(preferenceId, Context.MODE_PRIVATE)
    }

    override fun recordCountForTag(tagId: String) {
        synchronized(this.sharedPreferences) {
            this.sharedPreferences.edit().putLong(tagId, this.sharedPreferences.getLong("count", 0L)).apply()
        }
    }

    override fun getCountForTag(tagId: String): Long {
        var value: Long
        synchronized(this.sharedPreferences) {
            // -1 means the tag was never recorded or set, while the global count defaults to 0.
            value = this.sharedPreferences.getLong(tagId, -1L)
        }
        return value
    }

    override fun getCount(): Long {
        var value: Long
        synchronized(this.sharedPreferences) {
            value = this.sharedPreferences.getLong("count", 0L)
        }
        return value
    }

    override fun setCountForTag(tagId: String, count: Long) {
        synchronized(this.sharedPreferences) {
            this.sharedPreferences.edit().putLong(tagId, count).apply()
        }
    }

    companion object
}
