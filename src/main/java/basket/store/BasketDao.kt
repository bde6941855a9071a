/*
 * Declares Rx access to stored basket entities: reads, including getById, emit one list through
 * Single, while inserts and deletes complete through Completable.
 */
package basket.store

import io.reactivex.Completable
import io.reactivex.Single

interface BasketDao {

    fun getAll(): Single<List<BasketEntity>>

    fun getById(id: String): Single<List<BasketEntity>>

    fun insert(basketItem: BasketEntity): Completable

    fun delete(basketItem: BasketEntity): Completable

    fun deleteAll(): Completable

    fun deleteById(id: String): Completable
}
