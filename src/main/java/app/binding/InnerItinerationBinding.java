/*
 * Gives typed access to the views of the fragment_inner_itineration layout, whose root is a
 * NestedScrollView. inflate builds the view tree from that layout and hands its root to bind,
 * which resolves fifteen child ids in a fixed order. bind constructs the instance only when every
 * id is found. The constructor is private, so bind is the only way in, and every public field of a
 * returned binding is non-null. getRoot returns the same scroll view that bind was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class InnerItinerationBinding implements ViewBinding {
  /**
   * The scroll view that bind received, reachable only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AutoCompleteTextView actvEnd;

  @NonNull
  public final AutoCompleteTextView actvStart;

  @NonNull
  public final Button searchButton;

  /**
   * Typed as ImageView, not Button, and bound to R.id.btnSwap, so only ImageView and View methods
   * apply to it.
   */
  @NonNull
  public final ImageView btnSwap;

  @NonNull
  public final TextInputLayout endInputLayout;

  @NonNull
  public final TextInputLayout startInputLayout;

  /**
   * Bound to R.id.imageView3; secondImage is bound to R.id.imageView4 and backgroundLogo to
   * R.id.iv_background_logo.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView backgroundLogo;

  @NonNull
  public final ConstraintLayout arrivalLayout;

  @NonNull
  public final ConstraintLayout departureLayout;

  @NonNull
  public final ConstraintLayout stationsLayout;

  @NonNull
  public final TextView tvSelectDeparture;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView welcomeText;

  /**
   * Several parameters are renamed on the way to their fields: endAutoComplete becomes actvEnd,
   * swapButton becomes btnSwap and selectDepartureText becomes tvSelectDeparture. The parameter
   * order must match the argument order in bind.
   */
  private InnerItinerationBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView endAutoComplete,
      @NonNull AutoCompleteTextView startAutoComplete, @NonNull Button searchButton,
      @NonNull ImageView swapButton, @NonNull TextInputLayout endInputLayout,
      @NonNull TextInputLayout startInputLayout, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView backgroundLogo,
      @NonNull ConstraintLayout arrivalLayout, @NonNull ConstraintLayout departureLayout,
      @NonNull ConstraintLayout stationsLayout, @NonNull TextView selectDepartureText,
      @NonNull TextView titleText, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.actvEnd = endAutoComplete;
    this.actvStart = startAutoComplete;
    this.searchButton = searchButton;
    this.btnSwap = swapButton;
    this.endInputLayout = endInputLayout;
    this.startInputLayout = startInputLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.backgroundLogo = backgroundLogo;
    this.arrivalLayout = arrivalLayout;
    this.departureLayout = departureLayout;
    this.stationsLayout = stationsLayout;
    this.tvSelectDeparture = selectDepartureText;
    this.titleText = titleText;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerItinerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false returns the layout's own root rather than parent,
    // and bind needs that root. parent is still passed so that the root gets layout params suited
    // to it.
    View root = inflater.inflate(R.layout.fragment_inner_itineration, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InnerItinerationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its name.
    int id;
    // ViewBindings.findChildViewById searches the views below rootView and returns null when none
    // carries the id. A break here leaves id on the first id not found, so the lookup order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.actv_end;
      AutoCompleteTextView endAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (endAutoComplete == null) {
        break missingId;
      }

      id = R.id.actv_start;
      AutoCompleteTextView startAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (startAutoComplete == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      // Each result is cast to the declared type, so a view of another class under the id throws
      // ClassCastException here rather than the NullPointerException below.
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.btnSwap;
      ImageView swapButton = ViewBindings.findChildViewById(rootView, id);
      if (swapButton == null) {
        break missingId;
      }

      id = R.id.etl_end;
      TextInputLayout endInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (endInputLayout == null) {
        break missingId;
      }

      id = R.id.etl_start;
      TextInputLayout startInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (startInputLayout == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.iv_background_logo;
      ImageView backgroundLogo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLogo == null) {
        break missingId;
      }

      id = R.id.layout_arrival;
      ConstraintLayout arrivalLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrivalLayout == null) {
        break missingId;
      }

      id = R.id.layout_departure;
      ConstraintLayout departureLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureLayout == null) {
        break missingId;
      }

      id = R.id.layoutStations;
      ConstraintLayout stationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationsLayout == null) {
        break missingId;
      }

      id = R.id.tv_select_departure;
      TextView selectDepartureText = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartureText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txtWelcome;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new InnerItinerationBinding((NestedScrollView) rootView, endAutoComplete,
          startAutoComplete, searchButton, swapButton, endInputLayout, startInputLayout, firstImage,
          secondImage, backgroundLogo, arrivalLayout, departureLayout, stationsLayout,
          selectDepartureText, titleText, welcomeText);
    }
    // Turns the numeric id into its "package:id/entry" name; a missing swap image, for example, is
    // reported with a name ending in "id/btnSwap".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
