/*
 * Binds fragment_my_documents_new, whose root is a SwipeRefreshLayout, to typed fields. Both
 * inflate overloads inflate the layout unattached and pass its root to bind. bind first resolves
 * the included documents layout and wraps it with MyDocumentsListBinding.bind, so that layout's
 * own required views are checked as well. It then looks up view_switcher, and throws
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.romeairportbus.R;

/**
 * Holds the views of fragment_my_documents_new: the my-documents screen: pull to refresh around a
 * switcher between the list (child 0) and the empty message (child 1).
 */
public final class FragmentMyDocumentsNewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The same object as rootView: bind passes the root for both parameters, so the refresh layout
   * is reachable here and through getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MyDocumentsListBinding layoutDocuments;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  private FragmentMyDocumentsNewBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MyDocumentsListBinding layoutDocuments, @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.layoutDocuments = layoutDocuments;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyDocumentsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params are not resolved against any container, and
    // attach must stay false because addView would be called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyDocumentsNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_documents_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyDocumentsNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_documents;
      View layoutDocumentsView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocumentsView == null) {
        break missingId;
      }
      // The nested bind runs before view_switcher is looked up, so an exception it throws ends
      // this method before that lookup.
      MyDocumentsListBinding layoutDocuments = MyDocumentsListBinding.bind(layoutDocumentsView);

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      // Both casts act on the same view, so a root that is not a SwipeRefreshLayout throws
      // ClassCastException once both lookups have passed.
      return new FragmentMyDocumentsNewBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, layoutDocuments, viewSwitcher);
    }
    // id still holds the last constant assigned before the break, so the message names the view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
