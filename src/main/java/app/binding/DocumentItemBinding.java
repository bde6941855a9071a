/*
 * Collects the four required views of layout item_document — two images, a MaterialCardView and a
 * TextView — under one object rooted at a ConstraintLayout. inflate creates the tree without
 * attaching it, attaches it by hand when asked, then hands the root to bind. bind resolves each id
 * in turn and stops at the first failure, throwing with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDocument;

  @NonNull
  public final ImageView ivDocumentValid;

  /**
   * cardDocument is resolved from the layout id materialCardView; the field name and the id
   * differ, so only the lookup in bind links them.
   */
  @NonNull
  public final MaterialCardView cardDocument;

  @NonNull
  public final TextView tvDocumentFilename;

  private DocumentItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDocument,
      @NonNull ImageView ivDocumentValid, @NonNull MaterialCardView cardDocument,
      @NonNull TextView tvDocumentFilename) {
    this.rootView = rootView;
    this.ivDocument = ivDocument;
    this.ivDocumentValid = ivDocumentValid;
    this.cardDocument = cardDocument;
    this.tvDocumentFilename = tvDocumentFilename;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_document, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Code after this block runs only through a break, so id always holds a lookup that returned
    // null there; if only iv_document_valid is absent, ivDocument succeeds and the thrown message
    // names iv_document_valid.
    missingId: {
      id = R.id.iv_document;
      ImageView ivDocument = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDocument == null) {
        break missingId;
      }

      id = R.id.iv_document_valid;
      ImageView ivDocumentValid = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentValid == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView cardDocument = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardDocument == null) {
        break missingId;
      }

      id = R.id.tv_document_filename;
      TextView tvDocumentFilename = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentFilename == null) {
        break missingId;
      }

      return new DocumentItemBinding((ConstraintLayout) rootView, ivDocument, ivDocumentValid,
          cardDocument, tvDocumentFilename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
