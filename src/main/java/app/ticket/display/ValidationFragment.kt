/*
 * Shows a validated ticket and keeps it updated as the state from an activity-scoped
 * TicketViewModel changes. render dispatches on each state: the Validation branch binds the ticket
 * texts, starts an endless two-colour circle rotation and launches one-second Rx tickers for the
 * start-time counter and the progress bar, and other states load images or hand over to
 * applyValidationStatus. applyValidationStatus restyles the screen once the validation is
 * exhausted or reported expired, with one look for finished tickets and another for those still
 * within their period. Three CompositeDisposables, a main-thread Handler and the rotation animator
 * hold the running work; each ticker clears its own container once its condition ends, and
 * onDestroyView stops all of them. A global-layout listener fits the central image and circles to
 * the container, and a touch listener lets the circle be dragged and spun faster.
 */
package app.ticket.display

import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import animation.ProgressBarAnimation
import base.BaseFragment
import base.InjectedViewModelFactory
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import com.google.android.material.card.MaterialCardView
import extensions.asText
import extensions.getLayoutHeight
import extensions.invisible
import extensions.replacePlaceholdersWith
import extensions.setTintColor
import app.error.visible
import fr.torrolix.customviews.CircleView
import fr.torrolix.mticketsdk.ui.TicketPresentationActivity
import fr.torrolix.signedticket.entities.EValidation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import fr.torrolix.romeairportbus.R
import timber.log.Timber
import validity.getEndDateTime
import validity.getIssueDateTime
import validity.getStartDateTime
import validity.getValidUntil
import validity.getValidationDateTime
import validity.isValidationExhausted
import validity.isValidationFinished
import validity.safeFareStatus
import validity.safeTicketStatus
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

class ValidationFragment : BaseFragment<TicketPresentationAction, TicketPresentationState, TicketViewModel>() {

    /**
     * Holds the per-second start-time counter; updateStartTimeCountdown and applyValidationStatus
     * clear it, which disposes the ticker but leaves the container usable for the next one.
     */
    private val validityDisposables = CompositeDisposable()
    /**
     * Holds the progress-bar ticker, cleared by updateProgressBar once the validation is
     * exhausted.
     */
    private val progressDisposables = CompositeDisposable()
    /**
     * Holds the ticker that watches the switch button's cut-off date; updateSwitchVisibility
     * clears it when that date is reached.
     */
    private val switchDisposables = CompositeDisposable()

