/*
 * Binds layout_my_documents_list: a LinearLayout root holding documents_recycler and the
 * layout_update_document_msg block. The layout can be inflated on its own through inflate. It is
 * also bound in place when FragmentMyDocumentsNewBinding.bind passes it the included view. Either
 * way bind looks up the two children in order and throws NullPointerException naming the first one
 * that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.romeairportbus.R;

/**
 * Holds the views of layout_my_documents_list: the list of the user's documents with the banner
 * asking to update expired or refused ones.
 */
public final class MyDocumentsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView documentsRecycler;

  @NonNull
  public final ConstraintLayout layoutUpdateDocumentMsg;

  private MyDocumentsListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView documentsRecycler, @NonNull ConstraintLayout layoutUpdateDocumentMsg) {
    this.rootView = rootView;
    this.documentsRecycler = documentsRecycler;
    this.layoutUpdateDocumentMsg = layoutUpdateDocumentMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDocumentsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root keeps only its own layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDocumentsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.layout_my_documents_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDocumentsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById is generic, so the cast happens at this assignment. A view with this id
      // but another type gives ClassCastException rather than the missing-view message.
      id = R.id.documents_recycler;
      RecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.layout_update_document_msg;
      ConstraintLayout layoutUpdateDocumentMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateDocumentMsg == null) {
        break missingId;
      }

      // On the nested path the included view itself becomes rootView, so the include must resolve
      // to a LinearLayout or this cast throws.
      return new MyDocumentsListBinding((LinearLayout) rootView, documentsRecycler, layoutUpdateDocumentMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
