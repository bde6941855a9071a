/*
 * Lets the user gather page images through ImageCaptureHelper, shows them in a two-column grid and
 * turns them into one PDF in app-specific external storage. Picked URIs build up in imageUris, and
 * updateAdapter copies them into DocumentPagesAdapter. The confirm button sends the adapter's
 * pages to the activity-scoped AddDocumentViewModel as ImagesSelectedAction. The model answers
 * with ShowImagesState, whose render call builds and writes the PDF, and the file path then goes
 * back as SavedFileAction. The URI list survives recreation through the saved instance state
 * bundle.
 */
package document.addpdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.PdfPagesBinding
import app.error.setVisibleOrGone
import camera.capture.ImageCaptureHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class AddDocumentFragment :
    MviFragment<PdfPagesBinding, DocumentAction, DocumentUiState, AddDocumentViewModel>() {

    companion object Factory {

        /**
         * Stores both values as arguments, which onViewCreated reads back to fill the bottom sheet
         * header; either may be null.
         */
        fun newInstance(
            documentTypeName: String?,
            documentTypeDescription: String?
        ): AddDocumentFragment {
            return AddDocumentFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_TYPE_NAME", documentTypeName)
                    putString("KEY_TYPE_DESCRIPTION", documentTypeDescription)
                }
            }
        }
    }

    private lateinit var imageCaptureHelper: ImageCaptureHelper
    /**
     * Every page URI picked so far, in pick order. The capture callback appends to it and
     * updateAdapter mirrors it into the grid.
     */
    private var imageUris: ArrayList<Uri> = ArrayList()


    /**
     * Scoped to the host activity, so fragments of the same activity share one
     * AddDocumentViewModel instance.
     */
    override fun createTranslator(): AddDocumentViewModel {
        val viewModelFactory = ViewModelProvider(
            requireActivity(),
            BaseViewModel.Factory
        ).get(AddDocumentViewModel::class.java)
        return viewModelFactory
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> PdfPagesBinding get() {
        return PdfPagesBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One result may carry several URIs; a null result leaves both the list and the grid
        // unchanged.
        imageCaptureHelper = ImageCaptureHelper { result ->
            if (result != null) {
                result.forEach {
                    imageUris.add(it)
                }
                updateAdapter()
            }
        }
        imageCaptureHelper.register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        imageCaptureHelper.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onViewCreated restore the picked pages after the fragment is recreated.
        outState.putParcelableArrayList("KEY_ALL_IMAGE_URIS", imageUris)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the pages from a previous instance, or starts with none.
        savedInstanceState?.let {
            imageUris = it.getParcelableArrayList<Uri>("KEY_ALL_IMAGE_URIS") as ArrayList<Uri>
        } ?: run {
            imageUris = ArrayList()
        }

        binding.rvPages.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            // The adapter's add tile opens the same multi-image source sheet as the empty-state
            // layout below.
            adapter = DocumentPagesAdapter {
                imageCaptureHelper.showImageSourceSheet(this@AddDocumentFragment, isMultipleImage = true)
            }
        }

        binding.layoutAddDocument.setOnClickListener {
            imageCaptureHelper.showImageSourceSheet(this, isMultipleImage = true)
        }

        binding.btnAddAttachments.setOnClickListener {
            // The progress bar stays visible until createPdf has written the file. Only the real
            // pages are sent; the adapter's placeholder entry is left out.
            showProgress()
            (binding.rvPages.adapter as? DocumentPagesAdapter)?.getPageUris()?.let { uris ->
                dispatchAction(
                    DocumentAction.ImagesSelectedAction(uris.toList())
                )
            }
        }

        val documentTypeName = arguments?.getString("KEY_TYPE_NAME")
        val documentTypeDescription = arguments?.getString("KEY_TYPE_DESCRIPTION")
        showDocumentType(documentTypeName, documentTypeDescription)

        // Fills the grid from the list restored above.
        updateAdapter()
    }

    override fun render(ui: DocumentUiState) {
        // ShowImagesState starts PDF creation. ShowFileState only echoes the saved path and needs
        // no UI change here.
        when (ui) {
            is DocumentUiState.ShowImagesState -> {
                createPdf(ui.imageUris)
            }
            is DocumentUiState.ShowFileState -> Unit
        }
    }

    /**
     * Decodes each URI on the calling thread, draws it on its own page and writes the document
     * into the pdf folder. Nothing happens when external storage is not mounted.
     */
    private fun createPdf(imageUris: List<Uri>) {
        if (isExternalStorageMounted()) {            // convert images to pdf
            val pdfDocument = PdfDocument()
            val pageInfo = PdfDocument.PageInfo.Builder(595, 842, imageUris.size).create()

            var bitmap: Bitmap
            for (uri: Uri in imageUris) {
                // ImageDecoder exists from API 29; older versions use the MediaStore decoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bitmap = ImageDecoder.decodeBitmap(
                        ImageDecoder.createSource(
                            requireContext().contentResolver,
                            uri
                        )
                    )
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)
                }

                val page = pdfDocument.startPage(pageInfo)

                val canvas: Canvas = page.canvas

                // fit the image into the page, keeping a 20 point margin on each side
                val pageScale = (595f / (bitmap.width.toFloat() + 40)).coerceAtMost(
                    842f / (bitmap.height.toFloat() + 40)
                )

                canvas.scale(pageScale, pageScale)

                // Draws a mutable ARGB_8888 copy of the decoded bitmap through the scaled canvas.
                canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 20f, 20f, null)

                pdfDocument.finishPage(page)
            }

            val filePath = getPdfDirectory()
            // The file is named after the current time in milliseconds since the epoch.
            val pdfFile = File(filePath, "${Date().time}.pdf")
            // use closes the stream once writeTo returns; the PdfDocument is closed afterwards to
            // release its pages.
            FileOutputStream(pdfFile).use { pdfDocument.writeTo(it) }
            pdfDocument.close()
            hideProgress()
            // Hands the absolute path to the view model, which answers with ShowFileState.
            dispatchAction(DocumentAction.SavedFileAction(pdfFile.absolutePath))
        }
    }

    override fun hideProgress() {
        binding.progressBar.setVisibleOrGone(false)
    }

    /**
     *  Utility functions
     */

    private fun getPdfDirectory(): String {
        // Points to a pdf folder in the app's external files directory, creating it and any
        // missing parents on first use.
        val file = File("${requireContext().getExternalFilesDir(null)}/pdf/")
        if (file.isDirectory == false) file.mkdirs()
        return file.absolutePath
    }

    private fun isExternalStorageMounted(): Boolean {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) true else false
    }

    private fun showDocumentType(documentTypeName: String?, documentTypeDescription: String?) {
        binding.tvDocumentName.text = documentTypeName
        binding.tvDocumentDescription.text =
            "${getString(R.string.add_documents_label_prerequisites)}\n$documentTypeDescription"

        // expand the bottom sheet
        binding.tvDocumentName.post {
            // Posted to the view's queue so the expansion and the header height read happen after
            // onViewCreated returns.
            expandBottomSheet()
        }
    }

    private fun expandBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.documentBottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Later collapses then leave just the header showing.
        bottomSheetBehavior.peekHeight = binding.bottomHeader.height
    }

    /**
     * Rebuilds the adapter's list from imageUris each time, giving one tile per URI plus the add
     * tile.
     */
    private fun updateAdapter() {
        (binding.rvPages.adapter as? DocumentPagesAdapter)?.apply {
            clearImages()
            imageUris.forEach {
                addImage(it)
            }
            notifyDataSetChanged()
        }

        // The count is 0 only when there are no URIs, because any added image also brings the add
        // tile. Once a page exists, the sheet collapses and the confirm button replaces the
        // empty-state layout.
        if (binding.rvPages.adapter!!.itemCount > 0) {
            val bottomSheetBehavior = BottomSheetBehavior.from(binding.documentBottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            binding.layoutAddDocument.hide()
            binding.btnAddAttachments.show()
        }
    }

    private fun showProgress() {
        binding.progressBar.setVisibleOrGone(true)
    }

}
