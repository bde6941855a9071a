/*
 * Inflates the layout for a payment kind with no saved methods and binds its message and add
 * button. Views are looked up in order, and the first missing one fails with an error naming its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import fr.torrolix.romeairportbus.R;

/**
 * Holds the views of layout_empty_state: the empty state shown when no payment method of a kind is
 * saved: a message and an add button.
 */
public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final MaterialButton btnAddPayment;

  private EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyMessage, @NonNull MaterialButton btnAddPayment) {
    this.rootView = rootView;
    this.tvEmptyMessage = tvEmptyMessage;
    this.btnAddPayment = btnAddPayment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching and adds the view only on request. Passing attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below. id is reassigned before each lookup, so it
    // names the first missing view: if both are absent, the error names tv_empty_message.
    missingId: {
      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.btn_add_payment;
      MaterialButton btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

      // Reached only when both views were found. The root is cast to LinearLayout, so a root of
      // another type gives ClassCastException.
      return new EmptyStateBinding((LinearLayout) rootView, tvEmptyMessage, btnAddPayment);
    }
    // Turns the id left by the failed lookup into its full resource name, package:id/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
