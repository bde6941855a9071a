/*
 * Collects extension and top-level helpers for view visibility, activity restarts, text spans,
 * date picking, error checks and coroutine tasks. Most helpers stand alone, but some form chains.
 * The date field path runs setDatePicker, then showDatePicker, then applyDateSelection.
 * observeVisibility relies on notifyVisibilityChanged, which keeps the last seen visibility in the
 * view's tag. The span helpers copy the current text, add spans and set it back, so they act only
 * on the text present when called. appContext, appResources and appName are resolved on each
 * access, and toLatinDigitsIfRtl reads appResources.
 */
package app.error

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.torrolix.grandlac.App
import fr.torrolix.grandlac.views.isVisible
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.http.model.ErrorCode
import fr.torrolix.ticket.common.model.User

import torrolix.auth.AccountApi
import auth.PassAuthProvider

import app.config.Constants

import app.date.DateFormats as DateFormatters

import androidx.core.math.MathUtils

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Relaunches this activity's own class; NEW_TASK with CLEAR_TASK clears the existing task,
 * including this instance, so no finish call is made here.
 */
fun Activity.restartActivity() {
    val intent = Intent(this, this::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
}

fun Context.openPrincipalActivity() {
    val intent = Intent(this, PrincipalActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
}

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(visibility: Boolean) {

    if (visibility) this.setVisible()
    else this.setGone()

}

fun View.setVisibleOrInvisible(visibility: Boolean) {

    if (visibility) this.setVisible()
    else this.setInvisible()

}

/**
 * ORs the flag into the existing paint flags, so other flags survive and repeated calls change
 * nothing.
 */
fun TextView.setUnderline() {
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Only VISIBLE maps to GONE; both GONE and INVISIBLE become VISIBLE.
 */
fun View.toggleVisibility() {
    this.visibility = when (this.visibility) {
        View.VISIBLE -> View.GONE
        else -> View.VISIBLE
    }

}

/**
 * colorInt is a color resource ID, resolved through ContextCompat before being used as the filter.
 */
fun ImageView.tintWithColor(@ColorRes colorInt: Int) {
    this.setColorFilter(ContextCompat.getColor(context, colorInt))
}

/**
 * The fab starts gone and appears once scrolling passes heightCoefficient percent of the first
 * child's height; tapping it scrolls back to the top, so the scroll view must have a child.
 */
fun NestedScrollView.setFabScrollBehavior(fab: FloatingActionButton, heightCoefficient: Float) {

    fab.setGone()

    // Keeps the value a percentage, e.g. 150 becomes 100 and -5 becomes 0.
    val smoothedCoefficient = MathUtils.clamp(heightCoefficient, 0f, 100f)

    this.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->

        // Seuil de defilement calcule sur la hauteur du contenu
        val positionThreshold = (smoothedCoefficient / 100 * (this.getChildAt(0).height)).roundToInt()

        // The threshold is recomputed on each scroll, so content height changes count; e.g.
        // coefficient 30 with child height 2000 gives 600, and scrollY 601 fades the fab in, while
        // fades run only when the fab's visibility differs.
        if (scrollY > positionThreshold) {

            // Affiche le fab si la position verticale sur l'ecran correspond a la hauteur definie par heightCoefficient
            if (!fab.isVisible()) ViewAnimations.fadeIn(fab)

        } else if (fab.isVisible()) {

            // Cache le fab si la position verticale sur l'ecran est inferieure a la hauteur definie par heightCoefficient
            ViewAnimations.fadeOut(fab)

        }

    }

    fab.setOnClickListener { _ -> this.smoothScrollTo(0, 0) }

}

/**
 * Nothing changes when dateString is null or DateUtils.parseDate returns null for the "dd/MM/yyyy"
 * pattern; a null user is skipped through the safe calls.
 */
fun setDateOfBirthFromString(user: User?, dateString: String?) {

    if (dateString != null) {

        val date = DateUtils.parseDate(dateString, "dd/MM/yyyy")

        if (date != null) {

            user?.setDateOfBirth(date)
            // After setDateOfBirth, the birthDate string is run through toLatinDigitsIfRtl.
            user?.birthDate = user?.birthDate?.toLatinDigitsIfRtl()

        }

    }

}

/**
 * Recuperer tous les indices d'une sous chaine
 * @receiver String
 * @param pat String
 * @return List<Int>
 */
fun String.indicesOf(pat: String): List<Int> {
    // pat is compiled as a regular expression, so metacharacters are not literal, and matches do
    // not overlap: "aaaa".indicesOf("aa") gives [0, 2].
    val regex = Regex(pat)
    return regex.findAll(input = this).map { it.range.first }.toList()
}

/**
 * Puts a CenteredImageSpan built from appContext and colorInt at each index from indicesOf, so
 * char is read as a regex too.
 */
fun TextView.colorAllOccurrences(char: String, @ColorRes colorInt: Int) {

    val spannableText = SpannableString(this.text)

    for (index: Int in this.text.toString().indicesOf(char)) {

        // Affecter la couleur a partir du texte original
        spannableText.setSpan(
            CenteredImageSpan(appContext, colorInt),
            index, index + char.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

    }

    // Affecter le nouveau texte avec la mise a jour de la couleur
    this.setText(spannableText, TextView.BufferType.SPANNABLE)

}

/**
 * Each pair is a literal substring and a Typeface style; only the first occurrence is styled, and
 * a missing substring (indexOf gives -1) is skipped, e.g. ("Bus", Typeface.BOLD) on "Bus to Bus"
 * spans 0 to 3.
 */
fun TextView.styleTextSpans(vararg textStyle: Pair<String, Int>) {

    val spannableText = SpannableString(this.text)

    for (style in textStyle) {

        val start = this.text.toString().indexOf(style.first)
        val end = start + style.first.length

        // Affecter le style a partir du texte original
        if (start >= 0) {

            spannableText.setSpan(
                StyleSpan(style.second),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

    }

    this.setText(spannableText, TextView.BufferType.SPANNABLE)

}

/**
 * The BooleanRef is captured by the listener, starts false and flips on every tap of customButton,
 * even if the end icon view is not found, so the first tap sets ic_password_nok.
 */
fun TextInputLayout.setEndIconClickWithCustomButton(customButton: MaterialButton) {

    val passwordIsVisible = Ref.BooleanRef()

    customButton.setOnClickListener { _ ->
        val endIcon = this.findViewById<CheckableImageButton>(R.id.text_input_end_icon)
        endIcon?.performClick()
        passwordIsVisible.element = !passwordIsVisible.element
        if (passwordIsVisible.element) {
            customButton.setIconResource(R.drawable.ic_password_nok)
        } else {
            customButton.setIconResource(R.drawable.ic_password_ok)
        }
    }
}

/**
 * Only the first occurrence of word becomes clickable and bold; if word is absent, the text and
 * movement method stay untouched.
 */
fun TextView.makeWordClickable(word: String, callback: (View) -> Unit) {

    val spannableString = SpannableStringBuilder(this.text)

    if (this.text.contains(word)) {

        val clickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                callback(widget)
            }

        }

        val start = this.text.indexOf(word)

        spannableString.setSpan(
            clickableSpan, start, start + word.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(this.currentTextColor), start,
            start + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), start, start + word.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        this.setText(spannableString)

        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it onClick
        // never fires.
        this.movementMethod = LinkMovementMethod.getInstance()

    }

}

/**
 * A logged-in anonymous account yields false whatever its fields; otherwise true when mail, first
 * name or last name is null or empty.
 */
fun User.isUserInfoMissing(): Boolean {

    // L'utilisateur est connecte mais anonyme
    if ((AccountApi.instance.isLogged()) && (PassAuthProvider.instance.getPassAuth().isAnonymous())) return false

    return (this.userMail.isNullOrEmpty() || this.firstName.isNullOrEmpty() || this.lastName.isNullOrEmpty())

}

fun TextInputEditText.setDatePicker(parentFragmentManager: FragmentManager) {


    // TYPE_NULL stops keyboard editing, so the value can only come from the picker.
    this.inputType = InputType.TYPE_NULL

    // Built once per field; DateValidatorPointBackward.now() disables every day after the current
    // moment.
    val constraintsBuilder = CalendarConstraints
        .Builder()
        .setValidator(DateValidatorPointBackward.now())
        .build()

    this.setOnClickListener { _ ->
        showDatePicker(constraintsBuilder, parentFragmentManager, this)
    }

}

/**
 * Each click builds and shows a fresh picker preselected on today in UTC; confirming writes the
 * date into text.
 */
private fun showDatePicker(constraintsBuilder: CalendarConstraints, parentFragmentManager: FragmentManager,
                           text: TextInputEditText
) {

    val picker = MaterialDatePicker.Builder
        .datePicker()
        .setTheme(R.style.ThemeOverlay_App_MaterialCalendar)
        .setCalendarConstraints(constraintsBuilder)
        .setSelection(MaterialDatePicker.todayInUtcMilliseconds()).build()


    picker.show(parentFragmentManager, "DatePicker")
    picker.addOnPositiveButtonClickListener { selection ->

        text.applyDateSelection(selection = selection)

    }

}

private fun TextInputEditText.applyDateSelection(selection: Long) {

    // Picker selections are UTC-midnight milliseconds; reading them in UTC keeps the chosen day,
    // while a zone west of UTC would show the day before.
    val zone = DateTimeZone.UTC

    val date: DateTime = DateTime(selection, zone)

    this.setText(date.toString(DateFormatters.displayFormatter()))

}

/**
 * Global layout callbacks fire on every layout pass; notifyVisibilityChanged filters them so
 * action runs only on the first pass and on real visibility changes.
 */
fun View.observeVisibility(action: (View) -> Unit) {

    // Verifier le changement de l'etat visuel par le viewTree
    this.viewTreeObserver.addOnGlobalLayoutListener {
        notifyVisibilityChanged(this, action)
    }
}

/**
 * True for an ErrorBody with one of the three authentication codes; any other ErrorBody is false
 * without its message being checked. Other throwables count only when their message contains
 * Constants.TOKEN_INVALIDE_ERROR, and a null message gives false.
 */
fun Throwable.isTokenInvalidError(): Boolean {

    if (this is ErrorBody) {
        return this.code == ErrorCode.AUTHENTICATION_TOKEN_INVALID
                || this.code == ErrorCode.AUTHENTICATION_ERROR
                || this.code == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED
    } else if (this.message?.contains(Constants.TOKEN_INVALIDE_ERROR) == true)  {
        return true
    }

    return false

}

/**
 * The replacements depend on the is_rtl boolean resource of the current configuration; when it is
 * false the same string comes back.
 */
fun String.toLatinDigitsIfRtl(): String {

    return when {

        // Ajuster le systeme Hindu-Arabic vers le systeme Arabic
        appResources.getBoolean(R.bool.is_rtl) -> this
            .replace("٠", "0")
            .replace("٫", ".")
            .replace("١", "1")
            .replace("٢", "2")
            .replace("٣", "3")
            .replace("٤", "4")
            .replace("٥", "5")
            .replace("٦", "6")
            .replace("٧", "7")
            .replace("٨", "8")
            .replace("٩", "9")

        else -> this

    }

}

/**
 * The tag must be unused or an Int, since another type makes the cast throw; a null tag on the
 * first call always triggers action.
 */
private fun notifyVisibilityChanged(view: View, action: (View) -> Unit) {

    val visibility = view.visibility

    // Verifier l'etat du tag
    val lastKnownVisibility = view.tag as Int?

    // Mettre l'etat du tag a jour pour le comparer au prochain appel
    if (lastKnownVisibility == null || lastKnownVisibility != visibility) {
        view.tag = view.visibility
        action(view)
    }

}

/**
 * Each access calls App.getContext(), so helpers here need no Context passed in.
 */
val appContext: Context
    get() = App.getContext().applicationContext


val appResources: Resources
    get() = appContext.resources

val appName: String
    get() = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()

/**
 * onPreExecute and onPostExecute run on the receiver scope's dispatcher, doInBackground on
 * Dispatchers.Default, and progress on Dispatchers.Main; the launched Job is returned.
 */
inline fun <Progress, Result> CoroutineScope.executeAsyncTask(
    crossinline onPreExecute: () -> Unit = {},
    crossinline doInBackground: suspend (publishProgress: suspend (Progress) -> Unit) -> Result,
    crossinline onProgressUpdate: (Progress) -> Unit = {},
    crossinline onPostExecute: (Result) -> Unit
) = launch {

    onPreExecute()

    val result = withContext(Dispatchers.Default) {

        doInBackground {

            // publishProgress suspends the background work until onProgressUpdate has finished on
            // the main thread, keeping updates in order.
            withContext(Dispatchers.Main) {

                onProgressUpdate(it)

            }

        }

    }

    // Reached only if doInBackground completes normally; an exception or cancellation propagates
    // from withContext and skips this call.
    onPostExecute(result)

}
