package privacy

sealed class PrivacyEvent {
    /**
     * Loads the privacy policy of the network with this id.
     */
    class Load(val networkId: String) : PrivacyEvent()
}
