/*
 * Wraps a LinearLayout root and the CustomMapView found under it with id panel_map_content. Only
 * bind is offered, so the caller must supply a view already built. bind throws a
 * NullPointerException naming panel_map_content when the map view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import fr.torrolix.grandlac.utils.CustomMapView;
import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMapView panelMapContent;

  private PanelMapBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMapView panelMapContent) {
    this.rootView = rootView;
    this.panelMapContent = panelMapContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.panel_map_content;
      CustomMapView panelMapContent = (CustomMapView) ViewBindings.findChildViewById(rootView, id);
      if (panelMapContent == null) {
        break missingId;
      }

      // The cast requires the supplied root to be a LinearLayout; any other root class raises
      // ClassCastException even though the map view was already found.
      return new PanelMapBinding((LinearLayout) rootView, panelMapContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
