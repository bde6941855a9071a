/*
 * Binds an expandable request card made of several parts. They are the root MaterialCardView, a
 * content layout, a name row with its text, status and expand icons, a documents ConstraintLayout,
 * a RecyclerView and an update button. bind checks eight children in a fixed order and reuses the
 * root as the card field. It then builds the binding or throws naming the first missing id;
 * inflate funnels into bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RvItemRequestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView documentsList;

  @NonNull
  public final ConstraintLayout documentsListLayout;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final LinearLayout requestNameLayout;

  @NonNull
  public final TextView requestNameText;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Named btnUpdate but filled from the updateButton parameter found under R.id.btn_update.
   */
  @NonNull
  public final Button btnUpdate;

  private RvItemRequestBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView documentsList,
      @NonNull ConstraintLayout documentsListLayout, @NonNull ImageView expandIcon,
      @NonNull LinearLayout requestNameLayout, @NonNull TextView requestNameText,
      @NonNull ImageView statusIcon, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.card = card;
    this.contentLayout = contentLayout;
    this.documentsList = documentsList;
    this.documentsListLayout = documentsListLayout;
    this.expandIcon = expandIcon;
    this.requestNameLayout = requestNameLayout;
    this.requestNameText = requestNameText;
    this.statusIcon = statusIcon;
    this.btnUpdate = updateButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_item_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemRequestBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_update;
      Button updateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root cast sits after the first lookup. With btn_update missing, the
      // NullPointerException comes first; with btn_update present and the wrong root type, this
      // line fails with ClassCastException.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.iv_expand_request;
      ImageView expandIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.iv_request_status;
      ImageView statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      // Shares R.id.layout with the document item; the search stays within this root.
      id = R.id.layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_documents_list;
      ConstraintLayout documentsListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentsListLayout == null) {
        break missingId;
      }

      id = R.id.layout_request_name;
      LinearLayout requestNameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (requestNameLayout == null) {
        break missingId;
      }

      // Checked after the three layouts; if layout_documents_list is missing, this list is never
      // looked up.
      id = R.id.rv_request_document_list;
      RecyclerView documentsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (documentsList == null) {
        break missingId;
      }

      id = R.id.tv_request_name;
      TextView requestNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requestNameText == null) {
        break missingId;
      }

      // Argument order follows the constructor: contentLayout precedes documentsList, and the
      // update button comes last.
      return new RvItemRequestBinding((MaterialCardView) rootView, card, contentLayout,
          documentsList, documentsListLayout, expandIcon, requestNameLayout, requestNameText,
          statusIcon, updateButton);
    }
    // Reached only via a break, so id names the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
