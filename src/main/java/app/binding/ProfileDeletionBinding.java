/*
 * Binds the profile deletion screen: a ConstraintLayout root with an info card, a header, a title
 * and a RecyclerView of profiles. inflate loads R.layout.fragment_profile_management_deletion and
 * passes the root to bind. bind collects the four children or throws, naming the first one that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;

public final class ProfileDeletionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardInfo;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvTitle;

  private ProfileDeletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardInfo, @NonNull ConstraintLayout header,
      @NonNull RecyclerView rvProfiles, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.header = header;
    this.rvProfiles = rvProfiles;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation never attaches the view. The addView step handles attachToParent and needs a
   * non-null parent.
   */
  @NonNull
  public static ProfileDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_management_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDeletionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in the order card_info, header, rv_profiles, tv_title. id keeps the one
    // being checked, so a break reports it.
    missingId: {
      id = R.id.card_info;
      MaterialCardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = ViewBindings.findChildViewById(rootView, id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is valid only when the top element of the layout is a ConstraintLayout.
      return new ProfileDeletionBinding((ConstraintLayout) rootView, cardInfo, header, rvProfiles,
          tvTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
