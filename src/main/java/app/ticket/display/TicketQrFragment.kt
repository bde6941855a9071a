/*
 * Shows one validated ticket full screen: its code, its expiry time, an optional trip id and a
 * scannable image that is rebuilt on a timer. The activity-scoped view model feeds states into
 * render, which fills the text views and starts one of two RxJava interval streams. The image
 * comes either from a static listener on TicketPresentationActivity every 300 seconds, or from
 * re-signing the validated payload every 15 seconds; the listener stream falls back to the signing
 * stream on its first error. Every subscription is joined to destroyDisposable. Window brightness
 * is forced to full in onCreate and restored in onDestroy.
 */
package app.ticket.display

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import base.ViewModelFactory
import extensions.disposeBy
import fr.torrolix.mticketsdk.ui.TicketPresentationActivity
import fr.torrolix.signedticket.helper.JWTValidator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.binding.FragmentTicketQrBinding
import fr.torrolix.romeairportbus.R
import utils.formatDate
import utils.formatTime
import utils.getScreenHeight
import utils.showView
import utils.toBitmap
import validity.getExpiryDate
import validity.isExpired
import java.util.concurrent.TimeUnit

/**
 * A Fragment representing one of the Ticket screen.
 */
class TicketQrFragment : BaseFragment<TicketPresentationAction, TicketPresentationState, TicketViewModel>() {

    /**
     * Window brightness read before onCreate overrides it, written back in onDestroy; it can be a
     * negative value, which on Android means no override, so restoring it hands control back to
     * the system setting.
     */
    private var savedBrightness: Float = 1F

    object TicketQrFragmentFactory {
        @JvmStatic
        fun create(): TicketQrFragment {
            return TicketQrFragment()
        }
    }

    companion object {
        /**
         * Used as the initial delay of both intervals, so the first image is produced at once
         * rather than after the first period.
         */
        const val ZERO = 0
    }

    private fun obtainViewModel() = requireActivity().run {
        ViewModelProvider(this, ViewModelFactory).get(TicketViewModel::class.java)
    }

    /**
     * Each access runs obtainViewModel, but the provider is keyed on the activity, so every call
     * returns the same instance that the activity and its other fragments share.
     */
    override val viewModel get() = obtainViewModel()

    /**
     * Only ValidatedState changes the screen; any other state leaves the views as they are.
     */
    override fun render(state: TicketPresentationState) {

        if (state is TicketPresentationState.ValidatedState) {

            // to display long ticket code uuid
            state.validation.ticketCode?.let {
                // A 36-character code, the length of a canonical UUID, drops the text to 20sp so
                // it fits; a 35-character code keeps the layout size.
                if (it.length >= 36) {
                    ticket_code_text_view.textSize = 20F
                }
            }
            ticket_code_text_view.text = state.validation.ticketCode

            // With no expiry date the expiry view is left untouched. isExpired picks the
            // past-tense or future-tense format, and the spoken description gets the time
            // substituted for the placeholder.
            state.validation.getExpiryDate()?.let {
                if (state.validation.isExpired()) {
                    expiry_date_text_view.text = it.formatDate(getString(R.string.ticket_fullscreen_label_expiredat))
                    expiry_date_text_view.contentDescription = getString(R.string.ticket_fullscreen_expired_at_accessibility)
                        .replace("\$(PARAM_1)", it.formatTime(requireContext()))
                } else {
                    expiry_date_text_view.text = it.formatDate(getString(R.string.ticket_fullscreen_label_expiresat))
                    expiry_date_text_view.contentDescription = getString(R.string.ticket_fullscreen_expires_at_accessibility)
                        .replace("\$(PARAM_1)", it.formatTime(requireContext()))
                }
            }

            // The vehicle container is revealed only when a trip id exists, so tickets without one
            // keep their layout default.
            state.validation.tripId?.let {
                trip_id.text = "${getString(R.string.ticket_presentation_header_trip_id_label)} $it"
                container_vehicle.showView()
            }

            // launch QR display code

            if (TicketPresentationActivity.cb2dListener != null) {
                // This branch runs when a listener is set; missing tag data becomes an empty
                // string, which only matters if the stream later falls back to signing.
                state.validation.validationTagData?.let {
                    startCb2dRefresh(it)
                } ?: run {
                    startCb2dRefresh("")
                }
            } else {
                // With no listener the signed image is used directly; an empty string here fails
                // verification and nothing is displayed.
                state.validation.validationTagData?.let {
                    startQrRefresh(it)
                } ?: run {
                    startQrRefresh("")
                }
            }

            // Update accessibility description for ticket code
            val ticketCodeText = ticket_code_text_view.text.toString()
            // Read back from the view after the code was set above, so the spoken text matches
            // what is shown.
            ticket_code_text_view.contentDescription = getString(R.string.ticket_fullscreen_ticket_id_accessibility)
                .replace("\$(PARAM_1)", ticketCodeText)
        }
    }

