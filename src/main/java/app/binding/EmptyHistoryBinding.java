/*
 * Binds the three views of an empty-history placeholder under a ConstraintLayout root: a shop
 * button, an image and a description. Only bind is provided, so the caller supplies an inflated
 * root. Each child is looked up in a fixed order, and the first one not found ends binding with a
 * NullPointerException naming its id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class EmptyHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnShop;

    @NonNull
    public final ImageView ivHistoryEmpty;

    @NonNull
    public final TextView tvDesc;

    private EmptyHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShop,
            @NonNull ImageView ivHistoryEmpty, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.btnShop = btnShop;
        this.ivHistoryEmpty = ivHistoryEmpty;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // The order matters only for the error. With btn_shop present but iv_history_empty and
        // tv_desc both absent, the message reports iv_history_empty.
        missingId: {
            id = R.id.btn_shop;
            Button btnShop = ViewBindings.findChildViewById(rootView, id);
            if (btnShop == null) {
                break missingId;
            }

            id = R.id.iv_history_empty;
            ImageView ivHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivHistoryEmpty == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout raises ClassCastException here, after all
            // lookups have succeeded.
            return new EmptyHistoryBinding((ConstraintLayout) rootView, btnShop, ivHistoryEmpty,
                    tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
