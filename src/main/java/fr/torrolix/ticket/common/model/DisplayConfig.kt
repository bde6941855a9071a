/*
 * Parcelable display settings holding one nullable customerName flag.
 */
package fr.torrolix.ticket.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DisplayConfig(
        val customerName: Boolean?,
) : Parcelable
