/*
 * Binds the rv_tickets_item layout, a ConstraintLayout holding a ticket image and name and
 * quantity text views, to three typed fields. inflate builds the tree from that layout and
 * delegates to bind. bind resolves ticket_image, ticket_name and ticket_quantity in that order and
 * throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

/** Generated ViewBinding implementation. */
public final class RvTicketsItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout's top element to be a
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView ticketImage;

  public final TextView ticketName;

  public final TextView ticketQuantity;

  private RvTicketsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ticketImage, @NonNull TextView ticketName,
      @NonNull TextView ticketQuantity) {
    this.rootView = rootView;
    this.ticketImage = ticketImage;
    this.ticketName = ticketName;
    this.ticketQuantity = ticketQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvTicketsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves attaching to the step below, while a non-null parent still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.rv_tickets_item, parent, false);
    // parent must be non-null when this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvTicketsItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the return and reaching the exception
    // below.
    missingId: {
      id = R.id.ticket_image;
      ImageView ticketImage = ViewBindings.findChildViewById(rootView, id);
      if (ticketImage == null) {
        break missingId;
      }

      id = R.id.ticket_name;
      TextView ticketName = ViewBindings.findChildViewById(rootView, id);
      if (ticketName == null) {
        break missingId;
      }

      id = R.id.ticket_quantity;
      TextView ticketQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ticketQuantity == null) {
        break missingId;
      }

      // The cast holds only for roots that are ConstraintLayouts.
      return new RvTicketsItemBinding((ConstraintLayout) rootView, ticketImage, ticketName,
          ticketQuantity);
    }
    // For example, a tree with ticket_image but no ticket_name stops at the second lookup, and the
    // message names ticket_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