    /**
     * Main-thread handler for the delayed hide posted by applyValidationStatus; render and
     * onDestroyView drop all of its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** The endless rotation of the circle; cancelled before a new one starts and when the view goes. */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Runs each second from startValidityCountdown and shows minutes:seconds since validation;
     * tick is not read. A validation time in the future only logs a warning and keeps the ticker
     * running. Once the window has passed, the indicator is hidden and validityDisposables is
     * cleared, which ends this ticker.
     */
    private fun updateStartTimeCountdown(startTimeMillis: Long, tick: Long?) {
        val now = System.currentTimeMillis()
        if (startTimeMillis > now) { //ticket validation date is illogical
            Timber.w("Validation start time > current time!!")
        }
        // The elapsed time since validation is shown for a little over three minutes
        else if (startTimeMillis + 181000 > now) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_validation_start_time_indicator).visible()
            val difference = now - startTimeMillis
            val minutes = difference / 1000 / 60
            val seconds = (difference / 1000) % 60
            // Example: 95,000 ms elapsed gives 1 minute and 35 seconds, shown as 1:35; seconds are
            // zero-padded, so 65 s shows as 1:05.
            requireView().findViewById<TextView>(R.id.txt_validation_start_time)
                .text = "$minutes:${String.format("%02d", seconds)}"
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_validation_start_time_indicator).invisible()
            validityDisposables.clear()
        }
    }

    /**
     * Called each second by the switch ticker: the switch button stays visible while startDate is
     * still ahead, and once it is reached the button is hidden and switchDisposables is cleared,
     * so the ticker ends.
     */
    private fun updateSwitchVisibility(startDate: Date) {

        val now = System.currentTimeMillis()
        return if (startDate.time > now) {
            requireView().findViewById<ImageView>(R.id.btn_switch).visible()
        } else {
            requireView().findViewById<ImageView>(R.id.btn_switch).invisible()
            switchDisposables.clear()
        }
    }

    /**
     * Runs on every global layout of cl_content; the guard skips passes while the fragment is
     * being removed, is detached or has no view, since requireView would throw then. Only an image
     * larger than the container in either dimension is resized, so once the measured image fits,
     * later passes change nothing.
     */
    private fun adjustLayoutSizes() {
        if (isRemoving || isDetached || view == null) return
        val parentHeight = requireView().findViewById<View>(R.id.cl_validation_container).height
        val parentWidth = requireView().findViewById<View>(R.id.cl_validation_container).width
        val imageView = requireView().findViewById<View>(R.id.iv_ticket_background)
        val rotatingCircle = requireView().findViewById<View>(R.id.fl_rotating_circle)
        var viewHeight = imageView.height
        var viewWidth = imageView.width

        if (viewHeight > parentHeight || viewWidth > parentWidth) {
            // Shrink to a square fitting the smaller side of the container
            val newWidth = if (parentHeight < parentWidth) parentHeight else parentWidth
            viewHeight = newWidth
            viewWidth = newWidth
            imageView.layoutParams.height = viewHeight
            imageView.layoutParams.width = viewWidth
            rotatingCircle.layoutParams.height = viewHeight
            rotatingCircle.layoutParams.width = viewWidth

            // Padding is a tenth of the side, 60 for a 600 side; the limit below divides the
            // dimension's pixel size by twice the density, rounded, so a 300 px dimension at
            // density 2.0 gives 300 / 4 = 75.
            val padding = newWidth / 10
            val diameter = resources.getDimension(R.dimen.validation_circle_size).roundToInt() / (2 * resources.displayMetrics.density).roundToInt()

            // Only when the padding is under that limit are the image padded and the two small
            // circles sized to twice the padding, 120 x 120 in the example above; otherwise they
            // keep their sizes.
            if (padding < diameter) {

                imageView.setPadding(padding, padding, padding, padding)

                val circle1 = requireView().findViewById<View>(R.id.cv_circle_first)
                val circle2 = requireView().findViewById<View>(R.id.cv_circle_second)

                circle1.layoutParams.height = 2 * padding
                circle1.layoutParams.width = 2 * padding
                circle2.layoutParams.height = 2 * padding
                circle2.layoutParams.width = 2 * padding
            }
        }
    }


    /**
     * Called each second by the progress ticker with the validation and end times; tick is not
     * read. Once the view model's validation is exhausted, it restyles the screen, animates the
     * bar to full over 500 ms and clears progressDisposables, so that tick is the last.
     */
    private fun updateProgressBar(startTimeMillis: Date, endTimeMillis: Date, tick: Long?) {
        val now = System.currentTimeMillis()
        var progress: Int

        if (viewModel.validation.isValidationExhausted()) {
            applyValidationStatus(viewModel.validation)
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar_hourglass)
            val animation = ProgressBarAnimation(progressBar, progressBar.progress, 100)
            animation.duration = 500
            progressBar.startAnimation(animation)
            progressDisposables.clear()
        } else {
            // Percentage of the validity window elapsed, clamped to 5..100 once started and 0
            // before. Example: a 10:00 to 11:00 window at 10:30 gives 30 * 100 / 60 = 50; at 10:01
            // it gives 1, raised to 5 so the bar shows; after 11:00 it is capped at 100.
            progress = if (startTimeMillis.time < now) {
                val progressValue = ((now - startTimeMillis.time) * 100 / (endTimeMillis.time - startTimeMillis.time)).toInt()
                when {
                    progressValue > 100 -> 100
                    progressValue < 5 -> 5
                    else -> progressValue
                }
            } else {
                0
            }
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_bar_hourglass)
            if (abs(progress - progressBar.progress) > -1) {
                // Animates from the bar's current value to the new one over 500 ms.
                val animation = ProgressBarAnimation(progressBar, progressBar.progress, progress)
                animation.duration = 500
                progressBar.startAnimation(animation)
            } else {
                progressBar.progress = progress
            }
        }
    }


    /**
     * Sets the root height from getLayoutHeight, wires the back and switch buttons, and registers
     * layoutListener so adjustLayoutSizes runs after layout passes; onDestroyView removes the same
     * listener instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.fl_root).layoutParams.height = getLayoutHeight(requireContext())
        setupClickListeners()
        requireView().findViewById<ConstraintLayout>(R.id.cl_content).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }


    /**
     * Dispatches each state: Failure only logs, Validation builds the active screen, Expired hands
     * over to applyValidationStatus, the three image states load their URL into a view with a 300
     * ms cross-fade, and any other state is ignored.
     */
    override fun render(state: TicketPresentationState) {

        when (state) {
            is TicketPresentationState.Failure -> Timber.e(state.throwable)
            is TicketPresentationState.Validation -> {
                // Drops a pending hide of the validity status posted by an earlier
                // applyValidationStatus, so it cannot fire over the new state.
                handler.removeCallbacksAndMessages(null)
                sendAction(TicketPresentationAction.Opened())
                // The switch is shown only when isReversed is exactly false; null or true leave
                // its visibility unchanged here.
                if (TicketPresentationActivity.isReversed == false) requireView().findViewById<ImageView>(R.id.btn_switch).visible()
                bindValidation(state.validation)
                val colors = state.validation.dailyColors
                // Clears any offset left by a drag so the circle starts at its place.
                requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationX = 0f
                requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationY = 0f
                var color1 = Color.RED
                var color2 = Color.RED
                // Each daily colour falls back to red when it cannot be read: a missing list
                // yields the text null, and an index past the list's end throws, both caught here.
                // A value without a leading hash gets one, so "00AA11" is parsed as "#00AA11".
                try {
                    var color = colors?.get(0)
                    if (color?.startsWith('#') == false)
                        color = "#$color"
                    color1 = Color.parseColor(color.toString())
                } catch (e: Exception) {
                    // skip failure
                }
                try {
                    var color = colors?.get(1)
                    if (color?.startsWith('#') == false)
                        color = "#$color"
                    color2 = Color.parseColor(color.toString())
                } catch (e: Exception) {
                    // skip failure
                }
                requireView().findViewById<CircleView>(R.id.cv_circle_first).circleColor = color1
                requireView().findViewById<CircleView>(R.id.cv_circle_second).circleColor = color2
                rotationAnimator?.cancel()
                // Spins from the circle's current angle to one full turn further, so a restart
                // does not jump, at one turn per 5000 ms, linear and endless; DragTouchListener
                // gets this animator to change its speed.
                val animator = ObjectAnimator.ofFloat(
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle),
                    View.ROTATION,
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).rotation,
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).rotation + 360f
                )
                animator.duration = 5000
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.interpolator = LinearInterpolator()
                animator.start()
                rotationAnimator = animator
                requireView().findViewById<ConstraintLayout>(R.id.cl_content).setOnTouchListener(DragTouchListener(animator))
                // Removes the progress tint that applyValidationStatus sets, so the bar uses its
                // default look again.
                requireView().findViewById<ProgressBar>(R.id.progress_bar_hourglass).progressTintList = null
                val startDateTime = state.validation.getValidationDateTime()
                // Without a validation time neither the counter nor the progress ticker is
                // started.
                startDateTime?.let {
                    startValidityCountdown(it)
                    startProgressUpdates()
                }
                // Update card header colors
                (requireView().findViewById<ConstraintLayout>(R.id.cl_header).background as? GradientDrawable)?.apply {
                    // Puts the header back to the active colours, undoing the expired colours
                    // applyValidationStatus may have set.
                    setColor(resources.getColor(R.color.validation_header_active))
                    setStroke(2, resources.getColor(R.color.validation_header_stroke))
                }
                // Its status part depends on whether txt_validation_end_date is visible, which
                // only applyValidationStatus turns on.
                updateContentDescription(state.validation)
            }
            is TicketPresentationState.Expired -> {
                applyValidationStatus(state.validation)
            }

            is TicketPresentationState.AvatarLoaded -> Glide.with(requireContext())
                .load(state.url)
                .transition(DrawableTransitionOptions.with(FadeTransitionFactory()))
                .apply(RequestOptions.circleCropTransform())
                .into(requireView().findViewById(R.id.iv_ticket_background))

            is TicketPresentationState.BackgroundLoaded -> Glide.with(this)
                .load(state.url)
                .transition(DrawableTransitionOptions.with(FadeTransitionFactory()))
                .into(requireView().findViewById(R.id.iv_ticket_logo))

            is TicketPresentationState.LogoLoaded -> Glide.with(this)
                .load(state.url)
                .transition(DrawableTransitionOptions.with(FadeTransitionFactory()))
                .transform(jp.wasabeef.glide.transformations.BlurTransformation(20))
                .into(requireView().findViewById(R.id.iv_ticket_logo))

            else -> {}
        }
    }

    /**
     * Fills the ticket texts and accessibility descriptions from the validation;
     * applyValidationStatus calls it again before restyling. Order matters here: the descriptions
     * near the end read back the texts and the route group's visibility set earlier in this
     * method.
     */
    private fun bindValidation(validation: EValidation) {
        requireView().findViewById<TextView>(R.id.txt_product_name).text = validation.productItemName

        // The route row shows only when both ends are known; either one missing hides the group.
        if (validation.departureName != null && validation.arrivalName != null) {
            requireView().findViewById<Group>(R.id.group_od).visible()
            requireView().findViewById<TextView>(R.id.txt_departure).text = validation.departureName
            requireView().findViewById<TextView>(R.id.txt_arrival).text = validation.arrivalName
        } else {
            requireView().findViewById<Group>(R.id.group_od).invisible()
        }


        // Codes of 36 characters or more get a 20 sp text size; shorter ones keep whatever size
        // the view already has.
        if (validation.ticketCode != null && validation.ticketCode.length >= 36) {
            requireView().findViewById<TextView>(R.id.txt_ticket_code).setTextSize(20.0f)
        }
        requireView().findViewById<TextView>(R.id.txt_ticket_code).text = validation.ticketCode
        validation.safeTicketStatus()
        validation.safeFareStatus()
        val issueDate = validation.getIssueDateTime()
        requireView().findViewById<TextView>(R.id.txt_issue_date).text = issueDate?.asText(requireContext())
        val validFUp = validation.getStartDateTime()
        validFUp?.let {
            requireView().findViewById<TextView>(R.id.txt_start_date).text = it.asText(requireContext())
        } ?: run {
            // A missing start time shows the not-started text instead.
            requireView().findViewById<TextView>(R.id.txt_start_date).text = getString(R.string.ticket_not_started)
        }

        // This field takes the issue date; updateContentDescription reads it back for the
        // started-at description.
        requireView().findViewById<TextView>(R.id.txt_validation_start_date).text = issueDate?.asText(requireContext())
        // Tells the view model whether the validation is exhausted.
        sendAction(TicketPresentationAction.ValidityDark(validation.isValidationExhausted()))
        // A missing passenger count is shown as 1.
        requireView().findViewById<TextView>(R.id.txt_passengers).text = validation.passengers?.toString() ?: "1"

        var odAccessibility = ""
        var validityAccessibility = ""

        if (requireView().findViewById<Group>(R.id.group_od).visibility == View.VISIBLE) {
            val string = getString(R.string.ticket_validity_od_accessibility)
            odAccessibility = string.replacePlaceholdersWith(
                "\$(PARAM_1)" to requireView().findViewById<TextView>(R.id.txt_departure).text.toString(),
                "\$(PARAM_2)" to requireView().findViewById<TextView>(R.id.txt_arrival).text.toString()
            )
        }
        // The validity part stays empty unless the validation is exhausted; then it reads as
        // expired when finished or with a remaining count of 0, and as the period label otherwise.
        if (validation.isValidationExhausted()) {
            validityAccessibility = if (validation.isValidationFinished() || validation.validationRemainCount?.toInt() == 0)
                getString(R.string.ticket_validity_expired_accessibility)
            else
                getString(R.string.ticket_validity_label_period)
        }

        // The summary description is built from the displayed texts rather than from the
        // validation, with an empty route or validity part when those were skipped above.
        requireView().findViewById<ConstraintLayout>(R.id.cl_ticket_summary).contentDescription =
            resources.getString(R.string.ticket_detail_validity_accessibility).replacePlaceholdersWith(
                "\$(PARAM_1)" to requireView().findViewById<TextView>(R.id.txt_product_name).text.toString(),
                "\$(PARAM_2)" to requireView().findViewById<TextView>(R.id.txt_passengers).text.toString(),
                "\$(PARAM_3)" to odAccessibility,
                "\$(PARAM_4)" to requireView().findViewById<TextView>(R.id.txt_issue_date).text.toString(),
                "\$(PARAM_5)" to requireView().findViewById<TextView>(R.id.txt_start_date).text.toString(),
                "\$(PARAM_6)" to validityAccessibility
            )
        // Hyphens become spaces so the code is read out in groups: "AB-12-CD" becomes "AB 12 CD".
        requireView().findViewById<TextView>(R.id.txt_ticket_code).contentDescription =
            requireView().findViewById<TextView>(R.id.txt_ticket_code).text.toString().replace("-", " ").trim()

        // The name card is shown only when both names are non-empty; otherwise its visibility is
        // not changed here.
        validation.firstName?.let {
            if (it.isNotEmpty()) {
                validation.lastName?.let { lastName ->
                    if (lastName.isNotEmpty()) {
                        requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).visible()
                        requireView().findViewById<TextView>(R.id.txt_username).text = validation.firstName + " " + validation.lastName
                        requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).contentDescription =
                            validation.firstName + " " + validation.lastName
                    }
                }
            }
        }
    }

    /**
     * Without a date the switch is hidden and no ticker starts. Otherwise the ticker fires at once
     * and then every second, running updateSwitchVisibility on the main thread until that date
     * passes and the ticker clears itself.
     */
    private fun startSwitchUpdates(date: Date?) {
        if (date == null) {
            requireView().findViewById<ImageView>(R.id.btn_switch).invisible()
            return
        }
        val disposable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    updateSwitchVisibility(date)
                }, {
                    Timber.e(it)
                }
            )
        disposable.addTo(switchDisposables)
    }

    /**
     * Stops the start-time counter, shows the end-date row and rebinds the texts, then takes one
     * of two branches: a finished ticket, or one with no uses left, gets the expired look, and any
     * other gets the active look with the validity status panel. Each branch yields a text
     * template whose ENDDATE is replaced by the end date. Afterwards the circle is removed, the
     * bar is filled in the progress colour, a switch ticker starts from getValidUntil and the
     * accessibility description is rebuilt.
     */
    private fun applyValidationStatus(validation: EValidation) {
        requireView().findViewById<ImageButton>(R.id.btn_back).setImageResource(R.drawable.ic_back)
        requireView().findViewById<ConstraintLayout>(R.id.cl_validation_start_time_indicator).invisible()
        requireView().findViewById<ImageView>(R.id.iv_start_validity_two).invisible()
        requireView().findViewById<TextView>(R.id.txt_validation_start_date).invisible()
        requireView().findViewById<ImageView>(R.id.iv_end_validity_two).visible()
        requireView().findViewById<TextView>(R.id.txt_validation_end_date).visible()
        validityDisposables.clear()
        bindValidation(validation)
        validation.safeTicketStatus()
        validation.safeFareStatus()
        val validTU = validation.getEndDateTime()
        // A remaining count of 0 counts as finished even when isValidationFinished is false; a
        // null count does not.
        val validationResponse: String = if (validation.isValidationFinished() || validation.validationRemainCount?.toInt() == 0) {
            requireView().findViewById<TextView>(R.id.progress_bar_message).text = resources.getString(R.string.ticket_validity_expired)
            requireView().findViewById<ImageView>(R.id.btn_switch).invisible()
            requireView().findViewById<View>(R.id.divider).invisible()
            requireView().findViewById<ImageView>(R.id.iv_ticket_background).setImageResource(R.drawable.ic_expired)
            requireView().findViewById<TextView>(R.id.expired_message).visible()
            val response = resources.getString(R.string.ticket_validity_expired_date)
            // color holds a resource id, passed as is to setBackgroundResource and setTintColor
            // and resolved with getColor for the strokes and the header.
            val color = R.color.validation_expired
            val colorBgRow = R.drawable.bg_row_expired
            val colorHeader = R.color.validation_header_expired
            requireView().findViewById<View>(R.id.divider).setBackgroundResource(color)
            requireView().findViewById<ImageView>(R.id.iv_passengers).setTintColor(color)
            requireView().findViewById<ImageView>(R.id.iv_od).setTintColor(color)
            requireView().findViewById<ImageView>(R.id.iv_arrival).setTintColor(color)

            requireView().findViewById<ConstraintLayout>(R.id.cl_passenger_row).setBackgroundResource(colorBgRow)
            requireView().findViewById<ConstraintLayout>(R.id.cl_od_row).setBackgroundResource(colorBgRow)
            requireView().findViewById<MaterialCardView>(R.id.card_od).strokeColor = resources.getColor(color)
            requireView().findViewById<MaterialCardView>(R.id.card_arrival).strokeColor = resources.getColor(color)
            (requireView().findViewById<ConstraintLayout>(R.id.cl_header).background as? GradientDrawable)?.apply {
                setColor(resources.getColor(colorHeader))
                setStroke(2, resources.getColor(color))
            }
            requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).strokeColor = resources.getColor(color)

            // Text and card colours are applied only while a context is attached; the name text
            // and name card change only when that card is shown.
            context?.let {
                val textColor = ContextCompat.getColor(it, R.color.validation_header_active)
                requireView().findViewById<TextView>(R.id.txt_passengers).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_departure).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_arrival).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_od_label).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_issue_date).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_start_date).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_validation_end_date).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_ticket_code).setTextColor(textColor)
                if (requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).visibility == View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.txt_username).setTextColor(textColor)
            }
            context?.let {
                val cardColor = ContextCompat.getColor(it, R.color.validation_header_expired)
                requireView().findViewById<MaterialCardView>(R.id.card_od).setCardBackgroundColor(cardColor)
                requireView().findViewById<MaterialCardView>(R.id.card_arrival).setCardBackgroundColor(cardColor)
                if (requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).visibility == View.VISIBLE)
                    requireView().findViewById<MaterialCardView>(R.id.container_ticket_username).setCardBackgroundColor(cardColor)
            }
            response
        } else {
            // Active branch: the status panel is shown, its animation plays, and a tap on it
            // closes the screen.
            requireView().findViewById<ConstraintLayout>(R.id.cl_validity_status).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottie_validation).playAnimation()
            requireView().findViewById<LottieAnimationView>(R.id.lottie_validation).setOnClickListener {
                sendAction(TicketPresentationAction.Close())
            }
            requireView().findViewById<TextView>(R.id.progress_bar_message).text = resources.getString(R.string.ticket_validity_label_period)
            val startDate = validation.getStartDateTime()
            // The panel hides when the start time arrives; a start already past gives a negative
            // delay, which the handler treats as zero, so the hide runs at once. Without a start
            // time the panel stays shown.
            startDate?.let {
                val delayInMillis = it.time - System.currentTimeMillis()
                handler.postDelayed({
                    requireView().findViewById<ConstraintLayout>(R.id.cl_validity_status).visibility = View.GONE
                }, delayInMillis)
            }
            val response = resources.getString(R.string.ticket_validity_active_accessibility)
            val color = R.color.validation_accent
            val colorBgRow = R.drawable.bg_row_active
            requireView().findViewById<View>(R.id.divider).setBackgroundResource(color)
            requireView().findViewById<ImageView>(R.id.iv_passengers).setTintColor(color)
            requireView().findViewById<ImageView>(R.id.iv_od).setTintColor(color)
            requireView().findViewById<ImageView>(R.id.iv_arrival).setTintColor(color)

            requireView().findViewById<ConstraintLayout>(R.id.cl_passenger_row).setBackgroundResource(colorBgRow)
            requireView().findViewById<ConstraintLayout>(R.id.cl_od_row).setBackgroundResource(colorBgRow)
            requireView().findViewById<MaterialCardView>(R.id.card_od).strokeColor = resources.getColor(color)
            requireView().findViewById<MaterialCardView>(R.id.card_arrival).strokeColor = resources.getColor(color)
            (requireView().findViewById<ConstraintLayout>(R.id.cl_header).background as? GradientDrawable)?.apply {
                setColor(resources.getColor(R.color.validation_header_active))
                setStroke(2, resources.getColor(color))
            }
            context?.let {
                val textColor = ContextCompat.getColor(it, R.color.validation_header_active)
                requireView().findViewById<TextView>(R.id.txt_product_name).setTextColor(textColor)
                requireView().findViewById<TextView>(R.id.txt_validity_label).setTextColor(textColor)
            }
            response
        }
        // Both branches end by removing the rotating circle and showing the message over a full
        // bar.
        requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.progress_bar_message).visible()

        requireView().findViewById<ProgressBar>(R.id.progress_bar_hourglass).progress = 100
        // When no context is attached the tint is set to null instead.
        requireView().findViewById<ProgressBar>(R.id.progress_bar_hourglass).progressTintList = context?.let {
            ColorStateList.valueOf(ContextCompat.getColor(it, R.color.validation_progress))
        }
        // With no end time the end-date text keeps what it had.
        validTU?.let {
            requireView().findViewById<TextView>(R.id.txt_validation_end_date).text = validationResponse.replace("ENDDATE", it.asText(requireContext()))
        }
        startSwitchUpdates(validation.getValidUntil())
        // Runs last because it reads the end-date row's visibility, made visible at the top of
        // this method.
        updateContentDescription(validation)
    }

    /**
     * Gives the counter its background and starts a ticker that fires at once and then each
     * second, running updateStartTimeCountdown on the main thread until that method clears
     * validityDisposables.
     */
    private fun startValidityCountdown(date: Date) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_validation_start_time_indicator)
            .setBackgroundResource(R.drawable.bg_countdown)
        val startDate = date.time

        val disposable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { time ->
                    updateStartTimeCountdown(startDate, time)
                }, {
                    Timber.e(it)
                }
            )
        disposable.addTo(validityDisposables)
    }

    /**
     * Builds the ticket info description from the prefix, a status part and the ticket id. A
     * visible end-date row gives the expired-at text with the end time, or an empty time if there
     * is none; otherwise the started-at text takes the displayed validation start date. Each
     * template's $(PARAM_1) is filled by plain string replacement.
     */
    private fun updateContentDescription(validation: EValidation) {
        val statusAccessibility: String = if (requireView().findViewById<TextView>(R.id.txt_validation_end_date).visibility == View.VISIBLE) {
            val validTU = validation.getEndDateTime()
            val string = getString(R.string.ticket_expired_at_accessibility)
            val endDate = validTU?.asText(requireContext()) ?: ""
            string.replace("\$(PARAM_1)", endDate)
        } else {
            val string = getString(R.string.ticket_started_at_accessibility)
            val startDate = requireView().findViewById<TextView>(R.id.txt_validation_start_date)
            string.replace("\$(PARAM_1)",startDate.text.toString())
        }
        val idAccessibility = getString(R.string.ticket_detail_ticket_id_accessibility)
        val id = requireView().findViewById<TextView>(R.id.txt_ticket_code)
        val textID = idAccessibility.replace("\$(PARAM_1)", id.text.toString())
        requireView().findViewById<ConstraintLayout>(R.id.cl_ticket_info).contentDescription =
            getString(R.string.ticket_accessibility_prefix) + " " + statusAccessibility + " " + textID
    }

    /**
     * Reads both times from the view model's validation; if either is missing or the end comes
     * before the start, it only logs and no ticker starts. Otherwise updateProgressBar runs at
     * once and then every second on the main thread until it clears progressDisposables.
     */
    private fun startProgressUpdates() {

        val startDateTime = viewModel.validation.getValidationDateTime()
        val endDateTime = viewModel.validation.getEndDateTime()
        if (startDateTime == null || endDateTime == null || endDateTime.before(startDateTime)) {
            Timber.e("cannot setup progressbar:/n[startDateTime = $startDateTime]/n[endDateTime = $endDateTime]")
        } else {
            val disposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { time ->
                        updateProgressBar(startDateTime, endDateTime, time)
                    }, {
                        Timber.e(it)
                    }
                )
            disposable.addTo(progressDisposables)
        }
    }

    /**
     * Back and switch clicks only send actions; the screen itself does not change here.
     */
    private fun setupClickListeners() {
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            sendAction(TicketPresentationAction.Close())
        }
        requireView().findViewById<ImageView>(R.id.btn_switch).setOnClickListener {
            sendAction(TicketPresentationAction.Switch())
        }
    }

    /**
     * Stops the three tickers, pending handler callbacks and the rotation before the view goes,
     * since each of them touches views through requireView or animates one. The layout listener is
     * removed before super, while the view still exists.
     */
    override fun onDestroyView() {
        validityDisposables.clear()
        progressDisposables.clear()
        switchDisposables.clear()
        handler.removeCallbacksAndMessages(null)
        rotationAnimator?.cancel()
        rotationAnimator = null
        requireView().findViewById<ConstraintLayout>(R.id.cl_content).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroyView()
    }

    /**
     * Each resume asks for the ticket again: Ready when the view model holds a validation,
     * otherwise an error action carrying a Throwable.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.hasValidation())
            sendAction(TicketPresentationAction.Ready())
        else
            sendAction(TicketPresentationAction.Error(Throwable("token is null")))
    }

    /**
     * Kept as one instance so onDestroyView can remove exactly the listener onViewCreated added.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustLayoutSizes()
    }

    /**
     * Scoped to the activity, so the fragment shares one TicketViewModel with it; each read asks
     * the provider, which returns the instance already in the activity's store.
     */
    override val viewModel: TicketViewModel
        get() = ViewModelProvider(requireActivity(), InjectedViewModelFactory.instance).get(TicketViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_validation, container, false)
    }

    /**
     * Returns one shared 300 ms cross-fade, with cross-fading on, for every load, whatever its
     * data source and whether or not it is the first resource.
     */
    class FadeTransitionFactory : TransitionFactory<Drawable> {

        private val crossFadeTransition = DrawableCrossFadeTransition(300, true)

        override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
            return crossFadeTransition
        }
    }

    /**
     * Lets the user drag the rotating circle across cl_content and spins it faster while held. It
     * consumes every event it receives, and only the pointer recorded on touch-down moves the
     * circle.
     */
    inner class DragTouchListener(private val animator: ObjectAnimator) : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var pointerId = MotionEvent.INVALID_POINTER_ID

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Centres the circle under the finger: the offset is the raw touch point minus
                    // the circle's position and half its size, so a circle at x 100 with width 200
                    // touched at raw x 300 gets translationX 100.
                    val newX = (event.rawX - requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).x -
                            requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).width / 2)
                    val newY = (event.rawY - requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).y -
                            requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).height / 2)
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationX = newX
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationY = newY
                    lastX = event.rawX
                    lastY = event.rawY
                    // The duration is changed between pause and resume; at 1000 ms a turn the
                    // circle spins five times faster than the 5000 ms it started with.
                    animator.pause()
                    animator.duration = 1000
                    animator.resume()
                    pointerId = event.getPointerId(0)
                }
                // On release the circle returns to its place and the 5000 ms turn is restored.
                MotionEvent.ACTION_UP -> {
                    animator.resume()
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationY = 0f
                    requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationX = 0f
                    animator.pause()
                    animator.duration = 5000
                    animator.resume()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves by the raw finger travel since the last event: lastX 100 and rawX 130
                    // add 30 to translationX.
                    if (event.getPointerId(0) == pointerId) {
                        requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationX -= lastX - event.rawX
                        requireView().findViewById<FrameLayout>(R.id.fl_rotating_circle).translationY -= lastY - event.rawY
                        lastX = event.rawX
                        lastY = event.rawY
                    }
                }
            }
            return true
        }
    }
    companion object ZERO_Int {
        const val ZERO_INT = 0
    }


    class FragmentFactory {
        companion object {
            /**
             * A plain constructor call with no arguments; JvmStatic lets Java call it as a static
             * method.
             */
            @JvmStatic
            fun newInstance() = ValidationFragment()
        }
    }
}

// The route's ends as the validation names them (its departure and arrival ids).
private val EValidation.departureName: String? get() = departureUniqueIdentifier
private val EValidation.arrivalName: String? get() = arrivalUniqueIdentifier
