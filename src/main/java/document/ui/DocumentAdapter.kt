/*
 * Binds user documents into list rows, each showing the document type name and number plus a
 * status label. The label's text, colours, icon and card styling depend on the document status.
 * Colours are resolved once per row from that status, and the status branch then picks which of
 * the access-request and update links is visible. Clicks on the card and on both link layouts go
 * to the DocumentListener passed to the constructor. The list starts empty.
 */
package document.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.binding.RvItemMyDocumentBinding
import app.error.convertDateTime
import app.error.setUnderline
import app.config.AccessibilityUtils.dpToPx
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.UserDocument
import recycler.BindingAdapter

class DocumentAdapter(
    private val listener: DocumentListener
) : BindingAdapter<UserDocument, RvItemMyDocumentBinding>(
    bindingInflater = RvItemMyDocumentBinding::inflate,
    list = listOf(),
    bind = { holder, entry, _ -> val binding = holder.binding
        val context = binding.root.context

        val textColor = resolveTextColor(context, entry.status!!)
        val backgroundColor = resolveBackgroundColor(context, entry.status!!)

        binding.documentName.text = entry.documentTypeName
        binding.documentNumber.text = "N°${entry.documentId}"
        with(binding.accessRequestLink) {
            // The link text is underlined on each bind, but its click listener sits on the
            // enclosing layout rather than on the text.
            setUnderline()
        }

        binding.layoutAccessRequest.setOnClickListener { listener.onAccessRequestClick(entry) }

        with(binding.updateDocumentLink) {
            // Same pattern for the update link: underline the text, handle clicks on
            // layoutUpdateDocument.
            setUnderline()
        }

        binding.layoutUpdateDocument.setOnClickListener { listener.onUpdateClick(entry) }

        binding.card.setOnClickListener { listener.onDocumentClick(entry) }
        binding.card.strokeWidth = 0

        when (entry.status) {
            // The stroke is reset to 0 just above and each branch sets both link layouts'
            // visibility, so a binding reused for another entry does not keep an INVALID border or
            // a stale link. Statuses without a branch only get that reset.
            DocumentStatus.VALID -> {
                // Colours are passed crosswise: the label text gets the resolveBackgroundColor
                // result and the label container gets the resolveTextColor result.
                binding.bindStatus(
                    documentStatusText = context.getString(R.string.my_documents_label_valid),
                    documentStatusTextColor = backgroundColor,
                    documentStatusBackgroundColor = textColor,
                    documentStatusIconId = R.drawable.ic_valid
                )
                binding.layoutAccessRequest.show()
                binding.layoutUpdateDocument.hide()
            }
            // INVALID is the only status that draws a card border: 2 dp converted to pixels by
            // dpToPx, in a colour resource.
            DocumentStatus.INVALID -> {
                binding.bindStatus(
                    documentStatusText = context.getString(R.string.my_documents_label_invalid),
                    documentStatusTextColor = backgroundColor,
                    documentStatusBackgroundColor = textColor,
                    documentStatusIconId = R.drawable.ic_invalid
                )
                binding.layoutAccessRequest.show()
                binding.layoutUpdateDocument.hide()
                binding.card.strokeWidth = dpToPx(2f, context)
                binding.card.strokeColor =
                    ContextCompat.getColor(context, R.color.c802)
            }
            // PENDING and VALIDATING share one label and icon, matching their shared colours in
            // both resolvers.
            DocumentStatus.PENDING,
            DocumentStatus.VALIDATING -> {
                binding.bindStatus(
                    documentStatusText = context.getString(R.string.my_documents_label_pending),
                    documentStatusTextColor = backgroundColor,
                    documentStatusBackgroundColor = textColor,
                    documentStatusIconId = R.drawable.ic_document_pending
                )
                binding.layoutAccessRequest.show()
                binding.layoutUpdateDocument.hide()
            }
            // EXPIRED passes no icon, so bindStatus hides ivDocumentStatus. It is also the only
            // branch that sets a card background colour.
            DocumentStatus.EXPIRED -> {
                // The label is the expired string, a space, then expiresAt converted with the
                // pattern dd/MM/yyyy.
                binding.bindStatus(
                    documentStatusText = "${context.getString(R.string.my_documents_label_expired)} ${entry.expiresAt?.convertDateTime(
                        "dd/MM/yyyy"
                    )}",
                    documentStatusTextColor = backgroundColor,
                    documentStatusBackgroundColor = textColor,
                    cardBackgroundColor =
                    ContextCompat.getColor(context, R.color.my_documents_expired)
                )
                // Expired documents swap links: only the update link is offered.
                binding.layoutAccessRequest.hide()
                binding.layoutUpdateDocument.show()
            }
            else -> Unit
        }
    }
) {

    // Each callback receives the UserDocument bound to the clicked row.
    interface DocumentListener {
        fun onUpdateClick(userDocument: UserDocument)

        fun onAccessRequestClick(userDocument: UserDocument)

        fun onDocumentClick(userDocument: UserDocument)
    }

    companion object {

        /**
         * Groups statuses into colour resources and resolves the chosen one against the row's
         * context; unlisted statuses fall back to document_empty.
         */
        private fun resolveTextColor(context: Context, status: DocumentStatus): Int =
            ContextCompat.getColor(
                context,
                when (status) {
                    DocumentStatus.INVALID -> R.color.c805
                    DocumentStatus.EXPIRED -> R.color.c802
                    DocumentStatus.VALID -> R.color.c505
                    DocumentStatus.PENDING, DocumentStatus.VALIDATING -> R.color.c605
                    else -> R.color.document_empty
                }
            )

        /**
         * Same grouping as resolveTextColor, except that EXPIRED resolves to white.
         */
        private fun resolveBackgroundColor(context: Context, status: DocumentStatus): Int =
            ContextCompat.getColor(
                context,
                when (status) {
                    DocumentStatus.INVALID -> R.color.c801
                    DocumentStatus.EXPIRED -> R.color.white
                    DocumentStatus.VALID -> R.color.c501
                    DocumentStatus.PENDING, DocumentStatus.VALIDATING -> R.color.c601
                    else -> R.color.document_empty
                }
            )

        /**
         * Optional arguments default to null, so each caller passes only what its status needs.
         */
        private fun RvItemMyDocumentBinding.bindStatus(
            documentStatusText: String,
            documentStatusTextColor: Int,
            documentStatusBackgroundColor: Int,
            documentStatusIconId: Int? = null,
            cardBackgroundColor: Int? = null
        ) {
            this.documentStatus.text = documentStatusText
            this.documentStatus.setTextColor(documentStatusTextColor)
            // A null id hides the icon; a non-null id sets the image and shows the view.
            if (documentStatusIconId != null) {
                this.ivDocumentStatus.setImageResource(documentStatusIconId)
                this.ivDocumentStatus.show()
            } else {
                this.ivDocumentStatus.hide()
            }

            // Tints the container's existing background with one solid colour rather than
            // replacing the drawable.
            this.documentStatusLayout.backgroundTintList =
                ColorStateList.valueOf(documentStatusBackgroundColor)

            // Only the EXPIRED branch passes a card colour; other statuses reset the content
            // background.
            this.contentLayout.setBackgroundColor(cardBackgroundColor ?: Color.TRANSPARENT)
        }
    }
}
