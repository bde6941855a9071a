/*
 * Displays one local file whose path arrives in the arguments under "uri". A file ending in .pdf,
 * in any letter case, goes to the PDF view, and the spinner is hidden once loading succeeds or
 * fails. Any other file is decoded as a bitmap into the image view. The binding exists only from
 * onCreateView to onDestroyView, so binding throws outside that span.
 */
package viewer

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FragmentDocumentViewerBinding
import fr.torrolix.grandlac.views.hide
import fr.torrolix.romeairportbus.R
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * Shows one downloaded document, given by its path: a PDF in the PDF view, any other file as a
 * zoomable image.
 */
class DocumentViewerFragment : Fragment() {

    private var _binding: FragmentDocumentViewerBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDocumentViewerBinding.bind(inflater.inflate(R.layout.fragment_document_viewer, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty path; that path has no pdf extension, so it falls to
        // the image branch.
        val file = File(requireArguments().getString(URI_KEY).orEmpty())
        if (file.extension.lowercase(Locale.ROOT) == "pdf") {
            binding.imgView.visibility = View.GONE
            binding.pdfView.fromFile(file)
                .onLoad { binding.progressBar.hide() }
                .onError {
                    Timber.d(it)
                    binding.progressBar.hide()
                }
                .load()
        } else {
            binding.pdfView.visibility = View.GONE
            // A file that cannot be decoded gives null, which leaves the image view empty instead
            // of failing.
            BitmapFactory.decodeFile(file.absolutePath)?.let { binding.imgView.setImageBitmap(it) }
            // Decoding runs synchronously, so the spinner is hidden at once, whether or not an
            // image was set.
            binding.progressBar.hide()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from keeping the destroyed view alive.
        _binding = null
    }

    companion object {
        private const val URI_KEY = "uri"

        fun newInstance(uri: String): DocumentViewerFragment =
            DocumentViewerFragment().apply { arguments = Bundle().apply { putString(URI_KEY, uri) } }
    }
}
