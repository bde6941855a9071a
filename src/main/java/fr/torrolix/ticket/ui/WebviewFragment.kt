/*
 * Shows a web page whose address comes from the navigation arguments, loading it into the layout's
 * WebView with JavaScript turned on once the view exists.
 */
package fr.torrolix.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.arch.BaseFragment
import app.binding.WebViewBinding
import profile.WebviewFragmentArgs

class WebviewFragment : BaseFragment<WebViewBinding>() {

  /**
   * Despite its name, this holds the navigation arguments, read lazily through navArgs.
   */
  private val viewModel: WebviewFragmentArgs by navArgs()

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> WebViewBinding get() =
    { inflater, container, attachToRoot -> WebViewBinding.inflate(inflater, container, attachToRoot) }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.loadUrl(viewModel.url)
  }
}
