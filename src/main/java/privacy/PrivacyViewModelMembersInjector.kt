package privacy

import app.api.NetworkInfoApi

/** Sets PrivacyViewModel's injected fields (as Dagger generates it). */
object PrivacyViewModelMembersInjector {
    @JvmStatic
    fun injectNetworkInfoApi(instance: PrivacyViewModel, networkInfoApi: NetworkInfoApi) {
        instance.networkInfoApi = networkInfoApi
    }
}
