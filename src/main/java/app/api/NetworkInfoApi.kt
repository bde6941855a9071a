package app.api

import lh.l_2

/**
 * Each call fetches one text for a network, and that text may be null.
 */
interface NetworkInfoApi {
    fun getTermsOfUse(networkId: String): l_2<String?>

    fun getContact(networkId: String): l_2<String?>

    fun getPrivacyPolicy(networkId: String): l_2<String?>
}
