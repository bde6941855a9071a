/*
 * Wallet algorithm contract: lookup returns the state at a date, now by default; check answers
 * through a Single; append combines a ticket with an event.
 */
package fr.torrolix.ticket.common.algorithm

import io.reactivex.Single

import org.joda.time.DateTime

abstract class TorrolixWalletAlgorithmProvider<C, T, I> {

    abstract fun lookup(config: C, ticket: T, date: DateTime = DateTime()): ITorrolixWalletAlgorithmState

    abstract fun check(config: C, ticket: T, context: ITorrolixWalletAlgorithmContext): Single<ITorrolixWalletAlgorithmResponse<I>>

    abstract fun append(ticket: T, event: ITorrolixTicketWalletAlgorithmContractEvent<I>): T
}
