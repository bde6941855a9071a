/*
 * Binds a layout holding a title TextView and a WebView, exposing them as title and content. Only
 * bind is offered, so the caller must supply a tree inflated elsewhere whose root is a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

/** Generated ViewBinding implementation. */
public final class InformationsWebViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id tv_title. The field name differs from both the id and the constructor
   * parameter.
   */
  public final TextView title;

  /**
   * Holds the view with id webview_informations under the name content.
   */
  public final WebView content;

  private InformationsWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull WebView webviewInformations) {
    this.rootView = rootView;
    this.title = tvTitle;
    this.content = webviewInformations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups are confined to rootView's tree, so the tv_title id used by other layouts does not
   * interfere. If webview_informations is absent, the message names that id.
   */
  @NonNull
  public static InformationsWebViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview_informations;
      WebView webviewInformations = ViewBindings.findChildViewById(rootView, id);
      if (webviewInformations == null) {
        break missingId;
      }

      return new InformationsWebViewBinding((ConstraintLayout) rootView, tvTitle,
          webviewInformations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
