/*
 * Inputs to the shop view model: load products, refresh settings, redeem voucher.
 */
package app.shop.viewmodel

sealed class ShopAction {
    class GetProducts : ShopAction()
    object RefreshSettings : ShopAction()
    class ValidateVoucher(val voucher: String) : ShopAction()
}
