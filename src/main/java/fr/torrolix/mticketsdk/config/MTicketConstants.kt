/*
 * Four string keys; @Keep stops code shrinking from removing or renaming the object.
 */
package fr.torrolix.mticketsdk.config

import androidx.annotation.Keep

@Keep
object MTicketConstants {
    const val CONTROL_KEYS = "control_keys"

    const val IS_REVERSED = "is_reversed"

    const val JSON = "json"

    const val TOKEN = "token"
}
