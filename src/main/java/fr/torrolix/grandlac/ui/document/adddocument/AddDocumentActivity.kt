/*
 * Hosts the add-document fragment and returns the file it produces. The document type name,
 * description and uuid come from the launching intent's extras on first creation or from saved
 * state after recreation, and onSaveInstanceState writes them back. The fragment is added only on
 * first creation and receives the name and description. When render gets ShowFileState, the
 * activity returns RESULT_OK with the file path and the stored uuid, then finishes. System back,
 * the toolbar back view and home all finish the activity without calling setResult.
 */
package fr.torrolix.grandlac.ui.document.adddocument

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviActivity
import document.addpdf.AddDocumentFragment
import document.addpdf.AddDocumentViewModel
import document.addpdf.DocumentAction
import document.addpdf.DocumentUiState
import app.binding.ActivityScanBinding
import fr.torrolix.romeairportbus.R
import app.error.setGone
import app.error.setVisible

class AddDocumentActivity : MviActivity<ActivityScanBinding, DocumentAction, DocumentUiState, AddDocumentViewModel>() {
    override val bindingInflater: (LayoutInflater) -> ActivityScanBinding = ActivityScanBinding::inflate
    /**
     * These three values are kept in fields so they survive recreation through
     * onSaveInstanceState.
     */
    private var documentTypeName: String? = null
    private var documentTypeDescription: String? = null
    private var documentUuid: String? = null

    private fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves every field unchanged, and a missing key sets that field to null.
        savedInstanceState?.let {
            documentTypeName = it.getString(KEY_DOCUMENT_TYPE_NAME)
            documentUuid = it.getString(KEY_DOCUMENT_UUID)
            documentTypeDescription = it.getString(KEY_DOCUMENT_TYPE_DESCRIPTION)
        }
    }

    public override fun render(ui: DocumentUiState) {
        if (ui is DocumentUiState.ShowFileState) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putString(KEY_DOCUMENT_FILE_PATH, ui.filePath)
            // The uuid taken from the extras or saved state is returned unchanged next to the
            // path.
            bundle.putString(KEY_DOCUMENT_UUID, documentUuid)
            resultIntent.putExtras(bundle)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.toolbarMain)
        // Hides the standard up arrow, and the toolbar's own back view is shown in its place.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.toolbar.navigationBack.setVisible()
        binding.toolbar.profile.setGone()
        binding.toolbar.navigationBack.setOnClickListener(::onBackClicked)

        // Saved state takes priority over the intent extras. If neither exists, all three fields
        // stay null.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            restoreState(intent.extras)
        }

        // This runs only on first creation. On recreation the fragment manager restores the
        // fragment and its back stack entry.
        if (savedInstanceState == null) {
            // Uses the same tag for the replace and the back stack entry.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    AddDocumentFragment.newInstance(documentTypeName, documentTypeDescription), "PdfDocumentFragment"
                )
                .addToBackStack("PdfDocumentFragment")
                .commit()
        }

        // Enabled from the start, so system back finishes the whole activity instead of only
        // removing the fragment's back stack entry.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null value is stored as null and comes back as null in restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_DOCUMENT_TYPE_NAME, documentTypeName)
        outState.putString(KEY_DOCUMENT_UUID, documentUuid)
        outState.putString(KEY_DOCUMENT_TYPE_DESCRIPTION, documentTypeDescription)
        super.onSaveInstanceState(outState)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun createTranslator(): AddDocumentViewModel {
        return ViewModelProvider(this, BaseViewModel.Companion).get(AddDocumentViewModel::class.java)
    }

    /**
     * These keys are shared by the intent extras, the saved state and the result intent. The
     * result carries only the file path and the uuid.
     */
    companion object {
        const val KEY_DOCUMENT_TYPE_NAME = "KEY_DOCUMENT_TYPE_NAME"
        const val KEY_DOCUMENT_TYPE_DESCRIPTION = "KEY_DOCUMENT_TYPE_DESCRIPTION"
        const val KEY_DOCUMENT_UUID = "KEY_DOCUMENT_UUID"
        const val KEY_DOCUMENT_FILE_PATH = "KEY_DOCUMENT_FILE_PATH"
    }
}
