/*
 * Holds the "subscriptions" list of Subscription; it is nullable and defaults to null when built
 * in code, so readers must handle its absence.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.payment.Subscription
import com.google.gson.annotations.SerializedName

class SubscriptionsBody(
	@field:SerializedName("subscriptions")
	var subscriptions: List<Subscription>? = null
) : ErrorBody()