    private fun startCb2dRefresh(validationTagData: String) {

        // Ticks at 0, 300, 600 seconds and so on; each tick builds a one-shot Observable so that
        // generating the bitmap runs on the io scheduler.
        val disposable: Disposable = Observable.interval(ZERO.toLong(), 300, TimeUnit.SECONDS)
            .flatMap {
                Observable.create<Bitmap> {

                    // Anything thrown here, including a listener that has since become null, is
                    // routed by Observable.create to onError, which ends this interval and starts
                    // the signing stream instead.
                    it.onNext(TicketPresentationActivity.cb2dListener?.generateCB2D()!!)
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The first bitmap goes straight into the empty view; later ones are swapped
                    // in during the refresh animation.
                    if (qr_code_image_view.drawable == null) {
                        qr_code_image_view.setImageBitmap(it)
                    } else {
                        // start animation
                        val animationListener = BitmapAnimationListener(it)
                        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.qr_code_refresh)
                        fadeOutAnimation.setAnimationListener(animationListener)
                        qr_code_image_view.animation = fadeOutAnimation
                        // The bitmap is replaced only in onAnimationRepeat, so the swap depends on
                        // qr_code_refresh repeating at least once.
                        qr_code_image_view.startAnimation(fadeOutAnimation)
                    }
                },
                {
                    timber.log.Timber.e(it)
                    // fallback to default signed qr
                    startQrRefresh(validationTagData)
                }
            )

