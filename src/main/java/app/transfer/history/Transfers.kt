/*
 * Data for one transfer row as the history list displays it.
 */
package app.transfer.history

data class Transfers(
    val productName: String,
    var quantity: Int,
    val transferDate: String,
    val userName: String,
    val userId: String,
    val avatarUrl: String?
)
