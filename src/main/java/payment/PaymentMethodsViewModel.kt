/*
 * Turns a stream of payment-method actions into a stream of view states. transform routes each
 * action type to its own handler and merges their states back into one stream. Network handlers
 * call the repository on the io scheduler, deliver on the main thread and wrap their output
 * between Loading(true) and Loading(false). Most card changes end by reloading the list, which
 * first fetches the network config to learn whether transfer is enabled, then fetches and splits
 * the cards.
 */
package payment

import app.api.PaymentApi
import app.arch.BaseViewModel
import app.config.AppConfig
import app.di.Injector
import torrolix.auth.CoreApi
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.service.model.NetworkConfigResponse
import fr.torrolix.ticket.service.model.RemoveFavoriteCardResponse
import fr.torrolix.ticket.service.model.SetFavoriteCardResponse
import fr.torrolix.ticket.service.model.UpdateCardResponse
import javax.inject.Inject
import io.reactivex.Observable
import api.ticket.isSuccessful
import payment.PaymentMethodsAction.AddCard
import payment.PaymentMethodsAction.AddSepa
import payment.PaymentMethodsAction.CardsLoaded
import payment.PaymentMethodsAction.ChangeFavorite
import payment.PaymentMethodsAction.DeleteCard
import payment.PaymentMethodsAction.LoadCards
import payment.PaymentMethodsAction.RemoveFavorite
import payment.PaymentMethodsAction.UpdateCard
import io.reactivex.functions.Function

class PaymentMethodsViewModel : BaseViewModel<PaymentMethodsAction, PaymentMethodsState>() {
    /**
     * This is set by inject(component). Reading it earlier throws, because it is lateinit.
     */
    @Inject
    lateinit var paymentRepository: PaymentApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    /**
     * Each branch sees only its own action class, so argument order sets no priority, and because
     * the handlers use flatMap, overlapping requests interleave their states. ReplaceCard makes no
     * request and requires a non-null internal id. A failure in any branch reaches onErrorReturn,
     * which emits one Error state and then completes the stream.
     */
    override fun Observable<PaymentMethodsAction>.transform(): Observable<PaymentMethodsState> {
        return Observable.mergeArray(
                ofType(LoadCards::class.java).handleLoadCards(),
                ofType(CardsLoaded::class.java).handleCardsLoaded(),
                ofType(AddSepa::class.java).handleAddSepa(),
                ofType(PaymentMethodsAction.AddCard::class.java).handleAddCard(),
                ofType(PaymentMethodsAction.DeleteCard::class.java).handleDeleteCard(),
                ofType(UpdateCard::class.java).handleUpdateCard(),
                ofType(PaymentMethodsAction.SetFavorite::class.java).handleSetFavorite(),
                ofType(PaymentMethodsAction.RemoveFavorite::class.java).handleRemoveCard(),
                ofType(PaymentMethodsAction.ReplaceCard::class.java).map { PaymentMethodsState.ReplaceCard(it.card.internal!!.toInt()) },
                ofType(ChangeFavorite::class.java).handleChangeFavorite()
        ).onErrorReturn(ErrorMapper())
    }

    private fun Observable<UpdateCard>.handleUpdateCard() = flatMap {
        it.onUpdateCard()
    }

    /**
     * A card without an internal id is sent as -1. If the response has no URL, only the two
     * Loading states are emitted.
     */
    private fun UpdateCard.onUpdateCard() = paymentRepository.updateCard(card.internal?.toInt() ?: -1)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .toObservable()
        .flatMap {
            it.toUpdateCardState() ?: Observable.empty<PaymentMethodsState>()
        }
        .addLoading()

    /**
     * Returns null rather than an empty stream when data or url is missing; callers substitute
     * Observable.empty.
     */
    private fun UpdateCardResponse.toUpdateCardState(): Observable<PaymentMethodsState>? = data?.url?.let {
        Observable.just(PaymentMethodsState.Redirect(it))
    }

    private fun Observable<PaymentMethodsAction.AddCard>.handleAddCard() = flatMap {
        it.onAddCard()
    }

    private fun Observable<PaymentMethodsAction.SetFavorite>.handleSetFavorite() = flatMap {
        it.onSetFavorite()
    }

    private fun Observable<PaymentMethodsAction.AddSepa>.handleAddSepa() = flatMap {
        it.onAddSepa()
    }

    /**
     * Registering a card does not reload the list; it only yields a Redirect URL.
     */
    private fun AddCard.onAddCard() = paymentRepository.registerCard(PaymentMethod.CARD)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .toObservable()
        .flatMap {
            it.toUrlState() ?: Observable.empty<PaymentMethodsState>()
        }
        .addLoading()

    private fun UpdateCardResponse.toUrlState(): Observable<PaymentMethodsState>? = data?.url?.let {
        Observable.just(PaymentMethodsState.Redirect(it))
    }

    /**
     * Requires a non-null internal id. The response content is ignored, and the list is reloaded
     * in every case.
     */
    private fun PaymentMethodsAction.SetFavorite.onSetFavorite() =
            paymentRepository.setFavoriteCard(card.internal!!.toInt())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .toObservable()
                    .flatMap {
                        it.onSetFavoriteDone()
                    }
                    .addLoading()

    private fun SetFavoriteCardResponse.onSetFavoriteDone() = getCards()

    /**
     * Example: Redirect(url) becomes Loading(true), Redirect(url), Loading(false). Loading(false)
     * is concatenated, so it is not emitted if the inner stream errors.
     */
    private fun Observable<PaymentMethodsState>.addLoading(): Observable<PaymentMethodsState> =
            this.startWith(PaymentMethodsState.Loading(true))
                    .concatWith(Observable.just(PaymentMethodsState.Loading(false)))

