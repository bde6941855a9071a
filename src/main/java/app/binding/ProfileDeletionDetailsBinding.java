/*
 * Binds the fragment_profile_deletion_details layout, whose root is a ConstraintLayout, to four
 * typed child references: an inner layout, a RecyclerView, a NestedScrollView and a title text.
 * inflate builds the tree and passes the root to bind. bind looks the children up in field order
 * and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ProfileDeletionDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Found under id rv_profile_tickets. The field name does not follow the id, so searching the
   * layout for the field name will not find it.
   */
  @NonNull
  public final RecyclerView ticketsRecycler;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  private ProfileDeletionDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull RecyclerView ticketsRecycler,
      @NonNull NestedScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.ticketsRecycler = ticketsRecycler;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDeletionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_deletion_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDeletionDetailsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // main_layout is resolved within this layout's own tree. The same id used in layout_card
      // does not clash, since each bind searches only its own root's descendants.
      id = R.id.main_layout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.rv_profile_tickets;
      RecyclerView ticketsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ticketsRecycler == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ProfileDeletionDetailsBinding((ConstraintLayout) rootView, mainLayout,
          ticketsRecycler, scrollView, title);
    }
    // getResourceName gives the name of the failed id for the message. The exception type is
    // NullPointerException, in keeping with the non-null contract the fields declare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
