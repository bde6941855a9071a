package validation

import analytics.Analytics
import app.api.TicketApi
import app.config.PassCore
import fr.torrolix.grandlac.App
import app.arch.BaseViewModel
import app.di.Injector
import app.di.TicketApiFactory
import app.error.isTokenInvalidError
import com.google.android.gms.maps.model.LatLng
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Validates a ticket at a QR sticker: the sticker code goes to the ticket repository as the
 * validation's location code (locationType STICKER), like the tap validation of the wallet.
 */
class QrValidationViewModel : BaseViewModel<TicketAction, QrValidationUiState>() {
    @Inject
    lateinit var ticketRepository: TicketApi

    /** Counts the validated tickets (the survey's overall count). */
    private val passCore = PassCore().also { App.appComponent.inject(it) }

    override fun inject(component: Injector) {
        // The Injector has no overload for this view model yet; the repository comes from the
        // same provider the component uses.
        ticketRepository = TicketApiFactory.provide()
    }

    override fun Observable<TicketAction>.transform(): Observable<QrValidationUiState> {
        val actions = this
        return actions.ofType(TicketAction.Validate::class.java).flatMap(::validate)
    }

    private fun validate(action: TicketAction.Validate): Observable<QrValidationUiState> {
        val latLng = action.location?.let { LatLng(it.latitude, it.longitude) }
        // Without a measured status (no navigation argument) the validation is tried online.
        val networkStatus = action.networkStatus ?: NetworkStatus(networkAvailable = true, hasInternet = true)
        return ticketRepository.validTicket(action.ticket, latLng, networkStatus, action.code)
            .map<QrValidationUiState> {
                passCore.tagStore.setCountForTag("count", passCore.tagStore.getCount() + 1)
                Analytics.logEvent("Validation",
                    mapOf("NetworkId" to it.networkId,
                        "Geoloc" to action.location.toString(),
                        "Origin" to action.source))
                QrValidationUiState.Success(it)
            }
            .onErrorReturn {
                if (it.isTokenInvalidError()) QrValidationUiState.TokenInvalid
                else QrValidationUiState.Error(it)
            }
    }
}
