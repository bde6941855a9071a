/*
 * Request statuses shown in the UI, produced by toItemStatus and shopItemStatus.
 */
package app.documents2

enum class ShopItemStatus {
    PENDING,
    PROCESSING,
    VALIDATED,
    REJECTED,
    UNKNOWN,
}
