/*
 * Room database exposing the basket DAO; clearAllTables empties only the basket table, inside one
 * transaction.
 */
package fr.torrolix.basket.persistence

import basket.store.BasketDao
import androidx.room.RoomDatabase

abstract class BasketDatabase : RoomDatabase() {
    abstract fun basketDao(): BasketDao

    override fun clearAllTables() = runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `basket`") })
}
