/*
 * States the shop view model emits: loading on or off, loaded product types, Idle after a settings
 * refresh, a redeemed voucher, and three error variants with optional messages.
 */
package app.shop.viewmodel

import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.VoucherResponse

sealed class ShopState {
    class OnLoading(val isLoading: Boolean) : ShopState()
    class ProductsLoaded(val items: List<ProductType>) :
        ShopState()

    object Idle : ShopState()
    class ErrorState(val message: String? = null) : ShopState()

    class VoucherRedeemed(private val result: VoucherResponse) :
        ShopState()

    class ErrorMessage(private val message: String?) : ShopState()
    class VoucherError(val message: String?) : ShopState()
}
