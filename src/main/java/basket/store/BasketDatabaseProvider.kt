/*
 * Lazily builds one Room database named examplo_basket_db and returns that same instance on every
 * later call; the lock covers both the null check and the build, so concurrent first calls cannot
 * create two.
 */
package basket.store

import android.content.Context
import fr.torrolix.basket.persistence.BasketDatabase
import androidx.room.Room as DatabaseBuilders

object BasketDatabaseProvider {

    private var database: BasketDatabase? = null

    private val lock = Any()

    fun getDatabase(appContext: Context): BasketDatabase {
        synchronized(lock) {
            if (database == null) {
                database = DatabaseBuilders.databaseBuilder(appContext, BasketDatabase::class.java, "examplo_basket_db")
                    .configure()
                    .build()
            }
            return database!!
        }
    }
}
