/*
 * Shows a camera preview and feeds frames to a barcode processor that reports through
 * ScanListener. A CameraViewModel delivers the ProcessCameraProvider asynchronously. Once it
 * exists and every permission declared in the manifest is granted, bindAllUseCases unbinds
 * everything and binds a Preview and an ImageAnalysis to the fragment's lifecycle. onResume and
 * resumeScanning rebind, onPause and pauseScanning shut the processor down, and onDestroy stops
 * it. The binding methods, the analyzer and toggleTorch share the provider, selector, use cases
 * and processor fields, and onCreateView must run before any binding since it sets the selector
 * and views.
 */
package fr.torrolix.scanner.qrcode.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.camera.CameraViewModel
import com.google.android.gms.common.annotation.KeepName
import com.google.mlkit.common.MlKitException
import fr.torrolix.scanner.qrcode.GraphicOverlay
import app.scanner.barcode.BarcodeScanProcessor
import fr.torrolix.romeairportbus.R
import sizing.CameraSizeUtils
import androidx.camera.core.Preview
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy

@KeepName
class QRCodeScannerFragment : Fragment(R.layout.fragment_qr_code_scanner),
    ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Passed into each new BarcodeScanProcessor when analysis is bound, so a listener set later
     * only takes effect at the next rebind.
     */
    var scanListener: ScanListener? = null

    private var previewView: PreviewView? = null
    private var graphicOverlay: GraphicOverlay? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    private var imageProcessor: BarcodeScanProcessor? = null
    /**
     * Raised by each analysis binding so the first frame afterwards resizes the overlay to that
     * image, then cleared.
     */
    private var needUpdateGraphicOverlayImageSourceInfo = false
    private var cameraSelector: CameraSelector? = null
    /**
     * Set only by newFragment and handed to every processor created.
     */
    private var renderBarcode: Boolean = false
    /**
     * 1 is CameraSelector.LENS_FACING_BACK and 0 is LENS_FACING_FRONT, which the analyzer treats
     * as a mirrored image.
     */
    private var lensFacing = 1
    /**
     * Local record of the torch state, flipped only by toggleTorch.
     */
    private var torchEnabled = false
    private val requiredPermissions: Array<String?>
        /**
         * Fetches the required permissions for this app from the Android manifest file.
         *
         * @return the array of required permissions
         */
        get() {
            // Recomputed on every read. A manifest without permissions, or any failure, yields an
            // empty array, and then hasAllPermissions returns true.
            return try {
                val info = requireActivity()
                    .packageManager
                    .getPackageInfo(requireActivity().packageName, PackageManager.GET_PERMISSIONS)
                val ps = info.requestedPermissions
                if (ps != null && ps.isNotEmpty()) {
                    ps
                } else {
                    arrayOfNulls(0)
                }
            } catch (e: Exception) {
                arrayOfNulls(0)
            }
        }

    /**
     * The provider arrives asynchronously. Binding happens here if permissions already hold,
     * otherwise after a grant or in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment and the observer to the view lifecycle, so
        // provider updates stop once the view is destroyed.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        )
            .get(CameraViewModel::class.java)
            .getCameraProvider()
            .observe(viewLifecycleOwner) { provider: ProcessCameraProvider? ->
                cameraProvider = provider
                if (hasAllPermissions()) {
                    bindAllUseCases()
                }
            }

        if (!hasAllPermissions()) {
            requestRequiredPermissions()
        }
    }

    /**
     * Binding the preview again returns the Camera handle needed for its controls. Returns the new
     * torch state, or false when there is no flash unit or anything throws, including the !!
     * before the provider or selector exist.
     */
    fun toggleTorch(): Boolean {
        return try {
            val camera: Camera = cameraProvider!!.bindToLifecycle(
                this,
                cameraSelector!!,
                previewUseCase
            )
            if (camera.getCameraInfo().hasFlashUnit()) {
                // enableTorch works asynchronously; torchEnabled flips at once without waiting for
                // its result.
                camera.getCameraControl().enableTorch(!torchEnabled)
                torchEnabled = !torchEnabled
                torchEnabled
            } else {
                false
            }
        } catch (e: Exception) {
            e.message?.let { Log.e(TAG, it) }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout comes from the Fragment constructor argument, so super inflates it; the !!
        // relies on that.
        val view = super.onCreateView(inflater, viewGroup, savedInstanceState)
        // Built here from lensFacing, so each later binding depends on this having run.
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        previewView = view!!.findViewById(R.id.previewView)
        if (previewView == null) {
            Log.d(TAG, "previewView is null")
        }
        graphicOverlay = view.findViewById(R.id.graphicOverlay)
        if (graphicOverlay == null) {
            Log.d(TAG, "graphicOverlay is null")
        }

        return view
    }

    /** Drops the frames until the use cases are bound again (onResume). */
    fun pauseScanning() = imageProcessor?.shutdown()

    /** Binds the use cases again, so frames are read once more after pauseScanning. */
    fun resumeScanning() = bindAllUseCases()

    override fun onDestroy() {
        super.onDestroy()
        // The processor keeps its own reference from construction, so clearing this field does not
        // detach it.
        scanListener = null
        // The pause paths call shutdown, while only destruction calls stop.
        imageProcessor?.stop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Logged for any result, granted or not; binding follows only if every permission now
        // holds.
        Log.i(TAG, "Permission granted!")
        if (hasAllPermissions()) {
            bindAllUseCases()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        imageProcessor?.shutdown()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds on each resume, which also recreates the processor shut down in onPause; before
        // the provider arrives this does nothing.
        bindAllUseCases()
    }

    private fun hasAllPermissions(): Boolean {
        // Each check logs its outcome, and an empty list returns true.
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(requireContext(), permission!!)) {
                return false
            }
        }
        return true
    }

    private fun bindAllUseCases() {
        if (cameraProvider != null) {
            // Clears every use case bound to the provider, then binds preview before analysis.
            cameraProvider!!.unbindAll()
            bindPreviewUseCase()
            bindAnalysisUseCase()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindAnalysisUseCase() {
        if (cameraProvider == null) {
            return
        }
        // Releases the old analysis use case and processor before new ones replace them.
        if (analysisUseCase != null) {
            cameraProvider!!.unbind(analysisUseCase!!)
        }
        if (imageProcessor != null) {
            imageProcessor!!.shutdown()
        }

        imageProcessor = BarcodeScanProcessor(renderBarcode,scanListener)

        val builder = ImageAnalysis.Builder()
        // Same size source as the preview; a null size leaves the resolution to CameraX.
        val targetAnalysisSize = CameraSizeUtils.getSize(requireContext(), lensFacing)
        if (targetAnalysisSize != null) {
            builder.setTargetResolution(targetAnalysisSize)
        }
        analysisUseCase = builder.build()

        needUpdateGraphicOverlayImageSourceInfo = true

        // Runs on the main thread, so the analyzer can touch the overlay and show toasts directly.
        analysisUseCase?.setAnalyzer(
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageAnalysis.Analyzer {
                override fun analyze(imageProxy: ImageProxy) {
                    if (needUpdateGraphicOverlayImageSourceInfo) {
                        val isImageFlipped = lensFacing == 0
                        val rotationDegrees = imageProxy.getImageInfo().getRotationDegrees()
                        // At 90 or 270 degrees the frame is sideways, so width and height are
                        // swapped. Example: a 640x480 buffer rotated 90 degrees is reported to the
                        // overlay as 480x640.
                        if (rotationDegrees == 0 || rotationDegrees == 180) {
                            graphicOverlay!!.updateSourceInfo(
                                imageProxy.getWidth(),
                                imageProxy.getHeight(),
                                isImageFlipped
                            )
                        } else {
                            graphicOverlay!!.updateSourceInfo(
                                imageProxy.getHeight(),
                                imageProxy.getWidth(),
                                isImageFlipped
                            )
                        }
                        needUpdateGraphicOverlayImageSourceInfo = false
                    }
                    try {
                        // Only MlKitException is caught here; it is logged and shown in a short
                        // toast.
                        imageProcessor?.processImageProxy(imageProxy, graphicOverlay!!)
                    } catch (e: MlKitException) {
                        Log.e(TAG, "Failed to process image. Error: " + e.localizedMessage)
                        val toast = Toast.makeText(
                            requireContext(), e.localizedMessage, Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
            }
        )
        // Bound to the fragment lifecycle, not the view lifecycle.
        cameraProvider!!.bindToLifecycle(this, cameraSelector!!, analysisUseCase)
    }

    private fun bindPreviewUseCase() {
        if (cameraProvider == null) {
            return
        }
        if (previewUseCase != null) {
            cameraProvider!!.unbind(previewUseCase!!)
        }

        val builder = Preview.Builder()
        val targetResolution = CameraSizeUtils.getSize(
            requireContext(),
            lensFacing
        )
        // A null size from CameraSizeUtils keeps the builder's default resolution.
        if (targetResolution != null) {
            builder.setTargetResolution(targetResolution)
        }
        previewUseCase = builder.build()
        // Needs previewView from onCreateView; the surface provider routes camera frames to the
        // on-screen view.
        previewUseCase!!.setSurfaceProvider(previewView!!.surfaceProvider)
        cameraProvider!!.bindToLifecycle(
            this,
            cameraSelector!!,
            previewUseCase
        )
    }

    private fun requestRequiredPermissions() {
        val permissionsToRequest = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (!isPermissionGranted(requireContext(), permission!!)) {
                permissionsToRequest.add(permission)
            }
        }

        // Asks the activity only for permissions not yet granted, and skips the request when none
        // are missing.
        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                permissionsToRequest.toTypedArray(),
                PERMISSION_REQUESTS
            )
        }
    }

    companion object {
        private const val TAG = "CameraXLivePreview"
        private const val PERMISSION_REQUESTS = 1

        private fun isPermissionGranted(context: Context, permission: String): Boolean {
            if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED
            ) {
                Log.i(TAG, "Permission granted: $permission")
                return true
            }
            Log.i(TAG, "Permission NOT granted: $permission")
            return false
        }

        /**
         * The only way to set renderBarcode, which must happen before the first binding creates a
         * processor.
         */
        fun newFragment(renderBarcode: Boolean = false): QRCodeScannerFragment {
            val fragment = QRCodeScannerFragment()
            fragment.renderBarcode = renderBarcode
            return fragment
        }
    }

    /**
     * Reaches each processor through scanListener.
     */
    interface ScanListener {
        fun onResult(result: String?)

        fun onError(throwable: Throwable)
    }
}
