/*
 * Binds a document row card: the root MaterialCardView, a content ConstraintLayout, three
 * LinearLayout sections and five text views, among them the access-request and update links. bind
 * first casts the root to fill the card field. It then checks ten children in a fixed order and
 * either builds the binding or throws naming the first missing id. inflate routes through bind,
 * and the root is stored twice, as rootView and as card.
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

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RvItemMyDocumentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same instance as rootView; bind fills it from the root cast, not from a lookup.
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * Field and parameter names differ: the fields layoutAccessRequest, ivDocumentStatus and
   * layoutUpdateDocument are fed by the parameters accessRequestLayout, documentStatusIcon and
   * updateDocumentLayout.
   */
  @NonNull
  public final LinearLayout layoutAccessRequest;

  @NonNull
  public final TextView accessRequestLink;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivDocumentStatus;

  @NonNull
  public final LinearLayout documentStatusLayout;

  @NonNull
  public final TextView documentName;

  @NonNull
  public final TextView documentNumber;

  @NonNull
  public final TextView documentStatus;

  @NonNull
  public final LinearLayout layoutUpdateDocument;

  @NonNull
  public final TextView updateDocumentLink;

  private RvItemMyDocumentBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull LinearLayout accessRequestLayout,
      @NonNull TextView accessRequestLink, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView documentStatusIcon, @NonNull LinearLayout documentStatusLayout,
      @NonNull TextView documentName, @NonNull TextView documentNumber,
      @NonNull TextView documentStatus, @NonNull LinearLayout updateDocumentLayout,
      @NonNull TextView updateDocumentLink) {
    this.rootView = rootView;
    this.card = card;
    this.layoutAccessRequest = accessRequestLayout;
    this.accessRequestLink = accessRequestLink;
    this.contentLayout = contentLayout;
    this.ivDocumentStatus = documentStatusIcon;
    this.documentStatusLayout = documentStatusLayout;
    this.documentName = documentName;
    this.documentNumber = documentNumber;
    this.documentStatus = documentStatus;
    this.layoutUpdateDocument = updateDocumentLayout;
    this.updateDocumentLink = updateDocumentLink;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemMyDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it by hand when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_my_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemMyDocumentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    MaterialCardView card = (MaterialCardView) rootView;

    int id;
    missingId: {
      // Order follows the id names alphabetically; with both tv_document_name and
      // tv_document_status absent, only tv_document_name is reported.
      id = R.id.iv_document_status;
      ImageView documentStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (documentStatusIcon == null) {
        break missingId;
      }

      // R.id.layout is also looked up by the request item binding; the search stays within this
      // root, so only this row's view matches.
      id = R.id.layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_access_request;
      LinearLayout accessRequestLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (accessRequestLayout == null) {
        break missingId;
      }

      id = R.id.layout_document_status;
      LinearLayout documentStatusLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentStatusLayout == null) {
        break missingId;
      }

      id = R.id.layout_update_document;
      LinearLayout updateDocumentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (updateDocumentLayout == null) {
        break missingId;
      }

      id = R.id.tv_access_request_link;
      TextView accessRequestLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accessRequestLink == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView documentName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentName == null) {
        break missingId;
      }

      id = R.id.tv_document_number;
      TextView documentNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentNumber == null) {
        break missingId;
      }

      id = R.id.tv_document_status;
      TextView documentStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentStatus == null) {
        break missingId;
      }

      id = R.id.tv_update_document_link;
      TextView updateDocumentLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateDocumentLink == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside card, so both fields end up holding the same
      // object.
      return new RvItemMyDocumentBinding((MaterialCardView) rootView, card, accessRequestLayout,
          accessRequestLink, contentLayout, documentStatusIcon, documentStatusLayout, documentName,
          documentNumber, documentStatus, updateDocumentLayout, updateDocumentLink);
    }
    // Reached only by a break; id holds the first missing id at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
