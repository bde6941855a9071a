/*
 * Shows each request as a collapsible row with a status icon and an update button, and nests a
 * second list of that request's documents, styled by document status. Expansion state lives only
 * in the views: every bind starts a row collapsed, and tapping the name toggles the document list
 * and turns the arrow half a turn. When a documentId is given, a request containing it is expanded
 * through a simulated click, and the shared autoClickCount limits this to one request until the
 * last position is bound. Clicks go to DocumentListener: the update button for a request, a card
 * for a document.
 */
package app.requests.documents

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.documents2.DocumentStatus2
import app.documents2.RequestDocument
import app.documents2.ShopItemStatus
import app.error.DateUtils
import app.error.setUnderline
import app.error.toggleVisibility
import app.binding.RvItemRequestBinding
import app.binding.RvRequestItemDocumentBinding
import fr.torrolix.grandlac.ui.document.requests.Request
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter
import recycler.BindingViewHolder as ViewHolder

class DocumentRequestsAdapter(
    documentListener: DocumentListener,
    requests: ArrayList<Request>,
    documentId: String?
) : BindingAdapter<Request, RvItemRequestBinding>(
    RvItemRequestBinding::inflate,
    requests,
    { holder: ViewHolder<RvItemRequestBinding>, item: Request, position: Int ->
        holder.binding.requestNameText.text = item.shopItemName
        /**
         * Only rejected or unknown requests show the update button, while pending, processing and
         * validated ones hide it. A null status changes neither the icon nor the button, so both
         * keep whatever the holder's previous bind set.
         */
        when (item.status) {
            ShopItemStatus.PENDING, ShopItemStatus.PROCESSING -> {
                holder.binding.statusIcon.setImageResource(R.drawable.ic_document_pending)
                holder.binding.btnUpdate.hide()
            }
            
            ShopItemStatus.VALIDATED -> {
                holder.binding.statusIcon.setImageResource(R.drawable.ic_valid)
                holder.binding.btnUpdate.hide()
            }
            
          ShopItemStatus.REJECTED, ShopItemStatus.UNKNOWN -> {
                holder.binding.statusIcon.setImageResource(R.drawable.ic_invalid)
                holder.binding.btnUpdate.show()
          }
            
            null -> {}
        }
        /**
         * Each bind resets the recycled holder to collapsed with the arrow at 0 degrees, so
         * expansion from another request never carries over.
         */
        var expanded = false
        holder.binding.documentsListLayout.hide()
        holder.binding.expandIcon.rotation = 0f
        holder.binding.requestNameLayout.setOnClickListener {
            holder.binding.documentsListLayout.toggleVisibility()
            // Rotation accumulates: two taps give 360 degrees, which looks the same as the
            // collapsed 0.
            holder.binding.expandIcon.rotation += 180
            expanded = !expanded
        }
        val docs = item.documents
        /**
         * Expansion fires only while autoClickCount is 0, so if documentId matches documents in
         * two requests, only the first one bound is opened. performClick runs the click listener
         * set just above, which is why this step must come after it.
         */
        if (docs?.any { it.id == documentId } == true && autoClickCount < 1) {
            holder.binding.requestNameLayout.performClick()
            autoClickCount++
        }
        
        holder.binding.btnUpdate.setOnClickListener {
            documentListener.onRequestClick(item)
        }
        val context = holder.binding.root.context
        /**
         * A new layout manager and a new nested adapter are created on every bind. The !! throws
         * if the request's document list is null, even though the check above accepts null.
         */
        holder.binding.documentsList.layoutManager = LinearLayoutManager(context)
        holder.binding.documentsList.adapter = BindingAdapter(
            RvRequestItemDocumentBinding::inflate,
            item.documents!!,
            { documentHolder: ViewHolder<RvRequestItemDocumentBinding>, document: RequestDocument, _ ->
                val c = documentHolder.binding.root.context
                documentHolder.binding.tvDocumentName.text = document.type?.name
                documentHolder.binding.tvDocumentFilename.text = document.name
                documentHolder.binding.tvDocumentFilename.setUnderline()
                
                documentHolder.binding.cardView.setOnClickListener {
                    documentListener.onDocumentClick(document)
                }
                
                // The denial text is hidden first so a recycled card never keeps the reason of a
                // previous document. Only INVALID and EXPIRED may show it again below.
                documentHolder.binding.tvDenialReason.hide()
                when (document.status) {
                    DocumentStatus2.VALID -> {
                        documentHolder.binding.ivDocumentStatus.setImageResource(R.drawable.ic_valid)
                        documentHolder.binding.cardView.setStrokeColor(
                            ContextCompat.getColor(
                                c,
                                R.color.c502
                            )
                        )
                    }
                    
                    DocumentStatus2.PENDING, DocumentStatus2.VALIDATING -> {
                        documentHolder.binding.ivDocumentStatus.setImageResource(R.drawable.ic_document_pending)
                        documentHolder.binding.cardView.setStrokeColor(
                            ContextCompat.getColor(
                                c,
                                R.color.c603
                            )
                        )
                    }
                    
                    DocumentStatus2.INVALID, DocumentStatus2.EXPIRED -> {
                        documentHolder.binding.ivDocumentStatus.setImageResource(R.drawable.ic_invalid)
                        // Invalid and expired documents get a tinted background as well as a
                        // stroke color, while the other handled statuses set only the stroke.
                        documentHolder.binding.cardView.setBackgroundColor(
                            ContextCompat.getColor(
                                c, R.color.c805
                            )
                        )
                        documentHolder.binding.cardView.setStrokeColor(
                            ContextCompat.getColor(
                                c, R.color.c802
                            )
                        )
                        if (document.comment.isNullOrEmpty()) {
                            documentHolder.binding.tvDenialReason.hide()
                        } else {
                            documentHolder.binding.tvDenialReason.show()
                            documentHolder.binding.tvDenialReason.text =
                                c.getString(R.string.my_requests_label_docs_refused) + " " + document.comment
                        }
                    }
                    
                    else -> {}
                }
                
                // Expired documents read as expired since the date, and every other status with a
                // date reads as expiring on it. With no date, the whole expiration layout is
                // hidden.
                if (document.expiresAt != null) {
                    documentHolder.binding.layoutExpirationDate.show()
                    if (document.status == DocumentStatus2.EXPIRED) {
                        documentHolder.binding.tvExpirationDate.text =
                            c.getString(R.string.my_requests_label_docs_expired_since) +
                                    " " + DateUtils
                                .formatDayMonthYearWithDefaults(document.expiresAt)
                    } else {
                        documentHolder.binding.tvExpirationDate.text =
                            c.getString(R.string.my_requests_label_docs_expires_on) +
                                    " " + DateUtils
                                .formatDayMonthYearWithDefaults(document.expiresAt)
                    }
                } else documentHolder.binding.layoutExpirationDate.hide()
            })
        /**
         * Binding the last position resets the counter, so a later full pass can expand the
         * matching request again. With 3 requests, this happens when position 2 is bound.
         */
        if (position == requests.size - 1) autoClickCount = 0
    }) {
    // onRequestClick receives the whole request from the update button, and onDocumentClick
    // receives a single document tapped in the nested list.
    interface DocumentListener {
        
        fun onRequestClick(request: Request)
        fun onDocumentClick(document: RequestDocument)
    }
    
    // Because it lives in the companion object, the counter is shared by every instance of this
    // adapter rather than kept per list.
    companion object {
        // Limits the automatic expansion of the request holding the given document to once per binding pass.
        var autoClickCount: Int = 0
    }
    
}
