/*
 * Shows a live camera preview, lets the user take or pick a photo, writes a captured shot as JPEG
 * to a caller-supplied Uri, and opens a preview screen with the result. The output Uri arrives
 * through newInstance arguments under the key "output" and is restored in onCreate, so it is set
 * before any capture is processed. A capture reaches onImage, which stops the camera and passes
 * the JPEG bytes to processImage. Decoding and saving run on the io scheduler, and the preview is
 * pushed on the main thread. A picked document skips saving and goes straight to the preview.
 */
package camera.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.binding.FragmentCameraBinding
import app.error.FileHelper
import com.wonderkiln.camerakit.CameraView
import com.wonderkiln.camerakit.CameraKitError
import com.wonderkiln.camerakit.CameraKitEvent
import com.wonderkiln.camerakit.CameraKitEventListener
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraKitVideo
import fr.torrolix.romeairportbus.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

class CameraFragment : Fragment(), CameraKitEventListener {

    private var _binding: FragmentCameraBinding? = null
    /**
     * Holds the save subscriptions so onDestroyView can cancel them before they reach a view that
     * no longer exists.
     */
    private val disposables = CompositeDisposable()
    private lateinit var outputUri: Uri
    private lateinit var cameraView: CameraView

    /**
     * A null Uri means the user left the document picker without choosing, and nothing happens;
     * otherwise the Uri's permission is persisted through FileHelper before the preview opens.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            FileHelper.takePersistableUriPermission(requireActivity(), uri)
            showPreview(uri)
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that span.
     */
    private val binding get() = _binding!!

    //region Takes picture

    private fun processImage(bytes: ByteArray) {
        // Decoding and compressing stay off the main thread; if saving fails, no preview is shown,
        // and errors go to logError.
        Observable.fromCallable {
            val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            saveBitmap(requireContext(), outputUri, source)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uri ->
                if (uri != null) {
                    showPreview(uri)
                }
            }, {
                logError(it)
            })
            .addTo(disposables)
    }

    private fun logError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * Opens the target in mode "wt" so an existing file is truncated rather than partly
     * overwritten, then writes JPEG at quality 95. Returns the same Uri on success and null when
     * opening or compressing throws an IOException.
     */
    private fun saveBitmap(context: Context, uri: Uri, bitmap: Bitmap): Uri? {
        try {
            context.contentResolver.openOutputStream(uri, "wt").use { stream ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream!!)) {
                    throw IOException("Couldn't save bitmap.")
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return uri
    }

    private fun showPreview(uri: Uri) {
        // Replacing frame_container and adding to the back stack lets the preview's Retry pop
        // straight back to this camera.
        parentFragmentManager.beginTransaction()
            .replace(R.id.frame_container, PhotoPreviewFragment.newInstance(uri))
            .addToBackStack(null)
            .commit()
    }

    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraView = view.findViewById<CameraView>(R.id.cameraView)!!
        cameraView.setPermissions(2)

        binding.cameraIcon.setOnClickListener {
            // The listener is attached at capture time so that onImage receives the shot.
            cameraView.addCameraKitListener(this)
            cameraView.captureImage()
        }

        // Toggles between the two camera facings
        binding.rotateCameraIcon.setOnClickListener {
            cameraView.setFacing(if (cameraView.getFacing() == 1) 0 else 1)
        }

        binding.selectPhotoIcon.setOnClickListener {
            pickImageLauncher.launch(arrayOf("image/*"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is read first, and arguments only on a fresh start; both hold the Uri under
        // "output".
        if (savedInstanceState != null) {
            restoreOutputUri(savedInstanceState)
        } else {
            restoreOutputUri(arguments)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Clearing here cancels an in-flight save so its callback cannot replace fragments after
        // the view is gone.
        disposables.clear()
    }

    override fun onPause() {
        // The camera runs only while the fragment is resumed; onImage also stops it as soon as a
        // picture arrives.
        cameraView.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        cameraView.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("output", outputUri)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun newInstance(outputUri: Uri): CameraFragment {
            val fragment = CameraFragment()
            val args = Bundle()
            args.putParcelable("output", outputUri)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onImage(image: CameraKitImage?) {
        cameraView.stop()
        // A null image or missing JPEG bytes ends the capture silently, with the camera left
        // stopped until the next onResume.
        image?.getJpeg()?.let { processImage(it) }
    }

    override fun onEvent(event: CameraKitEvent?) {}

    override fun onVideo(event: CameraKitVideo?) {}

    override fun onError(event: CameraKitError?) {}

    //region States

    private fun restoreOutputUri(bundle: Bundle?) {
        bundle?.let {
            // Throws if the bundle lacks an "output" Uri, so callers must create the fragment
            // through newInstance.
            outputUri = it.getParcelable<Uri>("output")!!
        }
    }

    //endregion

}
