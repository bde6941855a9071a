/*
 * The states emitted by the verification transformer: verification status, the result of sending
 * the email, and two error kinds with an optional message.
 */
package account.verification

sealed class VerificationState {
    object UnverifiedState : VerificationState()
    object ParentVerifiedState : VerificationState()
    class ErrorState(private val message: String?) : VerificationState()
    object FailureState : VerificationState()
    object SuccessState : VerificationState()
    class NetworkErrorState(private val message: String?) : VerificationState()
}
