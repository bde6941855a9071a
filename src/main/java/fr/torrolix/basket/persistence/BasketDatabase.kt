package fr.torrolix.basket.persistence

import basket.store.BasketDao
import n1.k0_2

/**
 * Abstract; the concrete subclass has to provide basketDao().
 */
abstract class BasketDatabase : k0_2() {
    abstract fun basketDao(): BasketDao
}
