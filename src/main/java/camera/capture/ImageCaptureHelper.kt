/*
 * Lets a fragment offer a choice between camera and gallery, checks the runtime permissions each
 * source needs, and delivers the chosen image Uris to the succeed callback. register must run
 * first, while the fragment can still register for results, because it creates the RxPermissions
 * instance and the launcher that later calls use. showImageSourceSheet opens a bottom sheet whose
 * buttons start the matching permission request, and only a full grant launches
 * ImagePickerContract. A permanent denial opens a dialog leading to the app's system settings
 * page; dispose clears pending permission subscriptions.
 */
package camera.capture

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import fr.torrolix.romeairportbus.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * succeed runs only with a non-null result list, so a cancelled or failed pick produces no call.
 */
class ImageCaptureHelper(private val succeed: (List<Uri>) -> Unit) {

    private val disposables = CompositeDisposable()
    private lateinit var rxPermissions: RxPermissions
    private lateinit var getImageContract: ActivityResultLauncher<GetImageData>

    private fun openAppSettings(activity: FragmentActivity) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            val uri = Uri.fromParts("package", activity.packageName, null)
            data = uri
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            activity.startActivity(it)
        }
    }

    private fun requestCameraPermissions(
        activity: FragmentActivity,
        contract: ActivityResultLauncher<GetImageData>,
        showFaceGuidelines: Boolean
    ) {
        // From API 33, gallery access uses READ_MEDIA_IMAGES; older versions ask for the two
        // external storage permissions instead, and the camera permission is requested in both
        // cases.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        // requestEachCombined emits one merged result: granted only when every permission is
        // granted, rationale when any denial can still be asked again, otherwise a permanent
        // denial.
        rxPermissions
            .requestEachCombined(*permissions)
            .subscribe {
                when {
                    it.granted -> {
                        contract.launch(GetImageData(fromCamera = true, showFaceGuidelines = showFaceGuidelines))
                    }

                    // No UI is shown here; tapping the camera button again asks the user again.
                    it.shouldShowRequestPermissionRationale -> {
                        // Denied without ask never again state
                    }

                    else -> {
                        // Denied with ask never again state
                        showSettingsDialog(activity)
                    }
                }
            }
            .addTo(disposables)
    }

    private fun requestImagePermissions(
        activity: FragmentActivity,
        contract: ActivityResultLauncher<GetImageData>,
        isMultipleImage: Boolean
    ) {
        // Same version split as the camera request, without the camera permission.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        rxPermissions
            .requestEachCombined(*permissions)
            .subscribe {
                when {
                    it.granted -> {
                        contract.launch(GetImageData(fromCamera = false, isMultipleImage = isMultipleImage))
                    }

                    it.shouldShowRequestPermissionRationale -> {
                        // Denied without ask never again state
                    }

                    else -> {
                        // Denied with ask never again state
                        showSettingsDialog(activity)
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * Only the Settings button leaves the app, through openAppSettings; Cancel just dismisses.
     */
    private fun showSettingsDialog(activity: FragmentActivity) {
        val builder = AlertDialog.Builder(activity)
        builder.apply {
            setPositiveButton(R.string.common_button_settings) { _, _ ->
                openAppSettings(activity)
            }
            setNegativeButton(R.string.common_button_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            setMessage(R.string.permissions_alert_camera_unauthorized)
            setTitle(R.string.app_name)
        }
        val dialog: Dialog = builder.create()
        dialog.show()
    }

    fun register(fragment: Fragment) {
        // Both lateinit fields are set here, so calling any request before register throws
        // UninitializedPropertyAccessException.
        rxPermissions = RxPermissions(fragment)
        rxPermissions.setLogging(false)
        // registerForActivityResult has to be called before the fragment is started, which is why
        // the launcher is created here rather than when a source is chosen.
        getImageContract = fragment.registerForActivityResult(ImagePickerContract()) {
            if (it != null) succeed(it)
        }
    }

    fun showImageSourceSheet(
        fragment: Fragment,
        showFaceGuidelines: Boolean = false,
        isMultipleImage: Boolean = false
    ) {
        // Each button cancels the sheet right after starting its request, so the permission prompt
        // or picker replaces it.
        object : BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetStyle) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.layout_image_capture_bottom_sheet)
                findViewById<View>(R.id.cameraButton)?.setOnClickListener {
                    requestCameraPermissions(fragment.requireActivity(), getImageContract, showFaceGuidelines)
                    cancel()
                }
                findViewById<View>(R.id.imagePickerButton)?.setOnClickListener {
                    requestImagePermissions(fragment.requireActivity(), getImageContract, isMultipleImage)
                    cancel()
                }
                findViewById<View>(R.id.cancelButton)?.setOnClickListener { cancel() }
            }
        }.apply {
            setCancelable(true)
        }.show()
    }

    /**
     * Clears only the permission subscriptions; the launcher stays registered with the fragment.
     */
    fun dispose() {
        disposables.clear()
    }

}
