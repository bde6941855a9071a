/*
 * Launches the face camera screen with the target Uri as the "output" extra and reads back the Uri
 * that screen returns under the same key. Any result other than RESULT_OK, or a missing extra,
 * yields null.
 */
package camera.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import fr.torrolix.grandlac.ui.camera.new_.FaceCameraActivity

class FaceCameraContract : ActivityResultContract<Uri, Uri?>() {
    override fun createIntent(context: Context, input: Uri): Intent {
        return Intent(context, FaceCameraActivity::class.java).apply {
            putExtra("output", input)
        }
    }

    override fun parseResult(result: Int, intent: Intent?): Uri? {
        return if (result != Activity.RESULT_OK) null else intent?.extras?.getParcelable("output")
    }
}
