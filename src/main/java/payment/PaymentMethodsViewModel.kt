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
import lh.l_2
import payment.PaymentMethodsAction.AddCard
import payment.PaymentMethodsAction.AddSepa
import payment.PaymentMethodsAction.CardsLoaded
import payment.PaymentMethodsAction.ChangeFavorite
import payment.PaymentMethodsAction.DeleteCard
import payment.PaymentMethodsAction.LoadCards
import payment.PaymentMethodsAction.RemoveFavorite
import payment.PaymentMethodsAction.UpdateCard
import qh.g_2

class PaymentMethodsViewModel : BaseViewModel<PaymentMethodsAction, PaymentMethodsState>() {
    @Inject
    lateinit var paymentRepository: PaymentApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    /**
     * Each action type goes to its own handler; RemoveFavorite uses handleRemoveCard. Any error
     * becomes an Error state.
     */
    override fun l_2<PaymentMethodsAction>.transform(): l_2<PaymentMethodsState> {
        return l_2.e0(
                i0(LoadCards::class.java).handleLoadCards(),
                i0(CardsLoaded::class.java).handleCardsLoaded(),
                i0(AddSepa::class.java).handleAddSepa(),
                i0(PaymentMethodsAction.AddCard::class.java).handleAddCard(),
                i0(PaymentMethodsAction.DeleteCard::class.java).handleDeleteCard(),
                i0(UpdateCard::class.java).handleUpdateCard(),
                i0(PaymentMethodsAction.SetFavorite::class.java).handleSetFavorite(),
                i0(PaymentMethodsAction.RemoveFavorite::class.java).handleRemoveCard(),
                i0(ChangeFavorite::class.java).handleChangeFavorite()
        ).k0(ErrorMapper())
    }

    private fun l_2<UpdateCard>.handleUpdateCard() = M {
        it.onUpdateCard()
    }

    /**
     * A card without an internal id is sent as -1 instead of failing.
     */
    private fun UpdateCard.onUpdateCard() = paymentRepository.updateCard(card.internal?.toInt() ?: -1)
        .w(ii.a_2.b())
        .q(nh.a_2.a())
        .x()
        .M {
            it.toUpdateCardState()
        }
        .addLoading()

    /**
     * Yields null when the response has no data or no URL, so no Redirect is built.
     */
    private fun UpdateCardResponse.toUpdateCardState(): l_2<PaymentMethodsState>? = data?.url?.let {
        l_2.Z(PaymentMethodsState.Redirect(it))
    }

    private fun l_2<PaymentMethodsAction.AddCard>.handleAddCard() = M {
        it.onAddCard()
    }

    private fun l_2<PaymentMethodsAction.SetFavorite>.handleSetFavorite() = M {
        it.onSetFavorite()
    }

    private fun l_2<PaymentMethodsAction.AddSepa>.handleAddSepa() = M {
        it.onAddSepa()
    }

    private fun AddCard.onAddCard() = paymentRepository.registerCard(PaymentMethod.CARD)
        .w(ii.a_2.b())
        .q(nh.a_2.a())
        .x()
        .M {
            it.toUrlState()
        }
        .addLoading()

    private fun UpdateCardResponse.toUrlState(): l_2<PaymentMethodsState>? = data?.url?.let {
        l_2.Z(PaymentMethodsState.Redirect(it))
    }

    private fun PaymentMethodsAction.SetFavorite.onSetFavorite() =
            paymentRepository.setFavoriteCard(card.internal!!.toInt())
                    .w(ii.a_2.b())
                    .q(nh.a_2.a())
                    .x()
                    .M {
                        it.onSetFavoriteDone()
                    }
                    .addLoading()

    private fun SetFavoriteCardResponse.onSetFavoriteDone() = getCards()

    private fun l_2<PaymentMethodsState>.addLoading(): l_2<PaymentMethodsState> =
            this.r0(PaymentMethodsState.OnLoading(true))
                    .A(l_2.Z(PaymentMethodsState.OnLoading(false)))

    private fun AddSepa.onAddSepa() =
        paymentRepository.registerCard(PaymentMethod.TRANSFER).w(ii.a_2.b())
            .q(nh.a_2.a())
            .x()
            .M {
                it.toTransferState()
            }
            .addLoading()

    private fun UpdateCardResponse.toTransferState(): l_2<PaymentMethodsState>? =
        data?.url?.let {
            l_2.Z(PaymentMethodsState.Redirect(it))
        }

