/*
 * Exposes the single RecyclerView of the fragment_transfer_list layout under a LinearLayout root;
 * inflate builds the layout, and bind finds rv_history or throws naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferListBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView historyList;

    private TransferListBinding(LinearLayout root, RecyclerView historyList) {
        this.root = root;
        this.historyList = historyList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TransferListBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transfer_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only rv_history is required, so the throw can only name that ID.
     */
    public static TransferListBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.rv_history;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break missingId;
            }

            return new TransferListBinding((LinearLayout) rootView, historyList);
        }
        // The local String missingId shares its name with the label above. Labels and variables
        // live in separate namespaces in Java, so both are legal, and getResourceName gives the
        // rv_history resource name here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
