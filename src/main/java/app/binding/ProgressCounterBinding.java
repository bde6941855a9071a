/*
 * Wraps an already inflated view whose ConstraintLayout root holds a description, a progress bar,
 * a counter and a percentage text. Only bind is offered, so callers supply the view. bind finds
 * four children in a fixed order and throws a NullPointerException naming the first one that is
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressCounterBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView description;

    public final ProgressBar progressBar;

    /**
     * The root itself, not a child; it is the same object getRoot returns.
     */
    public final ConstraintLayout container;

    public final TextView counter;

    public final TextView progressPercentage;

    private ProgressCounterBinding(
        ConstraintLayout root,
        TextView description,
        ProgressBar progressBar,
        ConstraintLayout container,
        TextView counter,
        TextView progressPercentage
    ) {
        this.root = root;
        this.description = description;
        this.progressBar = progressBar;
        this.container = container;
        this.counter = counter;
        this.progressPercentage = progressPercentage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ProgressCounterBinding bind(View rootView) {
        int id;
        // A failed check jumps past the return to the throw with id holding the failed ID, for
        // example tv_counter when only description and progress_bar exist.
        missingId:
        {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Cast between the progress_bar and tv_counter lookups, so a root that is not a
            // ConstraintLayout passes the first two checks and then fails with ClassCastException
            // before tv_counter is searched.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tv_counter;
            TextView counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            id = R.id.tv_progress_percentage;
            TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
            if (progressPercentage == null) {
                break missingId;
            }

            return new ProgressCounterBinding((ConstraintLayout) rootView, description, progressBar,
                container, counter, progressPercentage);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
