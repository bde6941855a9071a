/*
 * Fetches a network's terms of use, contact text and privacy policy, each as nullable text.
 */
package app.api

import io.reactivex.Observable

interface NetworkInfoApi {
    fun getTermsOfUse(networkId: String): Observable<String?>

    fun getContact(networkId: String): Observable<String?>

    fun getPrivacyPolicy(networkId: String): Observable<String?>
}
