/*
 * Binds a tutorial page layout under a ConstraintLayout: two LinearLayouts with IDs layout_intro
 * and layout_screenshot, two images, three text views and an action button. inflate creates the
 * tree from R.layout.fragment_tutorial_image and passes it to bind. bind resolves the eight
 * children in alphabetical order of their IDs, returning the binding or throwing a
 * NullPointerException with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class TutorialImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final ImageView screenshotImage;

  @NonNull
  public final LinearLayout layoutIntro;

  @NonNull
  public final LinearLayout layoutScreenshot;

  @NonNull
  public final TextView screenshotTitle;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  private TutorialImageBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ImageView introImage, @NonNull ImageView screenshotImage,
      @NonNull LinearLayout introLayout, @NonNull LinearLayout screenshotLayout,
      @NonNull TextView screenshotTitle, @NonNull TextView descriptionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.introImage = introImage;
    this.screenshotImage = screenshotImage;
    // The constructor takes introLayout and screenshotLayout but stores them as layoutIntro and
    // layoutScreenshot, matching the XML IDs rather than the parameter names.
    this.layoutIntro = introLayout;
    this.layoutScreenshot = screenshotLayout;
    this.screenshotTitle = screenshotTitle;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Callers that leave attaching to a container pass false; true requires parent to be non-null,
   * since addView is called on it.
   */
  @NonNull
  public static TutorialImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the root's layout_width and layout_height can be turned into
    // LayoutParams of the parent's type.
    View root = inflater.inflate(R.layout.fragment_tutorial_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialImageBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, which is what the exception reports when the
    // labelled block is left early.
    int id;
    missingId: {
      id = R.id.btn_tutorial_action;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.iv_tutorial_intro;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.iv_tutorial_screenshot;
      ImageView screenshotImage = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImage == null) {
        break missingId;
      }

      id = R.id.layout_intro;
      LinearLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.layout_screenshot;
      LinearLayout screenshotLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenshotLayout == null) {
        break missingId;
      }

      id = R.id.tv_screenshot_title;
      TextView screenshotTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenshotTitle == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_tutorial_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All eight lookups have succeeded by this point; the cast requires the root to be a
      // ConstraintLayout.
      return new TutorialImageBinding((ConstraintLayout) rootView, button, introImage,
          screenshotImage, introLayout, screenshotLayout, screenshotTitle, descriptionText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
