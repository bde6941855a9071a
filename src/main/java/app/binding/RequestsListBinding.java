/*
 * Wraps a requests-list layout whose ConstraintLayout root holds a single RecyclerView, exposing
 * that list as a typed field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class RequestsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvRequestsList;

  private RequestsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvRequestsList) {
    this.rootView = rootView;
    this.rvRequestsList = rvRequestsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate, so callers pass an already inflated view. With only one required child, a
   * plain if replaces the labeled block, and the root is cast to ConstraintLayout only after the
   * list is found.
   */
  @NonNull
  public static RequestsListBinding bind(@NonNull View rootView) {
    int id = R.id.rv_requests_list;
    RecyclerView rvRequestsList = ViewBindings.findChildViewById(rootView, id);
    if (rvRequestsList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RequestsListBinding((ConstraintLayout) rootView, rvRequestsList);
  }
}
