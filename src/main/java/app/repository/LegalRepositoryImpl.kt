/*
 * Each method fetches one legal text for a network from CoreApi, turns a missing payload or field
 * into an empty string, and converts the single result into an Observable.
 */
package app.repository

import app.api.NetworkInfoApi
import torrolix.auth.CoreApi
import io.reactivex.Observable

object LegalRepositoryImpl : NetworkInfoApi {
    /**
     * The elvis fallback means subscribers never receive null, even though the declared type
     * allows it.
     */
    override fun getContact(networkId: String): Observable<String?> =
        CoreApi.getContact(networkId).map { it.data?.Contact ?: "" }.toObservable()

    override fun getPrivacyPolicy(networkId: String): Observable<String?> =
            CoreApi.getPrivacyPolicy(networkId).map { it.data?.privacyPolicy ?: "" }.toObservable()

    override fun getTermsOfUse(networkId: String): Observable<String?> =
            CoreApi.getTermsOfUse(networkId).map { it.data?.terms ?: "" }.toObservable()
}
