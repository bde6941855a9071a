package basket.store

import androidx.room.RoomDatabase

/**
 * Settings of the basket database: the basket is read and written synchronously by the screens,
 * and an older schema is dropped rather than migrated (the basket is only a cart).
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.configure(): RoomDatabase.Builder<T> =
    allowMainThreadQueries().fallbackToDestructiveMigration()
