/*
 * Exposes typed references into the card-replacement screen, whose NestedScrollView root holds a
 * header, a title, a ViewPager2 carousel, a TabLayout and a use button. inflate creates the tree
 * from R.layout.fragment_replace_card and passes it to bind. bind must find all five children
 * before a holder is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

public final class ReplaceCardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnUse;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  private ReplaceCardBinding(@NonNull NestedScrollView rootView, @NonNull Button btnUse,
      @NonNull ViewPager2 carousel, @NonNull ConstraintLayout header,
      @NonNull TabLayout tabLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnUse = btnUse;
    this.carousel = carousel;
    this.header = header;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplaceCardBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attaching; the view joins parent only through addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_replace_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceCardBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.btn_use;
      Button btnUse = ViewBindings.findChildViewById(rootView, id);
      if (btnUse == null) {
        break missingId;
      }

      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView. Any other root type gives a
      // ClassCastException even when every child lookup succeeded.
      return new ReplaceCardBinding((NestedScrollView) rootView, btnUse, carousel, header,
          tabLayout, tvTitle);
    }
    // Turns the numeric id left by the break into its resource name, so the exception message
    // reads as a layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
