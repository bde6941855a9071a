package booking

import app.api.TicketApi
import app.arch.BaseViewModel
import app.di.Injector
import app.error.isTokenInvalidError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Books the option picked from the promo list: its code is redeemed like a voucher (the gifted
 * ticket lands in the wallet), then the screen goes back to the tickets.
 */
class BookingViewModel : BaseViewModel<BookingAction, BookingUiState>() {

    @Inject
    lateinit var ticketRepository: TicketApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<BookingAction>.transform(): Observable<BookingUiState> =
        ofType(BookingAction.Submit::class.java).flatMap { submit(it.code) }

    private fun submit(code: String): Observable<BookingUiState> =
        ticketRepository.redeemVoucher(code)!!
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map<BookingUiState> { BookingUiState.NavigateBack }
            .onErrorReturn { error ->
                if (error.isTokenInvalidError()) BookingUiState.TokenError else BookingUiState.Error(error.message)
            }
            .startWith(BookingUiState.Loading(true))
}
