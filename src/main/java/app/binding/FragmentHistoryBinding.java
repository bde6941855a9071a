/*
 * Holds typed references into the history screen's layout: a date card and text field, a header, a
 * title, a ViewSwitcher, and two included sub-layouts that each get their own binding. inflate
 * builds the tree from R.layout.fragment_history and delegates to bind. bind looks up each
 * required view in turn and, for the two included layouts, calls EmptyHistoryBinding.bind and
 * HistoryBinding.bind on the found view before carrying on. The instance is built only after all
 * eight lookups succeed, and its fields never change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvDate;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final ConstraintLayout header;

  /**
   * A binding for the view with id layout_empty rather than a raw View, so that view's own
   * children are reached through it.
   */
  @NonNull
  public final EmptyHistoryBinding emptyLayout;

  @NonNull
  public final HistoryBinding historyLayout;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final TextInputLayout tfDate;

  @NonNull
  public final TextView tvTitle;

  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cvDate,
      @NonNull TextInputEditText etDate, @NonNull ConstraintLayout header,
      @NonNull EmptyHistoryBinding emptyLayout, @NonNull HistoryBinding historyLayout,
      @NonNull ViewSwitcher switcher, @NonNull TextInputLayout tfDate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvDate = cvDate;
    this.etDate = etDate;
    this.header = header;
    this.emptyLayout = emptyLayout;
    this.historyLayout = historyLayout;
    this.switcher = switcher;
    this.tfDate = tfDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id still naming the missing view.
    int id;
    missingId: {
      id = R.id.cv_date;
      MaterialCardView cvDate = ViewBindings.findChildViewById(rootView, id);
      if (cvDate == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as its host view is found. Any exception it raises therefore
      // propagates before switcher, tf_date and tv_title are looked up.
      EmptyHistoryBinding binding_emptyLayout = EmptyHistoryBinding.bind(emptyLayout);

      id = R.id.layout_history;
      View historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }
      HistoryBinding binding_historyLayout = HistoryBinding.bind(historyLayout);

      id = R.id.switcher;
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tf_date;
      TextInputLayout tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((ConstraintLayout) rootView, cvDate, etDate, header,
          binding_emptyLayout, binding_historyLayout, switcher, tfDate, tvTitle);
    }
    // Reached only through a break. When several views are missing, the message names the first
    // one in lookup order. For example, if both et_date and tv_title are absent, id still holds
    // et_date, because the block exits before tv_title is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