        disposable.disposeBy(destroyDisposable)
    }

    private fun startQrRefresh(validationTagData: String) {
        // Verified once, before any timer starts; a null payload logs and returns, so no image is
        // ever shown.
        val validationResult = JWTValidator(requireContext()).verifyHmacSha256(validationTagData)
        if (validationResult.payload == null) {
            timber.log.Timber.e("invalid validationTagData")
            return
        }
        // Every 15 seconds the same payload is signed again, giving a fresh token and bitmap each
        // tick.
        val disposable: Disposable = Observable.interval(ZERO.toLong(), 15, TimeUnit.SECONDS)
            .flatMap {
                Observable.create<Bitmap> { bitmapEmitter ->
                    val jwtValidator = JWTValidator(requireContext())
                    val refreshedJwt = jwtValidator.generateHmacSha256Signature(validationResult.payload)
                    val bitmap = toBitmap(refreshedJwt)
                    // Signing and toBitmap run before this try, yet exceptions there still reach
                    // onError through Observable.create. A null bitmap becomes an error, and any
                    // error ends this stream with only a log, with no retry.
                    try {
                        if (bitmap != null) {
                            bitmapEmitter.onNext(bitmap)
                            bitmapEmitter.onComplete()
                        } else {
                            bitmapEmitter.onError(
                                RuntimeException("Qr code decodeUrlSafe error")
                            )
                        }
                    } catch (e: Exception) {
                        bitmapEmitter.onError(e)
                    }
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap ->
                    if (qr_code_image_view.drawable == null) {
                        qr_code_image_view.setImageBitmap(bitmap)
                    } else {
                        // start animation
                        val animationListener = BitmapAnimationListener(bitmap)
                        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.qr_code_refresh)
                        fadeOutAnimation.setAnimationListener(animationListener)
                        qr_code_image_view.animation = fadeOutAnimation
                        qr_code_image_view.startAnimation(fadeOutAnimation)
                    }
                },
                { e ->
                    timber.log.Timber.e(e)
                }
            )

        disposable.disposeBy(destroyDisposable)
    }

    private fun setupButtons() {
        close_menu_button.setOnClickListener {
            dispatch(TicketPresentationAction.CloseClicked())
        }
        // Only an explicit true shows the profile button; false or null leave it in its layout
        // state without a click handler.
        if (TicketPresentationActivity.isReversed == true) {
            btn_profile.showView()
            btn_profile.setOnClickListener {
                // Replaces the whole fragment_container and is added to the back stack, so Back
                // pops the profile screen and returns here.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit)
                    .replace(
                        R.id.fragment_container,
                        ValidationFragment.FragmentFactory.newInstance(),
                        "TicketProfileFragment"
                    )
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // increase brightness
        activity?.let { activity ->
            val window = activity.window
            val layoutParams = window.attributes
            // Saved before the overwrite; 1.0f is the maximum window brightness.
            savedBrightness = layoutParams.screenBrightness
            layoutParams.screenBrightness = 1.0f
            window.attributes = layoutParams
        }
    }

    override fun onDestroy() {
        // restore brightness
        activity?.let { activity ->
            val window = activity.window
            val layoutParams = window.attributes
            // Restored before super.onDestroy; if the fragment is no longer attached, the raised
            // brightness is left on the window.
            layoutParams.screenBrightness = savedBrightness
            window.attributes = layoutParams
        }
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ticket_qr, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().run {
            val height = getScreenHeight(this)
            // Forces the background to the full screen height reported for this context.
            main_background_layout.layoutParams.height = height
        }

        setupButtons()

        // Without a validation an Error action is dispatched instead of Init, so render never
        // receives a ValidatedState.
        if (obtainViewModel().hasValidation())
            dispatch(TicketPresentationAction.Init())
        else
            dispatch(TicketPresentationAction.Error(Throwable("token is null")))
    }

    /**
     * Inner so that it can reach the fragment's image view; it holds the bitmap that replaces the
     * image in the middle of the animation.
     */
    inner class BitmapAnimationListener constructor(
        private val bitmap: Bitmap
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {
            qr_code_image_view?.setImageBitmap(bitmap)
        }

        override fun onAnimationEnd(animation: Animation?) {}

    }

}

// The views of fragment_ticket_qr, through its view binding on the fragment's current view.
private val TicketQrFragment.binding get() = FragmentTicketQrBinding.bind(requireView())
/**
 * Each access binds the current view again, and requireView throws IllegalStateException once the
 * view is gone, for example if a timer tick lands after the view has been destroyed.
 */
private val TicketQrFragment.trip_id get() = binding.tripId
private val TicketQrFragment.qr_code_image_view get() = binding.qrCodeImageView
private val TicketQrFragment.ticket_code_text_view get() = binding.ticketCodeTextView
private val TicketQrFragment.expiry_date_text_view get() = binding.expiryDateTextView
// Views the layout does not hold yet (see the report): looked up by id on the current view.
private val TicketQrFragment.container_vehicle get() = requireView().findViewById<View>(R.id.container_vehicle)
private val TicketQrFragment.close_menu_button get() = requireView().findViewById<View>(R.id.close_menu_button)
private val TicketQrFragment.btn_profile get() = requireView().findViewById<View>(R.id.btn_profile)
private val TicketQrFragment.main_background_layout get() = requireView().findViewById<View>(R.id.main_background_layout)
