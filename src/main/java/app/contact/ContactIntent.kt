/*
 * Defines the one contact intent, a load request carrying a Context.
 */
package app.contact

import android.content.Context

sealed class ContactIntent {
    class LoadContact(val context : Context) : ContactIntent()
}
