/*
 * Outputs of TransferContractViewModel. Loading brackets each request, and CustomerLoaded and
 * ProfilesWithBlueprint carry fetched data. Success or Error report a whole transfer batch, while
 * Failure marks a failed init or customer search.
 */
package app.transfer

import fr.torrolix.ticket.common.model.Blueprint
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.CustomersItem

sealed class TransferContractState {
    object Success : TransferContractState()

    class CustomerLoaded(val customer: CustomersItem) : TransferContractState()

    class Error(private val message: String?) : TransferContractState()

    class Failure : TransferContractState()

    class Loading(val isLoading: Boolean) : TransferContractState()

    class ProfilesWithBlueprint(val profiles : List<User>?, val blueprint: Blueprint) : TransferContractState()

}
