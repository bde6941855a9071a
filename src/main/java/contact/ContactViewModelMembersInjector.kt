package contact

import app.api.NetworkInfoApi
import app.contact.ContactViewModel

/** Sets ContactViewModel's injected fields (as Dagger generates it). */
object ContactViewModelMembersInjector {
    @JvmStatic
    fun injectNetworkInfoApi(instance: ContactViewModel, networkInfoApi: NetworkInfoApi) {
        instance.textRepository = networkInfoApi
    }
}
