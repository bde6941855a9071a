/*
 * Wraps the scan screen layout, whose root is a LinearLayout, in an object holding its FrameLayout
 * container and a nested ToolbarBinding. Both inflate overloads build the tree from
 * R.layout.activity_scan and hand it to bind. bind looks up each required child by ID and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityScanBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's XML layout attributes into LayoutParams,
    // so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the parent only supplies LayoutParams; attaching is done explicitly
    // below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is itself bound, so any views ToolbarBinding requires must also be
      // present under it.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityScanBinding((LinearLayout) rootView, container, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
