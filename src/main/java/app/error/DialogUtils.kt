/*
 * Builds and shows the app's popup dialogs and composes error text for them. showDialog sets up
 * one layout, restyles it for the chosen DialogStyle, fills the texts and wires both buttons to
 * the callback; showErrorDialog wraps it for single-button errors and logs out on the
 * invalid-token message. buildErrorMessage fills a placeholder in the error text with a formatted
 * date for the two not-validable error codes.
 */
package app.error

import torrolix.auth.AccountApi
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.dialog.DialogCallback
import app.helpers.findValidableAt
import app.helpers.formatTimestamp
import app.helpers.getErrorMessage
import fr.torrolix.grandlac.views.hide
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.http.model.ErrorCode
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.getDate
import androidx.navigation.NavController
import java.util.TimeZone

/**
 * A null negativeButtonMessage removes the second button, so onNegative can then never be called;
 * every button press calls the listener and then closes the dialog.
 */
fun showDialog(
    context: Context,
    dialogStyle: DialogStyle,
    descriptionMessage: String,
    positiveButtonMessage: String,
    negativeButtonMessage: String? = null,
    dialogListener: DialogCallback
) {
    val dialog = Dialog(context)
    // Back press and outside touches cannot close it, so a button press is the only way out.
    dialog.setCancelable(false)
    dialog.setContentView(R.layout.layout_popup)
    // A transparent window background lets the tinted root of the layout show without the default
    // dialog frame.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    // The dialog spans the screen width and takes the height of its content.
    dialog.window?.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    // requireViewById throws if any of these ids is absent from layout_popup.
    val root: ConstraintLayout = dialog.requireViewById(R.id.root)
    val picture: ImageView = dialog.requireViewById(R.id.picture)
    val description: TextView = dialog.requireViewById(R.id.description)
    val btnPositive: Button = dialog.requireViewById(R.id.btn_positive)
    val btnNegative: Button = dialog.requireViewById(R.id.btn_negative)

    // Each styled branch tints the root, icon, description, positive button and negative button
    // from one colour family; CLASSIC keeps the layout's own colours, hides the icon and centres
    // the text.
    when (dialogStyle) {
        DialogStyle.WARNING_HIGH -> {
            root.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c805
                )
            )
            picture.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_warning_high
                )
            )
            picture.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c802
                )
            )
            description.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.c801
                )
            )
            btnPositive.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c802
                )
            )
            btnNegative.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c802
                )
            )
            btnNegative.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.c802
                    )
                )
            )
        }

        // Same steps as WARNING_HIGH with the c70x colours and the low-warning icon.
        DialogStyle.WARNING_LOW -> {
            root.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c705
                )
            )
            picture.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_warning_low
                )
            )
            picture.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c702
                )
            )
            description.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.c701
                )
            )
            btnPositive.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c702
                )
            )
            btnNegative.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c702
                )
            )
            btnNegative.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.c702
                    )
                )
            )
        }

        // Same steps again with the c50x colours and the confirmation icon.
        DialogStyle.CONFIRMATION -> {
            root.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c505
                )
            )
            picture.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_confirmation
                )
            )
            picture.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c502
                )
            )
            description.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.c501
                )
            )
            btnPositive.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c502
                )
            )
            btnNegative.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.c502
                )
            )
            btnNegative.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.c502
                    )
                )
            )
        }

        // No tint is set here, so the layout's default colours apply.
        DialogStyle.CLASSIC -> {
            picture.hide()
            description.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    // Visibility follows whether a negative text was given, so a single-button dialog keeps only
    // the positive button in the layout.
    btnNegative.setVisibleOrGone(negativeButtonMessage != null)
    description.text = descriptionMessage
    btnPositive.text = positiveButtonMessage
    // A null text on the hidden button simply leaves it empty.
    btnNegative.text = negativeButtonMessage

    // The callback runs before dismiss, so it executes while the dialog is still showing.
    btnPositive.setOnClickListener {
        dialogListener.onPositive()
        dialog.dismiss()
    }
    btnNegative.setOnClickListener {
        dialogListener.onNegative()
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * Single OK button with the high-warning look; no negative text is passed, so only onPositive can
 * fire.
 */
fun Context.showErrorDialog(message: String) {
    val okButtonText = getString(R.string.common_button_ok)
    showDialog(this, DialogStyle.WARNING_HIGH, message, okButtonText, null, object :
        DialogCallback {
        override fun onPositive() {
            // The expired-token case is detected by comparing the shown text with that string
            // resource, so any differently worded message skips the logout.
            if (message == getString(R.string.common_error_token_invalide)) {
                (this@showErrorDialog as? PrincipalActivity)?.setSessionExpired(true)
                // Logs out on the io scheduler and opens the principal activity both on success,
                // through doOnSuccess, and on failure, through the error consumer.
                AccountApi.logout()
                    .doOnSuccess { this@showErrorDialog.openPrincipalActivity() }
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe({ }, { this@showErrorDialog.openPrincipalActivity() })
            }
        }
    })
}

/**
 * Returns null when error is null; otherwise the localized error text, with a date put into its
 * placeholder for the two not-validable codes.
 */
fun buildErrorMessage(
    context: Context,
    error: Throwable?,
    ticket: Ticket? = null
): String? {

    // The message comes from the error itself and later serves as a format string.
    var errorMessage = error?.let { it.getErrorMessage(context) }

    // NOT_VALIDABLE needs a ticket because its date is the ticket's start date; without a ticket
    // the message is returned unformatted.
    if ((error as? ErrorBody)?.code == ErrorCode.NOT_VALIDABLE && ticket != null) {
        val date = ticket.ticketInfo?.ticketStartDate?.let { it.getDate(TimeZone.getDefault()) }
        // Formatting with %s turns a missing date into the literal text null.
        val formattedDate = String.format("%s", date?.formatDate())
        // The error text is the format string, so its placeholder receives the date.
        errorMessage = errorMessage?.let { String.format(it, formattedDate) }
    } else if ((error as? ErrorBody)?.code == ErrorCode.NOT_CURRENTLY_VALIDABLE) {
        // For NOT_CURRENTLY_VALIDABLE the date is read from the error body, not from the ticket.
        val date = (error as ErrorBody).findValidableAt()
        // Uses formatTimestamp with the context rather than formatDate.
        val formattedDate = String.format("%s", date?.let { it.formatTimestamp(context) })
        errorMessage = errorMessage?.let { String.format(it, formattedDate) }
    }
    return errorMessage
}

/**
 * The result of getContext() must be a PrincipalActivity, otherwise the cast throws.
 */
fun NavController.openMainScreen() {
    (getContext() as PrincipalActivity).selectShopTab()
}

/**
 * The result of getContext() must be a PrincipalActivity, otherwise the cast throws.
 */
fun NavController.openSecondaryScreen() {
    (getContext() as PrincipalActivity).selectTicketTab()
}
