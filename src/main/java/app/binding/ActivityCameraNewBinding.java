package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.romeairportbus.R;

/**
 * Holds the views of activity_camera_new: the camera activity, whose root frame_container hosts
 * the camera and preview fragments.
 */
public final class ActivityCameraNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  private ActivityCameraNewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraNewBinding bind(@NonNull View rootView) {
    // The root is the only view; a root of another type gives ClassCastException.
    return new ActivityCameraNewBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
