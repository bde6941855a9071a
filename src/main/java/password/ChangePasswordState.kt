/*
 * States of a password change: loading on or off, error, rejection, or success.
 */
package password

sealed class ChangePasswordState {
    class Error(private val throwable: Throwable?) : ChangePasswordState()
    class OnLoading(val isLoading: Boolean) : ChangePasswordState()
    class Failure : ChangePasswordState()
    class Success : ChangePasswordState()
}
