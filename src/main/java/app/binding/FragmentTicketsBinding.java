/*
 * Binds fragment_tickets: a FrameLayout root with one required FrameLayout child,
 * frame_wallet_layout. inflate hands the unattached root to bind, which throws
 * NullPointerException naming frame_wallet_layout when that child is absent. Otherwise it casts
 * the root and returns the pair.
 */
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
 * Holds the views of fragment_tickets: the tickets tab, whose frame_wallet_layout hosts the wallet
 * fragment.
 */
public final class FragmentTicketsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameWalletLayout;

  private FragmentTicketsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameWalletLayout) {
    this.rootView = rootView;
    this.frameWalletLayout = frameWalletLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: a null parent with no attach, so the parent-less path never calls
    // addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_wallet_layout;
      // The result is assigned to a FrameLayout, so a view with this id of another type throws
      // ClassCastException here rather than reaching the missing-id message.
      FrameLayout frameWalletLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameWalletLayout == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException at this cast.
      return new FragmentTicketsBinding((FrameLayout) rootView, frameWalletLayout);
    }
    // Converts the numeric id of the missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
