package model

/** One line of the booking CSV: the label shown in the list and the code sent when it is chosen. */
data class BookingOption(val label: String, val code: String)
