package fr.torrolix.grandlac.ui.information

/**
 * Enum class representing different explanatory pages within the application.
 *
 * Each instance corresponds to a specific informational page that may be
 * displayed to assist the user. The enum constants are named according to
 * their functional purpose.
 */
enum class ExplanatoryPage {
    /** Represents a page regarding the transfer operations. */
    TRANSFER,

    /** Represents a page explaining multi-validation details. */
    MULTIVALIDATION,

    /** Represents the post-payment informational page. */
    POSTPAYMENT,

    /** Represents the guest mode informational page. */
    GUEST,
}
