/*
 * The two user actions the verification transformer handles: send the email, or check the status.
 */
package account.verification

sealed class AccountVerificationEvent {
    object SendVerificationEmail : AccountVerificationEvent()
    object CheckVerification : AccountVerificationEvent()
}
