/*
 * Shows a document file in a DocumentViewerFragment under a toolbar, and can pass the same file to
 * another app. Three intent extras control it: the type extra becomes the toolbar title, and the
 * URI extra is the file path used for both the fragment and the chooser. The open-with flag
 * decides whether the menu item that launches the chooser is visible.
 */
package fr.torrolix.grandlac.ui.document.viewer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.FileProvider
import app.arch.BaseActivity
import app.binding.DocumentViewerBinding as ActivityDocumentViewerBinding
import fr.torrolix.romeairportbus.R
import timber.log.Timber
import viewer.DocumentViewerFragment
import java.io.File
import java.util.Locale

class DocumentViewerActivity : BaseActivity<ActivityDocumentViewerBinding>() {
  companion object ViewerCompanion {
    const val URI_PARAM_KEY = "uri_Key"
    const val TYPE_PARAM_KEY = "type_Key"
    const val OPEN_WITH_KEY = "open_with"
  }

  override val bindingInflater: (LayoutInflater) -> ActivityDocumentViewerBinding
    get() = ActivityDocumentViewerBinding::inflate


  private fun openWithChooser(file: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    // Read permission lets the chosen app open the content URI, which it could not access
    // otherwise.
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
    // The authority must match a FileProvider declared for this package, or getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(
      this,
      applicationContext.packageName + ".provider", file
    )
    // The extension is compared case-insensitively, so "scan.JPG" maps to image/jpeg, and any
    // other extension, including none, is sent as a PDF.
    val type =  when (file.extension.lowercase(Locale.ROOT)) {
     "png" ->  "image/png"
     "jpg" -> "image/jpeg"
      else -> "application/pdf"
    }

    intent.setDataAndType(uri, type)
    try {
      startActivity(Intent.createChooser(intent, ""))
    } catch (e: ActivityNotFoundException) {
      // If no app can handle the intent, the error is only logged and the user sees nothing.
      Timber.d(e)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)
    setSupportActionBar(binding.toolbar)
    val actionBar = supportActionBar
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true)
      actionBar.setDisplayShowHomeEnabled(true)
      actionBar.setDisplayShowTitleEnabled(false)
    }
    binding.toolbar.title = intent.getStringExtra(TYPE_PARAM_KEY)
    binding.toolbar.setNavigationIcon(R.drawable.ic_navigation_back)

    // On recreation the fragment manager restores the existing fragment, and replacing it here
    // would discard that restored state.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
        .replace(R.id.container, DocumentViewerFragment.newInstance(intent.getStringExtra(URI_PARAM_KEY)!!), "DocumentViewerFragment")
        .commit()
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_pdf, menu)
    menu.findItem(R.id.open_with)?.let {
      // The item stays hidden unless the caller explicitly passes true for the open-with extra.
      it.isVisible = intent.getBooleanExtra(OPEN_WITH_KEY, false)

    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        finish()
        return true
      }

      R.id.open_with -> {
        // The URI extra is treated as a plain file path here, so it must name a local file
        // reachable by the FileProvider.
        openWithChooser(File(intent.getStringExtra(URI_PARAM_KEY)!!))
        return true
      }

      else -> return super.onOptionsItemSelected(item)
    }
  }
}
