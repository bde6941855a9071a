package app.di

import app.api.AccountApi
import app.api.NetworkInfoApi
import app.api.OriginDestinationApi
import app.api.PaymentApi
import app.api.SharedPreferencesTagCounter
import app.api.TagCounterStore
import app.api.TicketApi
import app.repository.LegalRepositoryImpl
import repository.OriginDestinationApiImpl
import repository.PaymentApiImpl
import app.repository.TicketWalletRepository
import app.repository.UserRepositoryImpl

/**
 * The function names do not match the interfaces they return (configSource gives an
 * OriginDestinationApi), so go by the return type.
 */
object Providers {
    fun configSource(): OriginDestinationApi = OriginDestinationApiImpl

    fun cacheSource(): PaymentApi = PaymentApiImpl

    fun statsSource(): NetworkInfoApi = LegalRepositoryImpl

    /**
     * Unlike the others, each call builds a new SharedPreferencesTagCounter, all under the same
     * "tcp_default" name.
     */
    fun tcpDefault(): TagCounterStore = SharedPreferencesTagCounter("tcp_default")

    fun networkSource(): TicketApi = TicketWalletRepository

    fun locationSource(): AccountApi = UserRepositoryImpl
}
