package app.error

import android.content.Context
import android.view.View

/** The application context in the function form some screens use. */
fun getAppContext(): Context = appContext

fun View.gone() = setGone()

fun View.visible() = setVisible()

/** True when this MM/yyyy expiry falls within the next month. An unparsable string is not. */
fun String.expiresSoon(): Boolean = parseDate("MM/yyyy")?.let { DateUtils.isAboutToExpire(it) } ?: false

/** The popup of [showDialog], under the name the document screens call it by. */
fun showMessageAlert(
    context: android.content.Context,
    dialogStyle: DialogStyle,
    descriptionMessage: String,
    positiveButtonMessage: String,
    negativeButtonMessage: String?,
    dialogListener: app.dialog.DialogCallback
) = showDialog(context, dialogStyle, descriptionMessage, positiveButtonMessage, negativeButtonMessage, dialogListener)

/** The name checks of FormFields.kt in the forms the screens call them by. */
fun String.isValidName(): Boolean = isValidName(this)

fun String.getNameErrorMessage(isFirstName: Boolean): Int = getNameErrorMessage(this, isFirstName)

fun containsVowel(name: String): Boolean = name.containsVowel()

fun containsSpecialCharacter(name: String): Boolean = name.containsSpecialCharacter()

/** [Context.openPrincipalActivity] in the function form the splash screen calls. */
fun openPrincipalActivity(context: Context) = context.openPrincipalActivity()
