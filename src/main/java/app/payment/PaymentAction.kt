/*
 * Requests that PaymentViewModel turns into card loading or order creation.
 */
package app.payment

sealed class PaymentAction {
    class GetCards : PaymentAction()
    class CreateOrder : PaymentAction()
}
