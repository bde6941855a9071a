/*
 * Gives typed access to the rv_networks_item layout: a card root holding a name text, a
 * ShapeableImageView and a nested RecyclerView. inflate creates the tree and passes its root to
 * bind. bind checks three child ids in order, reuses the root as cardView, and throws naming the
 * first missing id. Passing a parent with attachToParent false gives the card layout parameters
 * from that parent without adding the card to it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class NetworkItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView networkName;

  @NonNull
  public final ShapeableImageView networkPicture;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * RecyclerView inside the card. bind only finds it; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView ticketsRecycler;

  private NetworkItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView networkName,
      @NonNull ShapeableImageView networkPicture, @NonNull MaterialCardView cardView,
      @NonNull RecyclerView ticketsRecycler) {
    this.rootView = rootView;
    this.networkName = networkName;
    this.networkPicture = networkPicture;
    this.cardView = cardView;
    this.ticketsRecycler = ticketsRecycler;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_networks_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.network_name;
      TextView networkName = ViewBindings.findChildViewById(rootView, id);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.network_picture;
      ShapeableImageView networkPicture = ViewBindings.findChildViewById(rootView, id);
      if (networkPicture == null) {
        break missingId;
      }

      // The root doubles as cardView. Unlike the three children it needs no null check, only the
      // cast, which throws if the layout root is not a MaterialCardView.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.rv_tickets;
      RecyclerView ticketsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ticketsRecycler == null) {
        break missingId;
      }

      return new NetworkItemBinding((MaterialCardView) rootView, networkName, networkPicture,
          cardView, ticketsRecycler);
    }
    // The ids are checked in the order network_name, network_picture, rv_tickets, so a missing
    // network_picture is reported even if rv_tickets is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
