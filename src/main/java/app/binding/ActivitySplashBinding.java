/*
 * Binds the splash layout, R.layout.activity_splash, to its ConstraintLayout root plus a logo
 * ImageView and a ProgressBar. Both inflate overloads end in bind, which resolves the two children
 * in order and throws a NullPointerException naming whichever ID it fails to find first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.logo = logo;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the labelled block with id still holding the ID just tried, so the message
    // after the block names exactly the missing view; the return inside is reached only when every
    // lookup succeeds.
    missingId: {
      id = R.id.activity_splash_screen_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type raises ClassCastException
      // rather than the missing-ID error.
      return new ActivitySplashBinding((ConstraintLayout) rootView, logo, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
