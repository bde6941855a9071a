/*
 * Binds the tutorial pager layout: a ConstraintLayout root with a ViewPager2 of images, a
 * TabLayout, close, next and previous icons, and a LinearLayout with ID layout_tutorial_controls.
 * inflate builds it from R.layout.fragment_tutorial_page and hands it to bind. bind resolves the
 * six children in order, so any binding it returns has every field set; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

public final class TutorialPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The constructor parameter closeIcon is stored here as ivClose, the only field in this class
   * that keeps the iv_ prefix.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final ImageView previousIcon;

  @NonNull
  public final LinearLayout layoutTutorialControls;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private TutorialPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull ImageView nextIcon, @NonNull ImageView previousIcon,
      @NonNull LinearLayout controlsLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivClose = closeIcon;
    this.nextIcon = nextIcon;
    this.previousIcon = previousIcon;
    this.layoutTutorialControls = controlsLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in the order close, next, previous, controls, tabs, pager; the first
      // absent one ends the block and is the one reported.
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView previousIcon = ViewBindings.findChildViewById(rootView, id);
      if (previousIcon == null) {
        break missingId;
      }

      id = R.id.layout_tutorial_controls;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_tablayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager_images;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The constructor receives the values in the order they were looked up; the root cast fails
      // with ClassCastException for a root that is not a ConstraintLayout.
      return new TutorialPageBinding((ConstraintLayout) rootView, closeIcon, nextIcon,
          previousIcon, controlsLayout, tabLayout, viewPager);
    }
    // id holds the last ID tried, so if only the pager is absent the message names
    // viewpager_images.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
