package app.transfer.history

/**
 * Sent and received transfers, of which each fragment tab shows one list.
 */
data class TransfersHistory (
    val sentTransfers: List<Transfers>,
    val receivedTransfers: List<Transfers>
)
