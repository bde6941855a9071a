/*
 * Binds a history list screen: a LinearLayout root holding one RecyclerView found by the id
 * rv_history. Callers inflate the layout themselves and pass its root to bind, which throws a
 * NullPointerException naming rv_history if the list is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class HistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The constructor takes the list as rvHistory, matching its layout id, and stores it as
     * recyclerView.
     */
    private HistoryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHistory) {
        this.rootView = rootView;
        this.recyclerView = rvHistory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.rv_history;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast fails.
            return new HistoryBinding((LinearLayout) rootView, rvHistory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
