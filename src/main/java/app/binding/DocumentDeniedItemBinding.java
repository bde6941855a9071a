/*
 * Binds one list row for a denied document, rooted at a ConstraintLayout. The row has a card, a
 * watch icon, an expiration-date block, and texts for the denial reason, the filename and the
 * document name. inflate builds it from R.layout.rv_new_request_item_document_denied, and bind
 * then resolves all eight children and either returns the holder or throws, naming the first
 * missing id. Holding these references lets callers update a row without searching the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class DocumentDeniedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivWatchDocument;

  @NonNull
  public final LinearLayout layoutExpirationDate;

  @NonNull
  public final TextView tvDenialReason;

  @NonNull
  public final TextView tvDocumentFilename;

  @NonNull
  public final TextView tvDocumentName;

  /**
   * Typed as ImageView, so it takes a drawable, not text. The lookup fails with ClassCastException
   * if the layout declares a different view class under this id.
   */
  @NonNull
  public final ImageView tvDocumentStatus;

  @NonNull
  public final TextView tvExpirationDate;

  private DocumentDeniedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView ivWatchDocument,
      @NonNull LinearLayout layoutExpirationDate, @NonNull TextView tvDenialReason,
      @NonNull TextView tvDocumentFilename, @NonNull TextView tvDocumentName,
      @NonNull ImageView tvDocumentStatus, @NonNull TextView tvExpirationDate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivWatchDocument = ivWatchDocument;
    this.layoutExpirationDate = layoutExpirationDate;
    this.tvDenialReason = tvDenialReason;
    this.tvDocumentFilename = tvDocumentFilename;
    this.tvDocumentName = tvDocumentName;
    this.tvDocumentStatus = tvDocumentStatus;
    this.tvExpirationDate = tvExpirationDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates detached, passing the parent only for layout parameters. When attachToParent
   * is true, addView is called on the parent, so a non-null parent must be given.
   */
  @NonNull
  public static DocumentDeniedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_new_request_item_document_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDeniedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup. For instance, with tv_denial_reason absent, cardView,
    // ivWatchDocument and layoutExpirationDate are found first and the exception names
    // tv_denial_reason.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_watch_document;
      ImageView ivWatchDocument = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchDocument == null) {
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

      id = R.id.tv_document_status;
      ImageView tvDocumentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentStatus == null) {
        break missingId;
      }

      id = R.id.tv_expiration_date;
      TextView tvExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDate == null) {
        break missingId;
      }

      // All eight lookups have succeeded. The root cast requires a ConstraintLayout at the top of
      // the layout.
      return new DocumentDeniedItemBinding((ConstraintLayout) rootView, cardView, ivWatchDocument,
          layoutExpirationDate, tvDenialReason, tvDocumentFilename, tvDocumentName, tvDocumentStatus,
          tvExpirationDate);
    }
    // Turns the number in id back into its resource name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
