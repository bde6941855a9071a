/*
 * Binds an already inflated empty-wallet layout rooted at a ConstraintLayout, exposing a shop
 * button and an image. bind is the only factory here. It requires both children and throws, naming
 * the first one it finds missing, with btn_shop checked before iv_wallet_empty.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class WalletEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShop;

  @NonNull
  public final ImageView ivWalletEmpty;

  private WalletEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShop,
      @NonNull ImageView ivWalletEmpty) {
    this.rootView = rootView;
    this.btnShop = btnShop;
    this.ivWalletEmpty = ivWalletEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_shop;
      Button btnShop = ViewBindings.findChildViewById(rootView, id);
      if (btnShop == null) {
        break missingId;
      }

      id = R.id.iv_wallet_empty;
      ImageView ivWalletEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivWalletEmpty == null) {
        break missingId;
      }

      // Both views have been found. The cast assumes a ConstraintLayout at the top of the layout.
      return new WalletEmptyBinding((ConstraintLayout) rootView, btnShop, ivWalletEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
