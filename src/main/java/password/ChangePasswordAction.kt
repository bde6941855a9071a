/*
 * The only action a password change accepts: email, current password and new password.
 */
package password

sealed class ChangePasswordAction {
    class ChangePassword(val email: String, val currentPassword: String, val newPassword: String) : ChangePasswordAction()
}