    /**
     * Same flow as onAddCard, but it registers PaymentMethod.TRANSFER.
     */
    private fun AddSepa.onAddSepa() =
        paymentRepository.registerCard(PaymentMethod.TRANSFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .toObservable()
            .flatMap {
                it.toTransferState() ?: Observable.empty<PaymentMethodsState>()
            }
            .addLoading()

    private fun UpdateCardResponse.toTransferState(): Observable<PaymentMethodsState>? =
        data?.url?.let {
            Observable.just(PaymentMethodsState.Redirect(it))
        }

    /**
     * The config must come first because its transfer flag decides whether a SEPA list is built.
     * Nested inside another handler's addLoading, a reload emits Loading(true), Loading(true),
     * Loaded, Loading(false), Loading(false).
     */
    private fun getCards(): Observable<PaymentMethodsState> =
        CoreApi.getNetworkConfig(AppConfig.getNetworkId())
            .toObservable()
            .flatMap {
                it.onNetworkConfigLoaded()
            }
            .addLoading()

    private fun NetworkConfigResponse.onNetworkConfigLoaded(): Observable<PaymentMethodsState> {
        // A missing data, payment or transferEnabled counts as disabled.
        val transferEnabled = data?.payment?.transferEnabled == true
        return paymentRepository.getCards(
            AppConfig.getNetworkIdString(),
            listOf(
                PaymentMethod.TRANSFER.value,
                PaymentMethod.CARD.value
            )
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap {
                it.buildCardsState(transferEnabled)
            }
    }

    // Entries typed "SDD" form the SEPA list, which is only filled when transfer is enabled.
    private fun List<Card>.buildCardsState(transferEnabled: Boolean): Observable<PaymentMethodsState> =
        Observable.just(
            PaymentMethodsState.Loaded(
                filterNot { it.extra?.typ.equals("SDD") },
                if (transferEnabled) {
                    // A card with no extra or typ is unequal to "SDD" and goes to the first list.
                    // Example: three cards where only the second is typed SDD give a two-card list
                    // and, when transfer is enabled, a one-card SEPA list.
                    filter { it.extra?.typ.equals("SDD") }
                } else {
                    // When transfer is disabled, this list is null rather than empty, even if SDD
                    // entries exist.
                    null
                }
            )
        )

    private fun Observable<PaymentMethodsAction.LoadCards>.handleLoadCards() = flatMap {
        it.onLoadCardsRequested()
    }

    private fun LoadCards.onLoadCardsRequested() = getCards()

    private fun Observable<CardsLoaded>.handleCardsLoaded() = flatMap {
        it.onCardsLoaded()
    }

    /**
     * Makes no request and adds no loading states: it emits the card list, then the SEPA list, in
     * that order.
     */
    private fun CardsLoaded.onCardsLoaded(): Observable<PaymentMethodsState> =
            Observable.just(
                    PaymentMethodsState.CardsOnly(cardList),
                    PaymentMethodsState.SubscriptionCards(sepaList))

    private fun Observable<PaymentMethodsAction.RemoveFavorite>.handleRemoveCard() = flatMap {
        it.onRemoveCard()
    }

    private fun RemoveFavorite.onRemoveCard() =
            paymentRepository.removeFavoriteCard(card.internal!!.toInt())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .toObservable()
                    .flatMap {
                        it.onCardRemoved()
                    }
                    .addLoading()

    private fun RemoveFavoriteCardResponse.onCardRemoved() = getCards()

    private fun Observable<PaymentMethodsAction.DeleteCard>.handleDeleteCard() = flatMap {
            it.onDeleteCard()
        }

    /**
     * removeCard is a completion-only call, so getCards starts only after it completes. If the
     * deletion fails, no reload runs.
     */
    private fun DeleteCard.onDeleteCard() =
        paymentRepository.removeCard(card)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .andThen(getCards())
            .addLoading()

    private fun Observable<ChangeFavorite>.handleChangeFavorite() = flatMap {
        it.onChangeFavorite()
    }

    /**
     * Requires non-null ids on both cards.
     */
    private fun ChangeFavorite.onChangeFavorite() = paymentRepository.removeFavoriteCard(oldFavoriteCard.internal!!.toInt())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .toObservable()
        .flatMap {
            it.onFavoriteRemoved(this)
        }
        .addLoading()

    /**
     * If the removal fails, the new favorite is not set and the list is not reloaded. The server
     * message becomes an ordinary Error emission, not a stream error.
     */
    private fun RemoveFavoriteCardResponse.onFavoriteRemoved(
        changeFavorite: ChangeFavorite
    ): Observable<PaymentMethodsState> = if (isSuccessful) {
            // This inner chain has no loading pair of its own; the outer addLoading covers both
            // requests.
            paymentRepository.setFavoriteCard(changeFavorite.newFavoriteCard.internal!!.toInt())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toObservable()
                .flatMap {
                    it.onFavoriteSet()
                }
    } else {
        Observable.just(
            PaymentMethodsState.Error(data?.message)
        )
    }


    /**
     * Example: a successful set emits the reload's Loading(true), Loaded, Loading(false), while a
     * failure emits only Error(message).
     */
    private fun SetFavoriteCardResponse.onFavoriteSet(): Observable<PaymentMethodsState> = if (isSuccessful) {
        getCards()
    } else {
        Observable.just(
            PaymentMethodsState.Error(data?.message)
        )
    }

    /** Turns any error into an error state. */
    private class ErrorMapper<T> : Function<Throwable, T> {
        /**
         * T is inferred as PaymentMethodsState at its only use in transform. An exception without
         * a message yields Error(null).
         */
        override fun apply(it: Throwable) = PaymentMethodsState.Error(it.message) as T
    }
}
