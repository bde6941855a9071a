package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.payment.Subscription
import oa.c_2

/**
 * subscriptions defaults to null, so an absent list stays distinct from an empty one.
 */
class SubscriptionsBody(
	@field:c_2("subscriptions")
	var subscriptions: List<Subscription>? = null
) : ErrorBody()
