/*
 * Stores and reads back BlueprintEntity lists as RxJava Completable and Single operations.
 */
package app.ticket.dao

import app.ticket2.BlueprintEntity
import io.reactivex.Completable
import io.reactivex.Single

interface BlueprintRepository {
    fun insertBlueprints(blueprints: List<BlueprintEntity>): Completable

    fun getAll(): Single<List<BlueprintEntity>>
}
