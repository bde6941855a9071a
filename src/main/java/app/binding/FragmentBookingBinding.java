/*
 * Binds the booking screen's views to typed fields so callers reach them without their own
 * lookups. Callers get an instance in one of two ways: inflate, which creates the layout and
 * passes it to bind, or bind on a view inflated elsewhere. bind resolves all nine child views in a
 * fixed order, then either builds the immutable binding or throws naming the first absent id. The
 * constructor is private, so every instance has passed those checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBookingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as the layout's root class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingTitleText;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Resolved from R.id.materialCardView2, so the field name does not match the id.
   */
  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final TextInputLayout timeLayout;

  /**
   * Found under R.id.selection_time, while timeLayout comes from R.id.time; the field names do not
   * follow the ids.
   */
  @NonNull
  public final MaterialAutoCompleteTextView timeSelector;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialCardView titleCard;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button validateButton;

  private FragmentBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookingTitleText, @NonNull ConstraintLayout headerLayout,
      @NonNull MaterialCardView materialCard, @NonNull TextInputLayout timeLayout,
      @NonNull MaterialAutoCompleteTextView timeSelector, @NonNull TextView titleText,
      @NonNull MaterialCardView titleCard, @NonNull TextView descriptionText,
      @NonNull Button validateButton) {
    this.rootView = rootView;
    this.bookingTitleText = bookingTitleText;
    this.headerLayout = headerLayout;
    this.materialCard = materialCard;
    this.timeLayout = timeLayout;
    this.timeSelector = timeSelector;
    this.titleText = titleText;
    this.titleCard = titleCard;
    this.descriptionText = descriptionText;
    this.validateButton = validateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToParent false and adds the view itself afterwards. The parent
   * still supplies layout params, and the returned root is the inflated view rather than the
   * parent. When attachToParent is true, parent must not be null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view can be reported by name.
    int id;
    // A break leaves the labeled block with id holding the id that failed, skips construction and
    // falls through to the throw. Success returns from inside the block, so the code after it runs
    // only on failure.
    missingId: {
      // Lookups run in alphabetical order of the id names, not field order; with both cv_title and
      // header absent, bind stops at cv_title and reports only that one.
      id = R.id.btn_validate;
      Button validateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.cv_title;
      MaterialCardView titleCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.materialCardView2;
      MaterialCardView materialCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (materialCard == null) {
        break missingId;
      }

      id = R.id.selection_time;
      MaterialAutoCompleteTextView timeSelector = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (timeSelector == null) {
        break missingId;
      }

      id = R.id.time;
      TextInputLayout timeLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tv_booking_description;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_booking_title;
      TextView bookingTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookingTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all lookups succeed.
      return new FragmentBookingBinding((ConstraintLayout) rootView, bookingTitleText, headerLayout,
          materialCard, timeLayout, timeSelector, titleText, titleCard, descriptionText,
          validateButton);
    }
    // getResourceName gives the full name in package:type/entry form, so the message ends in
    // id/cv_title when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
