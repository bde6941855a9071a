/*
 * Wraps an explanatory-page layout in typed references to its button, icon and two text views, so
 * callers skip repeated id lookups. inflate builds the view tree from
 * R.layout.fragment_explanatory_page and hands it to bind. bind resolves each required child in a
 * fixed order and builds the holder only if all four are present. Every field is set once in the
 * private constructor and never changes, so one instance stays tied to one view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ExplanatoryPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInformationAction;

  @NonNull
  public final ImageView ivInformationIcon;

  @NonNull
  public final TextView tvInformationText;

  @NonNull
  public final TextView tvTitle;

  private ExplanatoryPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInformationAction, @NonNull ImageView ivInformationIcon,
      @NonNull TextView tvInformationText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnInformationAction = btnInformationAction;
    this.ivInformationIcon = ivInformationIcon;
    this.tvInformationText = tvInformationText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplanatoryPageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params without attaching the view.
    // Attachment happens only through addView below, so parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_explanatory_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplanatoryPageBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.btn_information_action;
      Button btnInformationAction = ViewBindings.findChildViewById(rootView, id);
      if (btnInformationAction == null) {
        break missingId;
      }

      id = R.id.iv_information_icon;
      ImageView ivInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInformationIcon == null) {
        break missingId;
      }

      id = R.id.tv_information_text;
      TextView tvInformationText = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after all
      // four children were found.
      return new ExplanatoryPageBinding((ConstraintLayout) rootView, btnInformationAction,
          ivInformationIcon, tvInformationText, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
