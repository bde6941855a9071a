/*
 * Inputs to TransferContractViewModel: initialise for a blueprint, search for a customer, or
 * transfer tickets to a recipient.
 */
package app.transfer

sealed class TransferContractAction {
    class Transfer(val ticketIdList : List<String>, val recipientCustomerId: String, private val quantity: Int) : TransferContractAction()
    class LoadCustomers(val searchCustomerId: String) : TransferContractAction()
    class Init(val blueprintId: String) : TransferContractAction()
}
