/*
 * Launches AddDocumentActivity for one requested document and reads back what it produced.
 * createIntent copies the request's type name, type description and uuid into extras; the type
 * fields are null when the request has no type. parseResult pulls the file path and uuid back out
 * of the returned intent.
 */
package document.addpdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import app.documents2.RequestDocument
import fr.torrolix.grandlac.ui.document.adddocument.AddDocumentActivity

class AddDocumentContract : ActivityResultContract<RequestDocument, AddPdfDocumentResult>() {
    override fun createIntent(context: Context, input: RequestDocument): Intent {
        return Intent(context, AddDocumentActivity::class.java).also {
            val args = Bundle().apply {
                putString("KEY_DOCUMENT_TYPE_NAME", input.type?.name)
                putString("KEY_DOCUMENT_TYPE_DESCRIPTION", input.type?.description)
                putString("KEY_DOCUMENT_UUID", input.uuid)
            }
            it.putExtras(args)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AddPdfDocumentResult {
        // The result code is not checked, and a null intent gives a result with both fields null.
        val filePath = intent?.getStringExtra("KEY_DOCUMENT_FILE_PATH")
        val uuid = intent?.getStringExtra("KEY_DOCUMENT_UUID")
        return AddPdfDocumentResult(filePath, uuid)
    }
}
