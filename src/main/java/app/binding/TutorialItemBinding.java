/*
 * Holds the four required child views of layout layout_tutorial_item together with its root, which
 * here is a MaterialCardView rather than a plain layout container. inflate creates the item
 * detached, optionally attaches it to parent, and hands the root to bind. bind resolves each id in
 * order and throws a NullPointerException on the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialItemBinding implements ViewBinding {
  /**
   * Because the root is a MaterialCardView, getRoot returns that type and the final cast in bind
   * needs the layout root to be one.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivTutorialIcon;

  @NonNull
  public final TextView tvNew;

  @NonNull
  public final TextView tvTutorialDescription;

  @NonNull
  public final TextView tvTutorialTitle;

  private TutorialItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivTutorialIcon,
      @NonNull TextView tvNew, @NonNull TextView tvTutorialDescription,
      @NonNull TextView tvTutorialTitle) {
    this.rootView = rootView;
    this.ivTutorialIcon = ivTutorialIcon;
    this.tvNew = tvNew;
    this.tvTutorialDescription = tvTutorialDescription;
    this.tvTutorialTitle = tvTutorialTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card itself rather than parent; attaching
    // happens separately below, and only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_tutorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_tutorial_icon;
      ImageView ivTutorialIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialIcon == null) {
        break missingId;
      }

      id = R.id.tv_new;
      TextView tvNew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_description;
      TextView tvTutorialDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialDescription == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_title;
      TextView tvTutorialTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialTitle == null) {
        break missingId;
      }

      return new TutorialItemBinding((MaterialCardView) rootView, ivTutorialIcon, tvNew,
          tvTutorialDescription, tvTutorialTitle);
    }
    // Reached only through a break, with id still holding the failed lookup; for a missing tv_new
    // the message ends with "<package>:id/tv_new".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
