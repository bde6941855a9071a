/*
 * Exposes the views of the fragment_transfer_history_empty layout: a shop button, an icon and a
 * description under a ConstraintLayout root. inflate builds the layout and passes the root to
 * bind. bind finds btn_shop, iv_history_empty and tv_desc in that order and builds the binding, or
 * throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferHistoryEmptyBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final Button shopButton;

    public final ImageView historyEmptyIcon;

    public final TextView description;

    private TransferHistoryEmptyBinding(ConstraintLayout root,
        Button shopButton, ImageView historyEmptyIcon,
        TextView description) {
        this.root = root;
        this.shopButton = shopButton;
        this.historyEmptyIcon = historyEmptyIcon;
        this.description = description;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static TransferHistoryEmptyBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's root rather than parent; it is
        // attached by hand only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_transfer_history_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TransferHistoryEmptyBinding bind(View rootView) {
        int id;
        // Any failed lookup breaks to the throw with id at the failed ID; for example, a missing
        // iv_history_empty stops bind before tv_desc is searched.
        missingId:
        {
            id = R.id.btn_shop;
            Button shopButton = ViewBindings.findChildViewById(rootView, id);
            if (shopButton == null) {
                break missingId;
            }

            id = R.id.iv_history_empty;
            ImageView historyEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (historyEmptyIcon == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // The root is cast only after all three children are found.
            return new TransferHistoryEmptyBinding((ConstraintLayout) rootView, shopButton,
                historyEmptyIcon, description);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
