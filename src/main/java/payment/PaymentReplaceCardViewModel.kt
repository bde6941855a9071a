/*
 * Turns card-change actions into a stream of replace-card screen states. Cancel reloads the card
 * list, Confirm registers a new card, and Replace finds the subscription on the current network
 * that uses the old card and moves it to the new card. Each request runs on the IO scheduler and
 * delivers on the main thread. Each request is wrapped in Loading(true)/Loading(false) and maps
 * its own errors to an Error state, so one failed request does not end the action stream.
 * paymentRepository must be injected before transform is subscribed.
 */
package payment

import app.api.PaymentApi
import app.arch.BaseViewModel
import app.config.AppConfig.networkIdString
import app.di.Injector
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.service.model.SubscriptionsResponse
import fr.torrolix.ticket.service.model.UpdateCardResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PaymentReplaceCardViewModel : BaseViewModel<CardChange, PaymentReplaceCardState>() {

    /**
     * Set by inject; reading it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var paymentRepository: PaymentApi

    override fun Observable<CardChange>.transform(): Observable<PaymentReplaceCardState> {
        // Errors not caught per request are turned into a final Error, and then the merged stream
        // completes.
        return Observable.mergeArray(
            handleGetCards(ofType(CardChange.Cancel::class.java)),
            handleAddCardAction(ofType(CardChange.Confirm::class.java)),
            handleUpdateCard(ofType(CardChange.Replace::class.java)),
        ).onErrorReturn { PaymentReplaceCardState.Error(it.message) }
    }

    private fun handleGetCards(actions: Observable<CardChange.Cancel>): Observable<PaymentReplaceCardState> {
        return actions
            .flatMap { cancel ->
                loadCardsAction(cancel)
            }
    }

    /**
     * The Cancel value is ignored; every Cancel triggers the same reload.
     */
    private fun loadCardsAction(cancel: CardChange.Cancel): Observable<PaymentReplaceCardState> {
        return loadCards()
    }

    private fun loadCards(): Observable<PaymentReplaceCardState> {
        // Asks only for CARD-type methods on the configured network; errors become Error with the
        // throwable's message, placed before withLoading so Loading(false) still follows.
        return paymentRepository.getCards(networkIdString, listOf(PaymentMethod.CARD.value))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { cards ->
                cardsState(cards)
            }
            .onErrorReturn { errorState(it) }
            .withLoading()
    }

    private fun cardsState(cards: List<Card>): Observable<PaymentReplaceCardState> {
        return Observable.just(PaymentReplaceCardState.CardsLoaded(cards))
    }

    private fun handleAddCardAction(actions: Observable<CardChange.Confirm>): Observable<PaymentReplaceCardState> {
        return actions
            .flatMap {
                addCard(it)
            }
    }

    private fun addCard(it: CardChange.Confirm): Observable<PaymentReplaceCardState> {
        // The registration result is converted to an Observable so it can be flat-mapped into a
        // Redirect or nothing.
        return paymentRepository.registerCard(PaymentMethod.CARD)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .flatMap { card ->
                toRedirectStateFromCard(card)
            }
            .onErrorReturn {
                errorState(it)
            }
            .withLoading()
    }

    /**
     * Yields a Redirect only when the response data holds a URL; otherwise nothing.
     */
    private fun toRedirectStateFromCard(card: UpdateCardResponse): Observable<PaymentReplaceCardState>? {
        card.data?.url?.let {
            return Observable.just(PaymentReplaceCardState.Redirect(it))
        }
        return Observable.empty()
    }

    /**
     * Together with the withLoading inside onSubscriptions, a matched Replace emits Loading(true),
     * Loading(true), Redirect, Loading(false), Loading(false).
     */
    private fun handleUpdateCard(actions: Observable<CardChange.Replace>): Observable<PaymentReplaceCardState> {
        // withLoading wraps each request here, so Loading(true) is emitted per Replace.
        return actions
            .flatMap { replace ->
                updateCardRequest(replace).withLoading()
            }
    }

    private fun updateCardRequest(replace: CardChange.Replace): Observable<PaymentReplaceCardState> {
        // Any failure here, including exceptions thrown in onSubscriptions, becomes Error("") with
        // the message discarded.
        return paymentRepository.getSubscriptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { subs ->
                onSubscriptions(replace, subs)
            }
            .onErrorReturn { emptyError(it) }
    }

    private fun onSubscriptions(
        replace: CardChange.Replace,
        subs: SubscriptionsResponse,
    ): Observable<PaymentReplaceCardState> {

        // Subscriptions on the current network that are paid with the card being replaced
        val list = subs.data?.subscriptions?.filter { subscription ->
            subscription.networkId == networkIdString.toIntOrNull() && subscription.cardId == replace.oldCardId
        }

        // Missing data or no matching subscription gives Error("") without calling the update
        // endpoint.
        if (list.isNullOrEmpty()) {
            return Observable.just(PaymentReplaceCardState.Error(""))
        }

        // Only the first match is updated; a null id throws and ends up as Error(""), and a
        // replacement card with null internal sends -1.
        return paymentRepository.updateSubscriptionCard(list[0].id!!, replace.card.internal?.toInt() ?: -1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .flatMap {
                toRedirectState(it)
            }
            .onErrorReturn { emptyError(it) }
            .withLoading()
    }

    /**
     * Same as toRedirectStateFromCard: Redirect when a URL is present, otherwise completes with no
     * state.
     */
    private fun toRedirectState(it: UpdateCardResponse): Observable<PaymentReplaceCardState>? {
        return it.data?.url?.let { url ->
            Observable.just(PaymentReplaceCardState.Redirect(url))
        } ?: Observable.empty()
    }

    /**
     * The throwable is neither logged nor used.
     */
    private fun emptyError(it: Throwable): PaymentReplaceCardState {
        return PaymentReplaceCardState.Error("")
    }

    // Emits Loading(true) before the stream and Loading(false) once it completes
    private fun Observable<PaymentReplaceCardState>.withLoading(): Observable<PaymentReplaceCardState> {
        // Loading(false) comes only after the source completes, so callers turn errors into items
        // first with onErrorReturn.
        return this.startWith(PaymentReplaceCardState.Loading(true))
            .concatWith(Observable.just(PaymentReplaceCardState.Loading(false)))
    }

    private fun errorState(it: Throwable): PaymentReplaceCardState {
        // Logs the throwable at debug level before building the state.
        Timber.d(it)
        return PaymentReplaceCardState.Error(it.message ?: "")
    }

    override fun inject(component: Injector) {
        component.inject(this)
    }
}
