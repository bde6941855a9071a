/*
 * Binds one profile card row whose root is a MaterialCardView, exposing a parent icon, an inner
 * layout, the profile id and name texts and a shaped picture. inflate loads
 * R.layout.rv_profile_item and calls bind. bind looks up five children and also hands back the
 * root card as cardView. Either all references are set or bind throws, naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class ProfileItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivParent;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView profileId;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ShapeableImageView profilePicture;

  /**
   * The same object as rootView; it is taken from the root, not found by id.
   */
  @NonNull
  public final MaterialCardView cardView;

  private ProfileItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivParent,
      @NonNull ConstraintLayout layout, @NonNull TextView profileId,
      @NonNull TextView profileName, @NonNull ShapeableImageView profilePicture,
      @NonNull MaterialCardView cardView) {
    this.rootView = rootView;
    this.ivParent = ivParent;
    this.layout = layout;
    this.profileId = profileId;
    this.profileName = profileName;
    this.profilePicture = profilePicture;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The view is added to the parent only when attachToParent is true, and that case needs a
   * non-null parent.
   */
  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only five ids are searched. A missing one leaves id at that view: if profile_id is found but
    // profile_name is absent, the message names profile_name.
    missingId: {
      id = R.id.iv_parent;
      ImageView ivParent = ViewBindings.findChildViewById(rootView, id);
      if (ivParent == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.profile_id;
      TextView profileId = ViewBindings.findChildViewById(rootView, id);
      if (profileId == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ShapeableImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      // The root card itself is also exposed as a view of the layout.
      MaterialCardView cardView = (MaterialCardView) rootView;

      // findChildViewById searches below the root, so the card's own id could not be found that
      // way. Reusing the cast root is what keeps cardView non-null.
      return new ProfileItemBinding((MaterialCardView) rootView, ivParent, layout, profileId,
          profileName, profilePicture, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
