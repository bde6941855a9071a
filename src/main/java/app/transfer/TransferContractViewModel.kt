/*
 * Turns a stream of transfer-screen actions into a stream of UI states. transform splits incoming
 * actions by type and routes each kind to its own handler, then merges their results back into one
 * output stream. Every handler wraps its request in withLoadingState, so a Loading(true) comes
 * before its result and a Loading(false) after it. Request errors are turned into states such as
 * Failure or a KO response rather than ending the stream. The lateinit repositories are filled by
 * inject, which has to run before actions arrive.
 */
package app.transfer

import app.api.AccountApi
import app.api.TicketApi
import app.arch.BaseViewModel
import app.di.Injector
import app.transfer.TransferContractState.CustomerLoaded
import app.transfer.TransferContractState.Error
import app.transfer.TransferContractState.Failure
import app.transfer.TransferContractState.Loading
import app.transfer.TransferContractState.ProfilesWithBlueprint
import app.transfer.TransferContractState.Success
import fr.torrolix.ticket.common.http.model.Status
import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.CustomersItem
import fr.torrolix.ticket.service.model.TransferContractResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TransferContractViewModel : BaseViewModel<TransferContractAction, TransferContractState>() {
    @Inject
    lateinit var userRepository: AccountApi

    @Inject
    lateinit var ticketRepository: TicketApi

    override fun inject(component: Injector) {
        component.inject(this)
    }

    override fun Observable<TransferContractAction>.transform(): Observable<TransferContractState> {
        val observable = this
        // Each type uses flatMap, so a new action starts its request without waiting for earlier
        // ones, and states from overlapping requests can interleave.
        return Observable.mergeArray(
                handleTransferActions(observable.ofType(TransferContractAction.Transfer::class.java)),
                handleLoadCustomersActions(observable.ofType(TransferContractAction.LoadCustomers::class.java)),
                handleInitActions(observable.ofType(TransferContractAction.Init::class.java))
        )
    }

    private fun handleInitActions(observable: Observable<TransferContractAction.Init>): Observable<TransferContractState> =
            observable.flatMap { action ->
                handleInit(action)
            }

    private fun handleInit(action: TransferContractAction.Init): Observable<TransferContractState> {
        // zip emits once both the user and the blueprint have produced a value; an error from
        // either one yields a single Failure.
        val requestObservable = Observables.zip(
                userRepository.getUser(), ticketRepository.getLocalBlueprint(action.blueprintId)
        ).flatMap { pair ->
            buildProfilesWithBlueprint(pair)
        }.onErrorReturn { Failure() }
        return withLoadingState(requestObservable)
    }

    private fun buildProfilesWithBlueprint(pair: Pair<User, Blueprint>): Observable<out TransferContractState> {
        return Observable.just(ProfilesWithBlueprint(pair.first.profiles, pair.second))
    }

    private fun handleLoadCustomersActions(observable: Observable<TransferContractAction.LoadCustomers>): Observable<TransferContractState> =
            observable.flatMap { action ->
                handleLoadCustomers(action)
            }

    private fun handleLoadCustomers(action: TransferContractAction.LoadCustomers): Observable<TransferContractState> {
        // A search error becomes Failure, so the outer stream keeps running for later searches.
        val requestObservable = userRepository.searchCustomer(action.searchCustomerId)
            .flatMap { customer -> customerFound(customer) }
            .onErrorReturn { throwable -> customerLoadFailed(throwable) }
        return withLoadingState(requestObservable)
    }

    private fun customerFound(customer: CustomersItem): ObservableSource<out TransferContractState> {
        return Observable.just(CustomerLoaded(customer))
    }

    private fun customerLoadFailed(throwable: Throwable): TransferContractState =
            Failure()

    private fun handleTransferActions(observable: Observable<TransferContractAction.Transfer>): Observable<TransferContractState> =
            observable.flatMap { action ->
                handleTransfer(action)
            }

    private fun handleTransfer(action: TransferContractAction.Transfer): ObservableSource<out TransferContractState> {
        // Each ticket id is transferred separately, and toList waits for all of them before one
        // summary state is emitted. With an empty id list, toList emits an empty list, which
        // summarizes as Success.
        val requestObservable = Observable.fromIterable(action.ticketIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { ticketId -> transferContract(action, ticketId) }
                .toList()
                .flatMapObservable { responses -> summarizeTransfers(responses) }
        return withLoadingState(requestObservable)
    }

    private fun transferContract(action: TransferContractAction.Transfer, ticketId: String): Observable<TransferContractResponse> {
        return ticketRepository.transferContract(ticketId, action.recipientCustomerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { transferFailureResponse(it) }
    }

    private fun transferFailureResponse(it: Throwable?): TransferContractResponse {
        val transferFailureResponse = TransferContractResponse()
        transferFailureResponse.status = Status.KO
        return transferFailureResponse
    }

    private fun summarizeTransfers(responses: List<TransferContractResponse>): ObservableSource<out TransferContractState> {
        // For example, three tickets with one KO response give a count of 1 and therefore Error,
        // while three successful ones give Success.
        return if (responses.count { !it.isSuccessful() } == 0) {
            Observable.just(Success)
        } else {
            Observable.just(Error(""))
        }
    }

    /**
     * Loading(false) is appended with concatWith, so it is emitted only after the request
     * completes.
     */
    private fun withLoadingState(observable: Observable<TransferContractState>): Observable<TransferContractState> =
            observable
                    .startWith(Loading(true))
                    .concatWith(Observable.just(Loading(false)))
}
