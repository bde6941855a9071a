/*
 * Shows one image Uri and lets the user retry or accept it. The Uri comes from newInstance
 * arguments or saved state under "image_uri" and is kept in imageUri, which Glide loads once the
 * view exists. Retry pops the back stack, returning to the screen that pushed this preview, such
 * as the camera. OK sets RESULT_OK on the host activity with the Uri under "output", the key
 * FaceCameraContract reads, and then finishes the activity.
 */
package camera.capture

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PhotoPreviewBinding
import com.bumptech.glide.Glide

class PhotoPreviewFragment : Fragment() {

    private var _binding: PhotoPreviewBinding? = null
    /**
     * Stays null when neither the arguments nor the saved state hold "image_uri".
     */
    private var imageUri: Uri? = null

    private val binding get() = _binding!!

    /**
     * CheckResult is suppressed because the target that into returns is not needed.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(view.context)
            .load(imageUri)
            .into(binding.ivPhotoPreview)

        binding.tvRetry.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.btnOk.setOnClickListener {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        val data = Intent()
        data.putExtra("output", imageUri)
        // The result is set before finish so that the launching contract receives it.
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri")
        } else {
            arguments?.let {
                imageUri = it.getParcelable("image_uri")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PhotoPreviewBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("image_uri", imageUri)
        super.onSaveInstanceState(outState)
    }

    companion object {
        fun newInstance(uri: Uri): PhotoPreviewFragment {
            val fragment = PhotoPreviewFragment()
            val args = Bundle()
            args.putParcelable("image_uri", uri)
            fragment.arguments = args
            return fragment
        }
    }

}
