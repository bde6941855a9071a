/*
 * Holds the two views of one item_add_document view, a preview ImageView and a MaterialCardView,
 * under a RelativeLayout root. bind checks both ids below the root and builds the binding only
 * when both are present. inflate first creates a fresh tree and then runs the same bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddDocumentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDocumentPreview;

  @NonNull
  public final MaterialCardView layoutAddDocument;

  private AddDocumentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDocumentPreview, @NonNull MaterialCardView layoutAddDocument) {
    this.rootView = rootView;
    this.ivDocumentPreview = ivDocumentPreview;
    this.layoutAddDocument = layoutAddDocument;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters. The view is attached below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_add_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDocumentItemBinding bind(@NonNull View rootView) {
    int id;
    // iv_document_preview is checked before layout_add_document, so if both are absent the error
    // names iv_document_preview.
    missingId: {
      id = R.id.iv_document_preview;
      ImageView ivDocumentPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentPreview == null) {
        break missingId;
      }

      id = R.id.layout_add_document;
      MaterialCardView layoutAddDocument = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutAddDocument == null) {
        break missingId;
      }

      // The root itself is never searched, so it is cast here. A root that is not a RelativeLayout
      // throws ClassCastException.
      return new AddDocumentItemBinding((RelativeLayout) rootView, ivDocumentPreview,
          layoutAddDocument);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
