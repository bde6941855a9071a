package app.error

import android.content.Context
import androidx.navigation.NavController
import app.dialog.DialogCallback
import fr.torrolix.ticket.common.model.Ticket

/**
 * The popups of DialogUtils.kt reached as DialogUtils.xxx(...), under the parameter names the
 * screens pass them by.
 */
object DialogUtils {

    fun showDialog(
        context: Context,
        style: DialogStyle,
        message: String,
        positiveButtonText: String,
        negativeButtonText: String? = null,
        callback: DialogCallback
    ) = app.error.showDialog(context, style, message, positiveButtonText, negativeButtonText, callback)

    fun showDialog(
        context: Context,
        style: DialogStyle,
        message: String,
        okTitle: String,
        dialogCallback: DialogCallback
    ) = app.error.showDialog(context, style, message, okTitle, null, dialogCallback)

    fun showErrorDialog(context: Context, message: String) = context.showErrorDialog(message)

    fun buildErrorMessage(context: Context, error: Throwable?, ticket: Ticket? = null): String? =
        app.error.buildErrorMessage(context, error, ticket)

    fun openMainScreen(navController: NavController) = navController.openMainScreen()

    fun openSecondaryScreen(navController: NavController) = navController.openSecondaryScreen()
}

/** The single-button popup under the names the payment screen passes: ok and callback. */
fun showDialog(
    context: Context,
    style: DialogStyle,
    message: String,
    ok: String,
    callback: DialogCallback
) = showDialog(context, style, message, ok, null, callback)

/**
 * The single-button popup under the names the email screen passes: positiveButtonText and
 * onDismiss. An extension, as a member of the same types would clash with DialogUtils.showDialog.
 */
fun DialogUtils.showDialog(
    context: Context,
    style: DialogStyle,
    message: String,
    positiveButtonText: String,
    onDismiss: DialogCallback
) = showDialog(context, style, message, positiveButtonText, null, onDismiss)
