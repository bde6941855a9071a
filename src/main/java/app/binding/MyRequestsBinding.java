/*
 * Holds typed references to the views of the fragment_my_requests layout so callers can reach them
 * without repeated lookups. inflate creates the layout and hands its root to bind. bind looks up
 * each required child by ID in a fixed order, wraps the two sub-layouts in their own bindings, and
 * only then builds the instance. A missing child stops bind with a NullPointerException naming
 * that child's resource, so no instance is ever built with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyRequestsBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout header;

    /**
     * Nested binding over the child with ID layout_empty_requests, built by
     * EmptyRequestsBinding.bind during bind.
     */
    public final EmptyRequestsBinding emptyRequestsLayout;

    public final RequestsListBinding requestsLayout;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView title;

    public final ViewSwitcher viewSwitcher;

    private MyRequestsBinding(
        ConstraintLayout root,
        ConstraintLayout header,
        EmptyRequestsBinding emptyRequestsLayout,
        RequestsListBinding requestsLayout,
        SwipeRefreshLayout swipeRefreshLayout,
        TextView title,
        ViewSwitcher viewSwitcher
    ) {
        this.root = root;
        this.header = header;
        this.emptyRequestsLayout = emptyRequestsLayout;
        this.requestsLayout = requestsLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.title = title;
        this.viewSwitcher = viewSwitcher;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static MyRequestsBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // while a non-null parent can still supply layout params; attaching is then done by hand
        // below. parent must be non-null when attachToParent is true, since addView is called on
        // it.
        View root = inflater.inflate(R.layout.fragment_my_requests, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyRequestsBinding bind(View rootView) {
        int id;
        // The labeled block lets any failed lookup jump past the return straight to the throw,
        // with id still holding the ID being sought; for example, if header is found but
        // layout_empty_requests is not, the message names layout_empty_requests and later IDs are
        // never searched.
        missingId:
        {
            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.layout_empty_requests;
            View layoutEmptyRequests = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyRequests == null) {
                break missingId;
            }
            EmptyRequestsBinding binding_layoutEmptyRequests = EmptyRequestsBinding.bind(layoutEmptyRequests);

            id = R.id.layout_requests;
            View layoutRequests = ViewBindings.findChildViewById(rootView, id);
            if (layoutRequests == null) {
                break missingId;
            }
            RequestsListBinding binding_layoutRequests = RequestsListBinding.bind(layoutRequests);

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view_switcher;
            ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (viewSwitcher == null) {
                break missingId;
            }

            return new MyRequestsBinding((ConstraintLayout) rootView, header,
                binding_layoutEmptyRequests, binding_layoutRequests, swipeRefreshLayout, title,
                viewSwitcher);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
