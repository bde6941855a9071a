/*
 * Binds a history list item whose root is a LinearLayout holding a download icon, a date text and
 * a price text. An instance comes from inflate or bind; bind checks the three children in order
 * and throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHistoryBinding implements ViewBinding {
  /**
   * The root type is LinearLayout here, so getRoot returns a LinearLayout and bind's cast fails
   * with ClassCastException for any other root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView downloadIcon,
      @NonNull TextView dateText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.downloadIcon = downloadIcon;
    this.dateText = dateText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the row is inflated using the parent's layout params but left
    // unattached; true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_download;
      ImageView downloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed; a failed one breaks out to the throw
      // below.
      return new ItemHistoryBinding((LinearLayout) rootView, downloadIcon, dateText, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