    private fun getCards(): l_2<PaymentMethodsState> =
        CoreApi.getNetworkConfig(AppConfig.getNetworkId())
            .x()
            .M {
                it.onNetworkConfigLoaded()
            }
            .addLoading()

    private fun NetworkConfigResponse.onNetworkConfigLoaded(): l_2<PaymentMethodsState> {
        // A missing data or payment section counts as transfer disabled.
        val transferEnabled = data?.payment?.transferEnabled == true
        // One request fetches both transfer and card entries; buildCardsState splits them.
        return paymentRepository.getCards(
            AppConfig.getNetworkIdString(),
            listOf(
                PaymentMethod.TRANSFER.value,
                PaymentMethod.CARD.value
            )
        )
            .x0(ii.a_2.b())
            .g0(nh.a_2.a())
            .M {
                it.buildCardsState(transferEnabled)
            }
    }

    // Entries typed "SDD" form the SEPA list, which is only filled when transfer is enabled.
    private fun List<Card>.buildCardsState(transferEnabled: Boolean): l_2<PaymentMethodsState> =
        l_2.Z(
            PaymentMethodsState.Loaded(
                filterNot { it.extra?.typ.equals("SDD") },
                if (transferEnabled) {
                    filter { it.extra?.typ.equals("SDD") }
                } else {
                    // With transfer disabled the SEPA list is null, not empty.
                    null
                }
            )
        )

    private fun l_2<PaymentMethodsAction.LoadCards>.handleLoadCards() = M {
        it.onLoadCardsRequested()
    }

    private fun LoadCards.onLoadCardsRequested() = getCards()

    private fun l_2<CardsLoaded>.handleCardsLoaded() = M {
        it.onCardsLoaded()
    }

    /**
     * Built straight from the action's lists, with no repository call.
     */
    private fun CardsLoaded.onCardsLoaded(): l_2<PaymentMethodsState> =
            l_2.a0(
                    PaymentMethodsState.CardsOnly(cardList),
                    PaymentMethodsState.SubscriptionCards(sepaList))

    private fun l_2<PaymentMethodsAction.RemoveFavorite>.handleRemoveCard() = M {
        it.onRemoveCard()
    }

    private fun RemoveFavorite.onRemoveCard() =
            paymentRepository.removeFavoriteCard(card.internal!!.toInt())
                    .w(ii.a_2.b())
                    .q(nh.a_2.a())
                    .x()
                    .M {
                        it.onCardRemoved()
                    }
                    .addLoading()

    private fun RemoveFavoriteCardResponse.onCardRemoved() = getCards()

    private fun l_2<PaymentMethodsAction.DeleteCard>.handleDeleteCard() = M {
            it.onDeleteCard()
        }

    private fun DeleteCard.onDeleteCard() =
        paymentRepository.saveCard(card)
            .s(ii.a_2.b())
            .n(nh.a_2.a())
            .d(getCards())
            .addLoading()

    private fun l_2<ChangeFavorite>.handleChangeFavorite() = M {
        it.onChangeFavorite()
    }

    /**
     * The old favorite is removed before the new one is set.
     */
    private fun ChangeFavorite.onChangeFavorite() = paymentRepository.removeFavoriteCard(oldFavoriteCard.internal!!.toInt())
        .w(ii.a_2.b())
        .q(nh.a_2.a())
        .x()
        .M {
            it.onFavoriteRemoved(this)
        }
        .addLoading()

    private fun RemoveFavoriteCardResponse.onFavoriteRemoved(
        changeFavorite: ChangeFavorite
    ): l_2<PaymentMethodsState> = if (isSuccessful) {
            paymentRepository.setFavoriteCard(changeFavorite.newFavoriteCard.internal!!.toInt())
                .w(ii.a_2.b())
                .q(nh.a_2.a())
                .x()
                .M {
                    it.onFavoriteSet()
                }
    } else {
        l_2.Z(
            PaymentMethodsState.Error(data?.message)
        )
    }


    /**
     * Cards are reloaded only after a successful set; otherwise the server message is shown.
     */
    private fun SetFavoriteCardResponse.onFavoriteSet(): l_2<PaymentMethodsState> = if (isSuccessful) {
        getCards()
    } else {
        l_2.Z(
            PaymentMethodsState.Error(data?.message)
        )
    }

    /** Turns any error into an error state. */
    private class ErrorMapper<T> : g_2<Throwable, T> {
        /**
         * The message is null when the throwable carries none. The cast is unchecked and relies on
         * this mapper being applied to PaymentMethodsState streams.
         */
        override fun apply(it: Throwable) = PaymentMethodsState.Error(it.message) as T
    }
}
