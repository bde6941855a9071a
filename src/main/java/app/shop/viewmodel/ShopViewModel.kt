/*
 * Turns shop actions into shop states with RxJava: each action type gets its own flow, and their
 * outputs are merged into one state stream. Loading products picks trip-filtered or network-wide
 * products, attaches the user's documents when someone is logged in, checks that the network
 * config loads, and then emits the products. Refreshing settings stores the network config
 * globally, and voucher redemption maps the reply or its error to a state. Most requests are
 * bracketed by OnLoading(true) and OnLoading(false) through addLoading.
 */
package app.shop.viewmodel

import app.api.OriginDestinationApi
import app.api.TicketApi
import app.api.AccountApi as UserApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.config.OrderConfigHolder
import torrolix.auth.AccountApi
import torrolix.auth.CoreApi
import app.di.Injector
import app.error.isTokenInvalidError
import app.helpers.getErrorMessage
import app.state.StationStore
import fr.torrolix.grandlac.App
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.GetUserDocumentsResponse
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import logging.Logger
import javax.inject.Inject

class ShopViewModel : BaseViewModel<ShopAction, ShopState>() {

    // region Injected Dependencies
    @Inject
    lateinit var ticketRepository: TicketApi

    @Inject
    lateinit var userRepository: UserApi

    @Inject
    lateinit var odRepository: OriginDestinationApi

    /**
     * Hands this instance to the injector so the three lateinit repository fields get filled;
     * reading any of them earlier throws.
     */
    override fun inject(component: Injector) = component.inject(this)
    // endregion

    // region Transformations
    override fun Observable<ShopAction>.transform(): Observable<ShopState> {
        // ofType splits the shared action stream so each action class reaches only its own flow.
        val getProductsState = getProductsFlow(
            ofType(
                ShopAction.GetProducts::class.java
            )
        )
        val refreshSettingsState =
            refreshSettingsFlow(
                ofType(
                    ShopAction.RefreshSettings::class.java
                )
            )

        val validateVoucherState = validateVoucherFlow(
            ofType(
                ShopAction.ValidateVoucher::class.java
            )
        )

        // onErrorReturn sits after the merge, so any error a flow does not catch ends the whole
        // merged stream with one ErrorMapper state, and no later action is handled.
        return Observable.mergeArray(
            getProductsState,
            refreshSettingsState,
            validateVoucherState
        )
            .onErrorReturn(
                ErrorMapper()
            )
    }

    // private
    private fun getProductsFlow(actions: Observable<ShopAction.GetProducts>): Observable<ShopState> =
        actions.flatMap {
            loadProducts()
        }

    private fun loadProducts(): Observable<ShopState> {
        // With the trip filter on, products come from the origin-destination API for the selected
        // from and to stops; otherwise all product types of the network are requested.
        val productsFlow: Observable<List<ProductType>> = if (AppConfig.isTripFilterEnabled) {
            val fromStopId: String? = StationStore.selectedFrom?.stopId
            val toStopId: String? = StationStore.selectedTo?.stopId

            if (fromStopId == null || toStopId == null) {
                // Returning early skips addLoading, so this single error state is the only
                // emission.
                return Observable.just(ShopState.ErrorState("Departure/Arrival not found!"))
            }

            odRepository.getOdProducts(
                AppConfig.getNetworkIdString(),
                fromStopId,
                toStopId
            )
        } else {
            ticketRepository.getProductTypes(AppConfig.getNetworkIdString())
        }

        // It is subscribed to only in the logged-in branch below.
        val docsFlow = userRepository.getUserDocuments(AppConfig.getNetworkIdString())
        // Attach the user's documents to the products only when someone is logged in
        val mergedFlow: Observable<List<ProductType>> = if (AccountApi.isLogged()) {
            // zip pairs the first products list with the first documents response. If either
            // request fails, the zip fails, and nothing catches that error before transform's
            // ErrorMapper.
            Observable.zip(
                productsFlow,
                docsFlow,
                BiFunction { listSub: List<ProductType>, doc: GetUserDocumentsResponse ->
                    mergeUserDocuments(
                        listSub,
                        doc
                    )
                })
        } else {
            productsFlow
        }

        // Requests run on the IO scheduler and results arrive on the Android main thread.
        return mergedFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { list -> fetchNetworkConfigAndProducts(list) }
            .addLoading()
    }

