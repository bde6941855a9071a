/*
 * Stores a batch of OrbsEntity items and reads them all back through RxJava.
 */
package app.ticket.dao

import app.ticket2.OrbsEntity
import io.reactivex.Completable
import io.reactivex.Single

interface OrbRepository {
    fun insertOrbs(orbs: List<OrbsEntity>): Completable

    fun getAll(): Single<List<OrbsEntity>>
}
