/*
 * Builds a wallet repository over the database file "ap_data.db". Nothing is cached here: each
 * call creates a new database and a new repository.
 */
package app.wallet.data

import android.content.Context
import app.wallet.domain.WalletRepository
import fr.torrolix.ticket.persistence.WalletDatabase
import fr.torrolix.ticket.persistence.WalletDatabaseFactory

object WalletRepositoryProvider {

    fun provideRepository(appContext: Context): WalletRepository {
        val database: WalletDatabase =
            WalletDatabaseFactory.buildDatabase(appContext, "ap_data.db")

        return WalletRepositoryImpl(database)
    }
}
