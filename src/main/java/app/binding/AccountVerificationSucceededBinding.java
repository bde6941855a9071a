/*
 * Holds typed references to the four required child views of layout
 * fragment_account_verification_succeeded. They are found under the view that inflate creates, or
 * under a view that a caller passes to bind directly. inflate only builds the tree and delegates
 * to bind, which looks the ids up one by one and fails fast on the first one that is absent.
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

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountVerificationSucceededBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.btn_close, the same id the requested-verification binding uses for its own
   * ivClose field, not an id starting with iv_.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSucceed;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWelcomeTitle;

  private AccountVerificationSucceededBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivSucceed, @NonNull TextView tvWelcome,
      @NonNull TextView tvWelcomeTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSucceed = ivSucceed;
    this.tvWelcome = tvWelcome;
    this.tvWelcomeTitle = tvWelcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountVerificationSucceededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_verification_succeeded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountVerificationSucceededBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return, leaving id set to the lookup that
    // failed; if iv_succeed and tv_welcome were both absent, only iv_succeed would be named,
    // because the search stops at the first gap.
    missingId: {
      id = R.id.btn_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_succeed;
      ImageView ivSucceed = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSucceed == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_welcome_title;
      TextView tvWelcomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeTitle == null) {
        break missingId;
      }

      return new AccountVerificationSucceededBinding((ConstraintLayout) rootView, ivClose,
          ivSucceed, tvWelcome, tvWelcomeTitle);
    }
    // getResourceName yields the full package:type/entry form, so a missing tv_welcome_title is
    // reported as "<package>:id/tv_welcome_title"; an id unknown to the resources would make this
    // call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
