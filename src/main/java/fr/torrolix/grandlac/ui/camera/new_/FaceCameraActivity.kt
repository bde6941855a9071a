package fr.torrolix.grandlac.ui.camera.new_

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import app.arch.BaseActivity
import camera.capture.CameraFragment
import app.binding.ActivityCameraNewBinding
import fr.torrolix.romeairportbus.R

/**
 * Hosts [CameraFragment], which writes the captured picture to the output [Uri]
 * passed under the "output" key; finishes at once when no [Uri] is given.
 */
class FaceCameraActivity : BaseActivity<ActivityCameraNewBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityCameraNewBinding =
        ActivityCameraNewBinding::inflate

    private var outputUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the launch extras, so the output Uri survives
        // recreation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            restoreState(intent.extras)
        }
        val uri = outputUri
        if (uri != null) {
            // Only on first creation; after recreation the restored CameraFragment is kept.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame_container, CameraFragment.newInstance(uri))
                    .commit()
            }
        } else {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Same "output" key as the launch extras, so restoreState reads both bundles alike.
        outState.putParcelable("output", outputUri)
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(extras: Bundle?) {
        extras?.let { outputUri = extras.getParcelable("output") }
    }
}
