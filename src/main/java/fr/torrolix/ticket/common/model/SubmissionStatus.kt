package fr.torrolix.ticket.common.model

import oa.c_2

enum class SubmissionStatus() {
    @c_2("PENDING") PENDING,
    @c_2("PROCESSING") PROCESSING,
    @c_2("VALIDATED") VALIDATED,
    @c_2("REJECTED") REJECTED,
    UNKNOWN
}
