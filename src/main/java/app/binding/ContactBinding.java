/*
 * Wraps a ConstraintLayout screen whose only bound child is an included layout, which is itself
 * bound through InformationsWebViewBinding. inflate builds the fragment_contact layout and then
 * passes its root to bind, which finds the included layout and binds it before building this
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class ContactBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final InformationsWebViewBinding contactInfo;

    private ContactBinding(@NonNull ConstraintLayout rootView,
            @NonNull InformationsWebViewBinding contactInfo) {
        this.rootView = rootView;
        this.contactInfo = contactInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated with attach set to false, so the parent only supplies layout
     * parameters. It is added afterwards when requested, which means a true flag with a null
     * parent fails in addView.
     */
    @NonNull
    public static ContactBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Only the container of the included layout is checked here; its own children are resolved
        // by InformationsWebViewBinding.bind.
        missingId: {
            id = R.id.layout_informations_contact;
            View layoutInformationsContact = ViewBindings.findChildViewById(rootView, id);
            if (layoutInformationsContact == null) {
                break missingId;
            }
            InformationsWebViewBinding contactInfo = InformationsWebViewBinding.bind(layoutInformationsContact);

            return new ContactBinding((ConstraintLayout) rootView, contactInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
