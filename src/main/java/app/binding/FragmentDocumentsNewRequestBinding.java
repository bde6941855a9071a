/*
 * Maps the views of the fragment_documents_new_request layout onto typed final fields, so callers
 * reach them without repeated id lookups. inflate builds the view tree from that layout, attaches
 * it if asked, and hands the root to bind. bind can also be called alone on a tree inflated
 * elsewhere. It looks up each required id in turn and either returns a fully populated binding or
 * throws, naming the first id it could not find. The document_progress view is not kept as a view
 * but wrapped in a nested ProgressCounterBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

/** Generated ViewBinding implementation. */
public final class FragmentDocumentsNewRequestBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to ConstraintLayout,
   * so a layout with a different root type fails there with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final Button btnSendRequest;

  public final LinearLayout header;

  public final Space headerSpacer;

  public final FrameLayout layoutProgress;

  public final MaterialCardView card;

  public final ConstraintLayout requiredDocuments;

  public final ConstraintLayout deniedDocuments;

  /**
   * Built from the view with id document_progress rather than holding that view, so its inner
   * views are reached through this nested binding.
   */
  public final ProgressCounterBinding documentProgress;

  public final RecyclerView rvRequiredDocuments;

  public final RecyclerView rvDeniedDocuments;

  public final TextView tvDeniedDocumentsTitle;

  public final TextView tvAddDocumentsTitle;

  public final TextView tvProductName;

  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind. The argument order must match the call at the end
   * of bind, which differs from the order in which the views are looked up.
   */
  private FragmentDocumentsNewRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSendRequest, @NonNull LinearLayout header, @NonNull Space headerSpacer,
      @NonNull FrameLayout layoutProgress, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout requiredDocuments, @NonNull ConstraintLayout deniedDocuments,
      @NonNull ProgressCounterBinding documentProgress, @NonNull RecyclerView rvRequiredDocuments,
      @NonNull RecyclerView rvDeniedDocuments, @NonNull TextView tvDeniedDocumentsTitle,
      @NonNull TextView tvAddDocumentsTitle, @NonNull TextView tvProductName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSendRequest = btnSendRequest;
    this.header = header;
    this.headerSpacer = headerSpacer;
    this.layoutProgress = layoutProgress;
    this.card = card;
    this.requiredDocuments = requiredDocuments;
    this.deniedDocuments = deniedDocuments;
    this.documentProgress = documentProgress;
    this.rvRequiredDocuments = rvRequiredDocuments;
    this.rvDeniedDocuments = rvDeniedDocuments;
    this.tvDeniedDocumentsTitle = tvDeniedDocumentsTitle;
    this.tvAddDocumentsTitle = tvAddDocumentsTitle;
    this.tvProductName = tvProductName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsNewRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets a non-null parent supply layout parameters
    // for the root, while the attach itself is left to the step below.
    View root = inflater.inflate(R.layout.fragment_documents_new_request, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsNewRequestBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A lookup that returns null breaks out of this block, skipping the constructor and falling
    // through to the throw below, so all fourteen views must be present for a binding to be
    // returned.
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are missing only the
      // first in that order is reported.
      id = R.id.btn_send_request;
      Button btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.denied_documents;
      ConstraintLayout deniedDocuments = ViewBindings.findChildViewById(rootView, id);
      if (deniedDocuments == null) {
        break missingId;
      }

      id = R.id.document_progress;
      View documentProgress = ViewBindings.findChildViewById(rootView, id);
      if (documentProgress == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind is never handed null.
      ProgressCounterBinding binding_documentProgress = ProgressCounterBinding.bind(documentProgress);

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_spacer;
      Space headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.required_documents;
      ConstraintLayout requiredDocuments = ViewBindings.findChildViewById(rootView, id);
      if (requiredDocuments == null) {
        break missingId;
      }

      id = R.id.rv_denied_documents;
      RecyclerView rvDeniedDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvDeniedDocuments == null) {
        break missingId;
      }

      id = R.id.rv_required_documents;
      RecyclerView rvRequiredDocuments = ViewBindings.findChildViewById(rootView, id);
      if (rvRequiredDocuments == null) {
        break missingId;
      }

      id = R.id.tv_add_documents_title;
      TextView tvAddDocumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDocumentsTitle == null) {
        break missingId;
      }

      id = R.id.tv_denied_documents_title;
      TextView tvDeniedDocumentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeniedDocumentsTitle == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout, matching the type of the
      // rootView field.
      return new FragmentDocumentsNewRequestBinding((ConstraintLayout) rootView, btnSendRequest,
          header, headerSpacer, layoutProgress, card, requiredDocuments, deniedDocuments,
          binding_documentProgress, rvRequiredDocuments, rvDeniedDocuments, tvDeniedDocumentsTitle,
          tvAddDocumentsTitle, tvProductName, tvTitle);
    }
    // Reached only through a break, with id still holding the lookup that came back null. For
    // example, if btn_send_request is found but card is not, id is R.id.card and the message ends
    // with its full resource name in package:id/card form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
