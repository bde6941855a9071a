/*
 * Wraps an already inflated view with a NestedScrollView root, exposing an add button, a
 * RecyclerView and a caption text. bind looks the three up in order and throws a
 * NullPointerException naming the first that is missing; there is no inflate method.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SepaListBinding implements ViewBinding {
    private final NestedScrollView root;

    public final Button btnAddRib;

    public final RecyclerView sepaList;

    /**
     * Text view found under R.id.textView5.
     */
    public final TextView caption;

    private SepaListBinding(
        NestedScrollView root,
        Button addRibButton,
        RecyclerView sepaList,
        TextView caption
    ) {
        this.root = root;
        this.btnAddRib = addRibButton;
        this.sepaList = sepaList;
        this.caption = caption;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    public static SepaListBinding bind(View rootView) {
        int id;
        // Breaking out leaves id at the failed lookup; if rv_sepa_list is absent, textView5 is
        // never searched and the message names rv_sepa_list.
        missingId:
        {
            id = R.id.btn_add_rib;
            Button addRibButton = ViewBindings.findChildViewById(rootView, id);
            if (addRibButton == null) {
                break missingId;
            }

            id = R.id.rv_sepa_list;
            RecyclerView sepaList = ViewBindings.findChildViewById(rootView, id);
            if (sepaList == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView only after all three lookups succeed.
            return new SepaListBinding((NestedScrollView) rootView, addRibButton, sepaList, caption);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
