/*
 * Starts the image handler screen with three boolean extras copied from GetImageData and reads
 * back a list of Uris stored under "output". A result other than RESULT_OK gives null, as does an
 * intent without that extra, so the caller sees a cancel and a missing list in the same way.
 */
package camera.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import fr.torrolix.grandlac.ui.camera.new_.ImageHandlerActivity

class ImagePickerContract : ActivityResultContract<GetImageData, List<Uri>?>() {
    override fun createIntent(context: Context, input: GetImageData): Intent {
        return Intent(context, ImageHandlerActivity::class.java).apply {
            putExtra("camera.KEY_TAKE_PICTURE", input.fromCamera)
            putExtra("camera.KEY_SHOW_FACE_GUIDELINES", input.showFaceGuidelines)
            putExtra("image-picker.KEY_MULTIPLE_IMAGE", input.isMultipleImage)
        }
    }

    override fun parseResult(result: Int, intent: Intent?): List<Uri>? {
        return if (result != Activity.RESULT_OK) return null else intent?.extras?.getParcelableArrayList("output")
    }
}
