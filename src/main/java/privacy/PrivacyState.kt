package privacy

sealed class PrivacyState {
    class Content(val text: String?) : PrivacyState()
    class Error(val message: String?) : PrivacyState()

    /**
     * The progress indicator: visible while a load runs.
     */
    class NavigationBarVisibility(val visible: Boolean) : PrivacyState()
}
