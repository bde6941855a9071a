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
 * Holds the views of map: the map screen; the map itself is added at run time.
 */
public final class MapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MapBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    // The root is the only view; a root of another type gives ClassCastException.
    return new MapBinding((FrameLayout) rootView);
  }
}
