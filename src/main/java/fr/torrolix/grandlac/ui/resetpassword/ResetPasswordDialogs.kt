package fr.torrolix.grandlac.ui.resetpassword

import android.content.Context
import app.dialog.DialogCallback
import app.error.DialogStyle

/**
 * The one-button popup of this screen, in the form its calls take: the context as receiver, the
 * style, the message, the button text and the callback.
 */
internal fun Context.showDialog(
    dialogStyle: DialogStyle,
    message: String,
    buttonText: String,
    callback: DialogCallback,
) = app.error.showDialog(this, dialogStyle, message, buttonText, null, callback)
