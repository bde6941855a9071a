/*
 * Gives typed access to the camera screen's views: a CameraView, three icon images, a plain view
 * and the root layout. inflate creates the layout and hands it to bind. bind checks each required
 * child and either builds the binding or throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wonderkiln.camerakit.CameraView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView cameraIcon;

  /**
   * The same object as the root: bind reuses the root for this field instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as plain View because bind applies no cast to it; it comes from R.id.free_field.
   */
  @NonNull
  public final View freeView;

  @NonNull
  public final ImageView rotateCameraIcon;

  @NonNull
  public final ImageView selectPhotoIcon;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull CameraView cameraView,
      @NonNull ImageView cameraIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull View freeView, @NonNull ImageView rotateCameraIcon,
      @NonNull ImageView selectPhotoIcon) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.cameraIcon = cameraIcon;
    this.contentLayout = contentLayout;
    this.freeView = freeView;
    this.rotateCameraIcon = rotateCameraIcon;
    this.selectPhotoIcon = selectPhotoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the parent produce layout params; the view is
    // added by hand only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cameraView;
      CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // Lookup order follows the id names alphabetically, so if free_field and icon_camera are
      // both absent only free_field is reported.
      id = R.id.free_field;
      View freeView = ViewBindings.findChildViewById(rootView, id);
      if (freeView == null) {
        break missingId;
      }

      id = R.id.icon_camera;
      ImageView cameraIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.icon_rotate_camera;
      ImageView rotateCameraIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rotateCameraIcon == null) {
        break missingId;
      }

      id = R.id.icon_select_photo;
      ImageView selectPhotoIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectPhotoIcon == null) {
        break missingId;
      }

      // No lookup is made here; the root itself fills this field, so contentLayout and getRoot()
      // return the same instance, and a root that is not a ConstraintLayout fails with
      // ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new FragmentCameraBinding((ConstraintLayout) rootView, cameraView, cameraIcon,
          contentLayout, freeView, rotateCameraIcon, selectPhotoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
