/*
 * Gives typed access to the fragment_profile_management layout: two buttons, a header layout, a
 * RecyclerView of profiles and a title text under a ConstraintLayout root. inflate builds the tree
 * and hands its root to bind. bind resolves the five ids in field order and either constructs an
 * instance holding all five or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ProfileManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Button deactivateButton;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Found under rv_profiles; only the view is bound, and no adapter is attached here.
   */
  @NonNull
  public final RecyclerView profilesRecycler;

  @NonNull
  public final TextView title;

  private ProfileManagementBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton,
      @NonNull Button deactivateButton, @NonNull ConstraintLayout header,
      @NonNull RecyclerView profilesRecycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.deactivateButton = deactivateButton;
    this.header = header;
    this.profilesRecycler = profilesRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding later keeps the return value as the layout
    // root. Passing true straight to the inflater would return parent, and bind would then cast
    // and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_profile_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileManagementBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // btn_add is also used in layout_card. Ids need only be unique within one tree, so this
      // lookup finds the button in this fragment's tree.
      id = R.id.btn_add;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.btn_deactivate;
      Button deactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (deactivateButton == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView profilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (profilesRecycler == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ProfileManagementBinding((ConstraintLayout) rootView, addButton, deactivateButton,
          header, profilesRecycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
