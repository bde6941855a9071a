/*
 * Response body that holds the privacy policy text from the privacyPolicy key, which may be null.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import com.google.gson.annotations.SerializedName

class PrivacyPolicyBody(@SerializedName("privacyPolicy")
                    val privacyPolicy: String?) : ErrorBody()
