package app.requests.documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.documents2.DocumentStatus2 as DocumentStatus
import app.documents2.RequestDocument
import app.error.setUnderline
import app.binding.NewRequestDocumentItemBinding as RvNewRequestItemDocumentBinding
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter

/**
 * Binds one RequestDocument per row in three states: validated, no file added yet (filePath null
 * or empty), or a file added but not validated. The adapter starts with an empty list.
 */
class DocumentAdapterDelegate(
    documentListener: DocumentListener,
) : BindingAdapter<RequestDocument, RvNewRequestItemDocumentBinding>(
    DocumentBindingInflater,
    emptyList(),
    { holder: recycler.BindingViewHolder<RvNewRequestItemDocumentBinding>, document: RequestDocument, position: Int -> val binding = holder.binding
        binding.documentName.text = document.type?.name
        /**
         * The filename is underlined in every state, not just when it is clickable.
         */
        binding.tvDocumentFilename.setUnderline()
        // Document has already been validated
        if (document.status == DocumentStatus.VALID) {
            binding.tvDocumentFilename.text = document.name

            // Show "View" button and document valid view
            binding.btnAddDocument.hide()
            binding.btnDeleteDocument.hide()
            binding.ivDocumentIcon.hide()
            binding.ivDocumentView.show()
            binding.ivDocumentValid.show()

            // Change card view color
            binding.cardView.strokeWidth = 2
            binding.cardView.strokeColor =
                ContextCompat.getColor(binding.root.context, R.color.c502)

            // Listener on the card to view the document
            binding.cardView.setOnClickListener {
                documentListener.viewDocument(document)
            }
        } else {
            binding.ivDocumentValid.hide()
            // Remove border around the card
            binding.cardView.strokeWidth = 0
            binding.cardView.strokeColor =
                ContextCompat.getColor(binding.root.context, R.color.white)
            // User has not added a document
            if (document.filePath.isNullOrEmpty()) {
                binding.ivDocumentIcon.show()
                binding.ivDocumentView.hide()
                // Cleared so a reused row does not show another document's filename.
                binding.tvDocumentFilename.text = ""

                // Hide "Remove" button and show "Add" button
                binding.btnAddDocument.show()
                binding.btnDeleteDocument.hide()
                binding.cardView.setOnClickListener(null)

                // Listener on add document lambda
                binding.btnAddDocument.setOnClickListener {
                    documentListener.addDocument(document)
                }

                // Listener on document icon
                binding.ivDocumentIcon.setOnClickListener {
                    // Tapping the icon calls pickDocument, not addDocument like the button does.
                    documentListener.pickDocument(document)
                }
            } else {
                binding.tvDocumentFilename.text = document.fileName

                // Replace the icon by the view button
                binding.ivDocumentIcon.hide()
                binding.ivDocumentView.show()

                // Hide "Add" button and show "Remove" button
                binding.btnAddDocument.hide()
                binding.btnDeleteDocument.show()

                binding.cardView.setOnClickListener {
                    // The added file's path is read again at click time. If it is null then, the
                    // tap does nothing.
                    document.filePath?.let {
                        documentListener.selectDocument(
                            it,
                            document.type?.name,
                        )
                    }
                }

                // Listener on remove document lambda
                binding.btnDeleteDocument.setOnClickListener {
                    documentListener.deleteDocument(document)
                }
            }
        }
    },
) {
    // Adapts the generated inflate(inflater, parent, attachToParent) to the function type
    // BindingAdapter expects.
    private object DocumentBindingInflater :
        (
        LayoutInflater,
        ViewGroup?,
        Boolean,
        ) -> RvNewRequestItemDocumentBinding {
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean,
        ): RvNewRequestItemDocumentBinding = RvNewRequestItemDocumentBinding.inflate(inflater, parent, attachToParent)
    }
}
