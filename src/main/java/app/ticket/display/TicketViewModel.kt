/*
 * Turns each presentation action into zero, one or two states using the validation the activity
 * set beforehand; Opened emits the avatar and background URLs that exist, and ValidityDark emits
 * nothing. Reading validation before it is set throws, which onErrorReturn turns into a single
 * Failure that ends the stream.
 */
package app.ticket.display

import app.arch.BaseViewModel
import app.di.Injector
import fr.torrolix.signedticket.entities.EValidation
import io.reactivex.Observable
import validity.isValidationExhausted

/**
 * The ticket presentation shared by TicketPresentationActivity2 and its screens: the validation
 * read from the token, and the screens' actions turned into what they show.
 */
class TicketViewModel : BaseViewModel<TicketPresentationAction, TicketPresentationState>() {

    /** Set by the activity from its token before any screen is shown. */
    lateinit var validation: EValidation

    /**
     * Lets the activity check that validation was set before sending actions, since Init, Ready
     * and Opened read it.
     */
    fun hasValidation(): Boolean = ::validation.isInitialized

    /**
     * Nothing is injected: every state comes from validation or from the action itself.
     */
    override fun inject(component: Injector) {}

    /**
     * flatMap lets Opened emit several states in order, avatar first, then background.
     */
    override fun Observable<TicketPresentationAction>.transform(): Observable<TicketPresentationState> =
        flatMap { action ->
            when (action) {
                is TicketPresentationAction.Init -> Observable.just(TicketPresentationState.ValidatedState(validation))
                is TicketPresentationAction.Ready -> Observable.just(
                    if (validation.isValidationExhausted()) TicketPresentationState.Expired(validation)
                    else TicketPresentationState.Validation(validation)
                )
                is TicketPresentationAction.Opened -> Observable.fromIterable(
                    listOfNotNull(
                        validation.avatarUrl?.let { TicketPresentationState.AvatarLoaded(it) },
                        validation.backgroundUrl?.let { TicketPresentationState.BackgroundLoaded(it) }
                    )
                )
                is TicketPresentationAction.Close -> Observable.just(TicketPresentationState.GoBack())
                is TicketPresentationAction.CloseClicked -> Observable.just(TicketPresentationState.Close())
                is TicketPresentationAction.Switch -> Observable.just(TicketPresentationState.QrButtonPressed())
                is TicketPresentationAction.Error -> Observable.just(TicketPresentationState.TokenError(action.throwable))
                is TicketPresentationAction.ValidityDark -> Observable.empty()
            }
        }.onErrorReturn { TicketPresentationState.Failure(it) }
}
