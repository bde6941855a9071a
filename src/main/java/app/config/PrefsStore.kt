package app.config

import android.content.Context

/**
 * Texts kept for offline use (the contact text): the same shared preferences as PreferenceStore,
 * read and written by key. A missing key reads as "".
 */
class PrefsStore private constructor(private val store: PreferenceStore) {

    fun getString(key: String): String = store.getValue(key)

    fun putString(key: String, value: String?) = store.putValue(key, value)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PrefsStore = PrefsStore(PreferenceStore.getInstance(context))
    }
}
