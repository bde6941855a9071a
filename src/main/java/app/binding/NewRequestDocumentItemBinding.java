/*
 * Gives typed access to the rv_new_request_item_document layout: a card with add and delete
 * buttons, three images, an inner ConstraintLayout and two texts. inflate produces the tree and
 * passes its root to bind. bind looks up eight child ids in field order and takes the root itself
 * as cardView. It builds an instance only when all eight were found, and otherwise throws naming
 * the first absent id. Fields are public and final, so an instance keeps pointing at the same
 * views for its whole life.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class NewRequestDocumentItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnAddDocument;

  @NonNull
  public final MaterialButton btnDeleteDocument;

  /**
   * Same object as the root, taken by cast in bind, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivDocumentIcon;

  @NonNull
  public final ImageView ivDocumentValid;

  @NonNull
  public final ImageView ivDocumentView;

  @NonNull
  public final ConstraintLayout newRequestLayout;

  @NonNull
  public final TextView tvDocumentFilename;

  @NonNull
  public final TextView documentName;

  /**
   * Parameter names differ from field names; for example, documentFilename fills
   * tvDocumentFilename. The argument order must match what bind passes, since three ImageView and
   * two TextView parameters share types, and a swap would still compile.
   */
  private NewRequestDocumentItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton addDocumentButton, @NonNull MaterialButton deleteDocumentButton,
      @NonNull MaterialCardView cardView, @NonNull ImageView documentIcon,
      @NonNull ImageView documentValid, @NonNull ImageView documentView,
      @NonNull ConstraintLayout newRequestLayout, @NonNull TextView documentFilename,
      @NonNull TextView documentName) {
    this.rootView = rootView;
    this.btnAddDocument = addDocumentButton;
    this.btnDeleteDocument = deleteDocumentButton;
    this.cardView = cardView;
    this.ivDocumentIcon = documentIcon;
    this.ivDocumentValid = documentValid;
    this.ivDocumentView = documentView;
    this.newRequestLayout = newRequestLayout;
    this.tvDocumentFilename = documentFilename;
    this.documentName = documentName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewRequestDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters, so bind receives the new root. addView
    // attaches it afterwards when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_new_request_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewRequestDocumentItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_add_document;
      MaterialButton addDocumentButton = ViewBindings.findChildViewById(rootView, id);
      if (addDocumentButton == null) {
        break missingId;
      }

      id = R.id.btn_delete_document;
      MaterialButton deleteDocumentButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDocumentButton == null) {
        break missingId;
      }

      // Not looked up: the child search covers only descendants, so the root is cast instead. The
      // cast fails if the layout root is another type.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.iv_document_icon;
      ImageView documentIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentIcon == null) {
        break missingId;
      }

      id = R.id.iv_document_valid;
      ImageView documentValid = ViewBindings.findChildViewById(rootView, id);
      if (documentValid == null) {
        break missingId;
      }

      id = R.id.iv_document_view;
      ImageView documentView = ViewBindings.findChildViewById(rootView, id);
      if (documentView == null) {
        break missingId;
      }

      id = R.id.layout_new_request_document;
      ConstraintLayout newRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (newRequestLayout == null) {
        break missingId;
      }

      id = R.id.tv_document_filename;
      TextView documentFilename = ViewBindings.findChildViewById(rootView, id);
      if (documentFilename == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView documentName = ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. For instance, if only tv_document_name were
      // missing, seven views would be found and then discarded before the throw below.
      return new NewRequestDocumentItemBinding((MaterialCardView) rootView, addDocumentButton,
          deleteDocumentButton, cardView, documentIcon, documentValid, documentView,
          newRequestLayout, documentFilename, documentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
