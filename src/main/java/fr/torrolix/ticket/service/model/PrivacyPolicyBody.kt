package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import oa.c_2

/**
 * privacyPolicy may be null, so check it before display.
 */
class PrivacyPolicyBody(@c_2("privacyPolicy")
                    val privacyPolicy: String?) : ErrorBody()
