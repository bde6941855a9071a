/*
 * Binds each denied document of a request into a card row. Each row shows the document type name,
 * the underlined filename, a refusal line built from the comment, and an expiration line whose
 * wording depends on whether the status is EXPIRED. The adapter starts with an empty list, so rows
 * appear only once data is supplied through the base adapter. Tapping a card hands the bound
 * document to the listener's viewDocument.
 */
package app.requests.documents

import app.documents2.DocumentStatus2
import app.documents2.RequestDocument
import app.error.DateUtils
import app.error.appContext
import app.error.setGone
import app.error.setUnderline
import app.error.setVisible
import app.binding.DocumentDeniedItemBinding as RvNewRequestItemDocumentDeniedBinding
import fr.torrolix.grandlac.views.hide
import fr.torrolix.romeairportbus.R
import recycler.BindingAdapter
import recycler.BindingViewHolder as ViewHolder

class DeniedDocumentsAdapter(
    documentListener: DocumentListener,
    
    ) : BindingAdapter<RequestDocument, RvNewRequestItemDocumentDeniedBinding>(
    RvNewRequestItemDocumentDeniedBinding::inflate, emptyList(),
    { holder: ViewHolder<RvNewRequestItemDocumentDeniedBinding>,
      item: RequestDocument,
      _ ->
        
        val c = holder.binding.root.context
        holder.binding.tvDocumentFilename.setUnderline()
        holder.binding.tvDocumentName.text = item.type?.name
        holder.binding.tvDocumentFilename.text = item.name
        
        /**
         * With no comment, the refusal line is removed from layout. Otherwise it shows the refused
         * label resource, then a space, then the comment text.
         */
        if (item.comment.isNullOrEmpty())
            holder.binding.tvDenialReason.setGone()
        else {
            holder.binding.tvDenialReason.setVisible()
            holder.binding.tvDenialReason.text =
                appContext.getString(R.string.my_requests_label_docs_refused) + " " +
                        item.comment
        }
        
        if (item.expiresAt != null) {
            holder.binding.layoutExpirationDate.setVisible()
            // An EXPIRED document uses the expired-since label. Any other status that has a date
            // uses the expires-on label, and both are followed by the formatted expiresAt date.
            if (item.status == DocumentStatus2.EXPIRED) {
                holder.binding.tvExpirationDate.text =
                    c.getString(R.string.my_requests_label_docs_expired_since) + " " +
                            DateUtils.formatDayMonthYearWithDefaults(item.expiresAt)
            } else {
                holder.binding.tvExpirationDate.text =
                    c.getString(R.string.my_requests_label_docs_expires_on) + " " +
                            DateUtils.formatDayMonthYearWithDefaults(item.expiresAt)
            }
            
        } else {
            holder.binding.layoutExpirationDate.hide()
        }
        
        holder.binding.cardView.setOnClickListener {
            documentListener.viewDocument(item)
        }
    }
)
