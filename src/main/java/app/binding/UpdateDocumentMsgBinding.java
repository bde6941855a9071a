/*
 * Wraps a message layout with a ConstraintLayout root, exposing an info card, a LinearLayout and a
 * RecyclerView as typed fields. Only bind is offered, so the caller supplies an already inflated
 * tree. bind finds the three children in order and throws, naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class UpdateDocumentMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardInfo;

  /**
   * Found under R.id.layout_update_document_msg; the words in the field name and the id are in a
   * different order.
   */
  @NonNull
  public final LinearLayout updateDocumentMsgLayout;

  /**
   * Found under R.id.rv_document_list; the field name drops the rv_ prefix.
   */
  @NonNull
  public final RecyclerView documentList;

  private UpdateDocumentMsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardInfo, @NonNull LinearLayout updateDocumentMsgLayout,
      @NonNull RecyclerView documentList) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.updateDocumentMsgLayout = updateDocumentMsgLayout;
    this.documentList = documentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDocumentMsgBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.card_info;
      MaterialCardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.layout_update_document_msg;
      LinearLayout updateDocumentMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateDocumentMsgLayout == null) {
        break missingId;
      }

      id = R.id.rv_document_list;
      RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException, even
      // with all three children found.
      return new UpdateDocumentMsgBinding((ConstraintLayout) rootView, cardInfo,
          updateDocumentMsgLayout, documentList);
    }
    // For example, a tree with card_info but no layout_update_document_msg reports that id, and
    // rv_document_list is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
