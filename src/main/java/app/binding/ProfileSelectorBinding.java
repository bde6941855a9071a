/*
 * Binds the profile selector screen, whose CoordinatorLayout root holds a header, a title and a
 * RecyclerView of profiles. inflate loads R.layout.fragment_profile_selector and calls bind. bind
 * finds those three children by id or throws, naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ProfileSelectorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvProfileSelector;

  @NonNull
  public final TextView tvTitle;

  private ProfileSelectorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout header, @NonNull RecyclerView rvProfileSelector,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.header = header;
    this.rvProfileSelector = rvProfileSelector;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the view to the parent only when asked, so attachToParent
   * true requires a non-null parent.
   */
  @NonNull
  public static ProfileSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in the order header, rv_profile_selector, tv_title. id holds the one under
    // test when the block is left.
    missingId: {
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_profile_selector;
      RecyclerView rvProfileSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileSelector == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached with all three views found. The root must be a CoordinatorLayout for this cast to
      // hold.
      return new ProfileSelectorBinding((CoordinatorLayout) rootView, header, rvProfileSelector,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
