package app.resetpassword

/**
 * Events of the forgotten-password screen.
 */
sealed class ResetPasswordEvent {
    class SubmitEvent(val email: String) : ResetPasswordEvent()
}
