/*
 * Binds a list row describing one document of a request: a ConstraintLayout root with a card,
 * status and view-document icons, a container for the expiration date, and texts for the document
 * name, file name, expiration date and denial reason. inflate builds rv_request_item_document
 * without attaching it, optionally adds it to the parent, then calls bind. bind looks up the eight
 * children in a fixed order and builds the instance only when all of them exist. Otherwise it
 * throws a NullPointerException whose message is the first missing view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class RvRequestItemDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivDocumentStatus;

  @NonNull
  public final ImageView ivViewDocument;

  @NonNull
  public final LinearLayout layoutExpirationDate;

  @NonNull
  public final TextView tvDenialReason;

  @NonNull
  public final TextView tvDocumentFilename;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvExpirationDate;

  private RvRequestItemDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivDocumentStatus,
      @NonNull ImageView ivViewDocument, @NonNull LinearLayout layoutExpirationDate,
      @NonNull TextView tvDenialReason, @NonNull TextView tvDocumentFilename,
      @NonNull TextView tvDocumentName, @NonNull TextView tvExpirationDate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDocumentStatus = ivDocumentStatus;
    this.ivViewDocument = ivViewDocument;
    this.layoutExpirationDate = layoutExpirationDate;
    this.tvDenialReason = tvDenialReason;
    this.tvDocumentFilename = tvDocumentFilename;
    this.tvDocumentName = tvDocumentName;
    this.tvExpirationDate = tvExpirationDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is required to be non-null because inflation uses it for layout parameters; the row is
   * added to it only when attachToParent is true.
   */
  @NonNull
  public static RvRequestItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_request_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvRequestItemDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The lookup order runs from cardView to tv_expiration_date; if iv_view_document and
    // tv_denial_reason are both missing, the error reports iv_view_document.
    missingId: {
      // Unlike the other ids in this row, this one is camelCase, so R.id.cardView must match that
      // exact name in the layout.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_document_status;
      ImageView ivDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentStatus == null) {
        break missingId;
      }

      id = R.id.iv_view_document;
      ImageView ivViewDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivViewDocument == null) {
        break missingId;
      }

      id = R.id.layout_expiration_date;
      LinearLayout layoutExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpirationDate == null) {
        break missingId;
      }

      id = R.id.tv_denial_reason;
      TextView tvDenialReason = ViewBindings.findChildViewById(rootView, id);
      if (tvDenialReason == null) {
        break missingId;
      }

      id = R.id.tv_document_filename;
      TextView tvDocumentFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentFilename == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_expiration_date;
      TextView tvExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws ClassCastException here.
      return new RvRequestItemDocumentBinding((ConstraintLayout) rootView, cardView, ivDocumentStatus,
          ivViewDocument, layoutExpirationDate, tvDenialReason, tvDocumentFilename, tvDocumentName,
          tvExpirationDate);
    }
    // Reached only through a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
