/*
 * Binds a Toolbar layout holding a main logo, a back navigation icon, an ImageFilterView and a
 * ShapeableImageView profile image. It has only bind, so it works on a toolbar that was already
 * inflated, such as the one ActivityScanBinding.bind finds by ID and passes here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView mainLogo;

  @NonNull
  public final ImageView navigationBack;

  /**
   * The field name parent refers to the ImageFilterView with R.id.parent, not to a parent view
   * group.
   */
  @NonNull
  public final ImageFilterView parent;

  @NonNull
  public final ShapeableImageView profile;

  /**
   * Same object as the root: bind assigns the cast root view, so toolbarMain and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final Toolbar toolbarMain;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView mainLogo,
      @NonNull ImageView navigationBack, @NonNull ImageFilterView parentImage,
      @NonNull ShapeableImageView profileImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mainLogo = mainLogo;
    this.navigationBack = navigationBack;
    this.parent = parentImage;
    this.profile = profileImage;
    this.toolbarMain = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_logo;
      ImageView mainLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainLogo == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      ImageView navigationBack = ViewBindings.findChildViewById(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.parent;
      ImageFilterView parentImage = ViewBindings.findChildViewById(rootView, id);
      if (parentImage == null) {
        break missingId;
      }

      id = R.id.profile;
      ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // No ID lookup is needed because the root is the Toolbar; the cast throws ClassCastException
      // if bind receives any other view type.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarBinding((Toolbar) rootView, mainLogo, navigationBack, parentImage,
          profileImage, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
