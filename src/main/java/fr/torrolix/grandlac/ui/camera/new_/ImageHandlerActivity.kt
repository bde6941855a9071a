/*
 * Gets an image for the calling activity, either from the camera (plain or face-guided) or from
 * the document picker, crops single images, and returns the resulting URIs under "output". The
 * extras choose the path: takePicture selects the camera, showFaceGuidelines selects the face
 * camera over the plain one, and multipleImages selects the multi-picker. Each launcher callback
 * either passes a URI on to startCrop or finishes the activity, and a cancel or failure at any
 * step returns RESULT_CANCELED. Multiple picks skip cropping. Saved state lets a recreated
 * instance keep its picture URI while it waits for the pending result.
 */
package fr.torrolix.grandlac.ui.camera.new_

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.error.FileHelper
import camera.capture.FaceCameraContract
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import fr.torrolix.romeairportbus.R
import logging.Logger

class ImageHandlerActivity : AppCompatActivity() {

    companion object {
        private const val KEY_PICTURE_URI = "camera.KEY_PICTURE_URI"
        /**
         * Each saved-state key has the same string as its matching extra key, so readExtras can
         * read both the intent and a saved bundle.
         */
        private const val KEY_SHOW_FACE_GUIDELINES = "camera.KEY_SHOW_FACE_GUIDELINES"
        private const val KEY_SHOW_FACE_GUIDELINES_BOOLEAN_EXTRA = "camera.KEY_SHOW_FACE_GUIDELINES"
        private const val KEY_TAKE_PICTURE = "camera.KEY_TAKE_PICTURE"
        private const val KEY_TAKE_PICTURE_BOOLEAN_EXTRA = "camera.KEY_TAKE_PICTURE"
        private const val KEY_MULTIPLE_IMAGE = "image-picker.KEY_MULTIPLE_IMAGE"
        /**
         * In both the single and multiple cases, the result intent holds an ArrayList of URIs
         * under this key.
         */
        const val KEY_OUTPUT_URI = "output"
    }

    private var showFaceGuidelines = false
    private var takePicture = false
    private var multipleImages = false
    /**
     * This is where the camera writes the full-size shot; the camera callback crops it from here.
     */
    private var pictureUri: Uri? = null

    // Camera launcher
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) pictureUri?.let(::startCrop) else finishWithResult(RESULT_CANCELED)
        }

    // Image picker
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                // The permission is persisted so the URI stays readable after this activity has
                // finished.
                FileHelper.takePersistableUriPermission(this, uri)
                startCrop(uri)
            } else {
                finishWithResult(RESULT_CANCELED)
            }
        }

    private val pickMultipleLauncher =
        registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            if (uris != null) {
                uris.forEach { uri ->
                    FileHelper.takePersistableUriPermission(this, uri)
                }
                // Multiple picks are returned as they are, without cropping.
                finishWithResult(RESULT_OK, Intent().putParcelableArrayListExtra(KEY_OUTPUT_URI, ArrayList(uris)))
            } else {
                finishWithResult(RESULT_CANCELED)
            }
        }

    // Cropper
    private val cropLauncher =
        registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                // The single cropped URI is wrapped in a list so that callers read the same shape
                // as a multiple pick.
                val resultIntent = Intent().putParcelableArrayListExtra(
                    KEY_OUTPUT_URI,
                    arrayListOf(result.uriContent)
                )

                finishWithResult(RESULT_OK, resultIntent)
            } else {
                Logger.d(result.error)
                finishWithResult(RESULT_CANCELED)
            }
        }

    // Custom Face camera
    private val faceCameraLauncher =
        registerForActivityResult(FaceCameraContract()) { uri ->
            if (uri != null) {
                startCrop(uri)
            } else {
                finishWithResult(RESULT_CANCELED)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the pending camera or picker result still comes back, so nothing is
        // launched again.
        if (savedInstanceState != null) {
            readExtras(savedInstanceState, launch = false)
        } else {
            // The activity must be started with extras; a null extras bundle throws here.
            readExtras(intent.extras!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SHOW_FACE_GUIDELINES, showFaceGuidelines)
        outState.putBoolean(KEY_TAKE_PICTURE, takePicture)
        outState.putBoolean(KEY_MULTIPLE_IMAGE, multipleImages)
        // The URI is saved so a recreated instance waits on the same file the camera is writing
        // to.
        outState.putString(KEY_PICTURE_URI, pictureUri.toString())
    }

    private fun readExtras(bundle: Bundle, launch: Boolean = true) {
        showFaceGuidelines = bundle.getBoolean(KEY_SHOW_FACE_GUIDELINES_BOOLEAN_EXTRA, false)
        takePicture = bundle.getBoolean(KEY_TAKE_PICTURE_BOOLEAN_EXTRA, false)
        multipleImages = bundle.getBoolean(KEY_MULTIPLE_IMAGE, false)
        if (takePicture) {
            // A saved URI is reused so it matches the pending camera result; otherwise a new image
            // URI is created for the shot.
            val uri = if (bundle.getString(KEY_PICTURE_URI, null) != null) {
                Uri.parse(bundle.getString(KEY_PICTURE_URI))
            } else {
                FileHelper.createImageUri(applicationContext)
            }
            pictureUri = uri
            // After recreation, the camera or picker launched earlier still delivers its result,
            // so nothing is started again.
            if (!launch) return
            if (showFaceGuidelines) {
                faceCameraLauncher.launch(uri)
            } else {
                takePictureLauncher.launch(uri)
            }
        } else if (launch) {
            if (multipleImages) {
                pickMultipleLauncher.launch(arrayOf("image/*"))
            } else {
                pickImageLauncher.launch(arrayOf("image/*"))
            }
        }
    }

    /**
     * The crop writes to a new URI, so the source image is left unchanged.
     */
    private fun startCrop(uri: Uri) {
        cropLauncher.launch(
            CropImageContractOptions(uri, CropImageOptions(
                customOutputUri = FileHelper.createImageUri(applicationContext),
                guidelines = CropImageView.Guidelines.ON,
                cropMenuCropButtonTitle = getString(R.string.common_button_validate)
            ))
        )
    }

    /**
     * Every path ends here, so the caller always receives exactly one result.
     */
    private fun finishWithResult(resultCode: Int, data: Intent? = null) {
        setResult(resultCode, data)
        finish()
    }
}
