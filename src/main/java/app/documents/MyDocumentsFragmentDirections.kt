package app.documents

import android.os.Bundle
import androidx.navigation.NavDirections
import fr.torrolix.romeairportbus.R

/**
 * Navigation from My documents, as Safe Args would generate it. A document's detail is shown in My
 * submissions, which expands the submission holding that document (its "userId" argument carries
 * the document id to the requests adapter).
 */
class MyDocumentsFragmentDirections private constructor() {

    class ToDocumentDetail : NavDirections {
        private val arguments = HashMap<String, Any?>()

        fun setDocumentId(documentId: String?): ToDocumentDetail {
            arguments["userId"] = documentId
            return this
        }

        val documentId: String?
            get() = arguments["userId"] as String?

        override fun getActionId(): Int = R.id.navigation_my_requests

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("userId", documentId)
            return result
        }
    }

    companion object {
        fun toDocumentDetail(): ToDocumentDetail = ToDocumentDetail()
    }
}
