/*
 * Declares insert, delete and read-all operations for ValidationEntity records, each returned as
 * an RxJava Completable or Single.
 */
package app.ticket.dao

import app.ticket2.ValidationEntity
import io.reactivex.Completable
import io.reactivex.Single

interface ValidationRepository {
    fun insertValidation(validation: ValidationEntity): Completable

    fun deleteValidation(validation: ValidationEntity): Completable

    fun getAll(): Single<List<ValidationEntity>>
}
