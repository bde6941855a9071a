/*
 * Maps each API interface to a concrete implementation. Five of the providers return an object, so
 * every call gives that same instance.
 */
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

object Providers {
    fun provideOriginDestinationApi(): OriginDestinationApi = OriginDestinationApiImpl

    fun providePaymentApi(): PaymentApi = PaymentApiImpl

    fun provideNetworkInfoApi(): NetworkInfoApi = LegalRepositoryImpl

    /**
     * Builds a new store on every call, and each one is created with the same name.
     */
    fun provideTagCounterStore(): TagCounterStore = SharedPreferencesTagCounter("tcp_default")

    fun provideTicketApi(): TicketApi = TicketWalletRepository

    fun provideAccountApi(): AccountApi = UserRepositoryImpl
}