    private fun fetchNetworkConfigAndProducts(productTypes: List<ProductType>): Observable<ShopState> {
        // The config response itself is discarded. Success emits ProductsLoaded with the given
        // list, and failure becomes an ErrorState with no message.
        return CoreApi.getNetworkConfig(AppConfig.getNetworkIdString().toInt())
            .flatMapObservable { networkConfig -> Observable.just<ShopState>(ShopState.ProductsLoaded(productTypes)) }
            .onErrorReturn { throwable -> throwable.toErrorState() }
    }

    private fun Throwable.toErrorState(): ShopState {
        Logger.instance.d(this)
        return ShopState.ErrorState()
    }


    /**
     * Mutates the given product types in place and returns the same list. Each document's
     * userDocument is set to the first user document with the same id, or to null when none
     * matches or the response has no data. For example, document id 7 against user documents [3,
     * 7] gets the user's 7.
     */
    private fun mergeUserDocuments(
        listProductType: List<ProductType>,
        userDoc: GetUserDocumentsResponse
    ): List<ProductType> {
        listProductType.forEach { listProductType ->
            listProductType.shopItems?.forEach { shopItem ->
                shopItem.documents?.forEach { document ->
                    document.userDocument =
                        userDoc.data?.documents?.firstOrNull { it.id == document.id }
                }
            }

        }
        return listProductType
    }

    private fun refreshSettingsFlow(actions: Observable<ShopAction.RefreshSettings>): Observable<ShopState> =
        actions.flatMap { refreshSettings() }

    /**
     * Fetches the network config, stores it through onNetworkConfigUpdated and emits Idle, wrapped
     * in loading states.
     */
    private fun refreshSettings(): Observable<ShopState> =
        CoreApi.getNetworkConfig(AppConfig.getNetworkId())
            .toObservable()
            .flatMap { this.onNetworkConfigUpdated(it) }
            .addLoading()

    private fun onNetworkConfigUpdated(response: NetworkConfigResponse): Observable<ShopState> {
        OrderConfigHolder.networkConfig = response.data
        return Observable.just(ShopState.Idle)
    }

    private fun validateVoucherFlow(actions: Observable<ShopAction.ValidateVoucher>): Observable<ShopState> =
        actions.flatMap { validateVoucher(it) }

    private fun validateVoucher(action: ShopAction.ValidateVoucher): Observable<ShopState> =
        ticketRepository.redeemVoucher(action.voucher)
            .map { it.toVoucherState() }
            .addLoading()
            .onErrorReturn { throwable ->
                Logger.instance.d(throwable)

                // Order matters: a token-invalid error becomes ErrorMessage even if it is also an
                // ErrorBody, and any other ErrorBody becomes VoucherError.
                when {
                    throwable.isTokenInvalidError() -> ShopState.ErrorMessage(
                        throwable.getErrorMessage(App.getContext())
                    )
                    (throwable is ErrorBody) -> ShopState.VoucherError(
                        throwable.getErrorMessage(App.getContext())
                    )
                    else -> {
                        // Any other failure gets a fixed voucher error string instead of the
                        // throwable's own message.
                        ShopState.ErrorState(
                            App.getContext().getString(R.string.common_error_voucherify_2001)
                        )
                    }
                }
            }

    private fun VoucherResponse.toVoucherState(): ShopState = ShopState.VoucherRedeemed(this)
    // endregion

    // region Private Helpers
    private fun Observable<ShopState>.addLoading(): Observable<ShopState> =
        startWith(ShopState.OnLoading(true)).concatWith(Observable.just(ShopState.OnLoading(false)))

    /**
     * Maps an error that escaped every flow. It logs the error, then returns ErrorMessage for an
     * invalid token and ErrorState otherwise, both carrying the resolved message.
     */
    private class ErrorMapper : Function<Throwable, ShopState> {
        override fun apply(t: Throwable): ShopState {
            Logger.instance.d(t)

            return if (t.isTokenInvalidError()) {
                ShopState.ErrorMessage(t.getErrorMessage(App.getContext()))
            } else {
                ShopState.ErrorState(t.getErrorMessage(App.getContext()))
            }

        }
    }
    // endregion
}
