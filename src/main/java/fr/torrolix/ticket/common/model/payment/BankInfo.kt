/*
 * Holds a bank account's BIC and IBAN, read by Gson from lowercase JSON keys.
 */
package fr.torrolix.ticket.common.model.payment

import com.google.gson.annotations.SerializedName

data class BankInfo(
    @SerializedName("bic")
    val BIC: String,
    @SerializedName("iban")
    val IBAN: String
)
