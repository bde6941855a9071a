/*
 * Binds a list row that groups tickets under a profile: a ConstraintLayout root with a profile
 * card, an expand icon, name and ticket-quantity texts, a shaped picture and a nested
 * RecyclerView. inflate builds rv_profile_item_tickets and passes the root to bind. bind finds the
 * six children in a fixed order and only then builds the instance. A missing child yields a
 * NullPointerException whose message carries that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class ProfileTicketsItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cvProfile;

    @NonNull
    public final ImageView ivExpand;

    @NonNull
    public final TextView profileName;

    @NonNull
    public final ShapeableImageView profilePicture;

    @NonNull
    public final TextView profileTicketsQuantity;

    /**
     * A list nested inside the row; like any RecyclerView, it shows nothing until an adapter and a
     * layout manager are assigned to it.
     */
    @NonNull
    public final RecyclerView rvTickets;

    private ProfileTicketsItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cvProfile, @NonNull ImageView ivExpand,
            @NonNull TextView profileName, @NonNull ShapeableImageView profilePicture,
            @NonNull TextView profileTicketsQuantity, @NonNull RecyclerView rvTickets) {
        this.rootView = rootView;
        this.cvProfile = cvProfile;
        this.ivExpand = ivExpand;
        this.profileName = profileName;
        this.profilePicture = profilePicture;
        this.profileTicketsQuantity = profileTicketsQuantity;
        this.rvTickets = rvTickets;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach set to false makes inflate return the row itself rather than parent,
     * and bind needs the row as its root. Attachment, when requested, is done by hand afterwards.
     */
    @NonNull
    public static ProfileTicketsItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rv_profile_item_tickets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileTicketsItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // The lookups run from cv_profile to rv_tickets. The id variable always holds the one
        // being tested, so the code below names exactly the first missing view.
        missingId: {
            id = R.id.cv_profile;
            MaterialCardView cvProfile = ViewBindings.findChildViewById(rootView, id);
            if (cvProfile == null) {
                break missingId;
            }

            id = R.id.iv_expand;
            ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.profile_name;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profile_picture;
            ShapeableImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
            if (profilePicture == null) {
                break missingId;
            }

            id = R.id.profile_tickets_quantity;
            TextView profileTicketsQuantity = ViewBindings.findChildViewById(rootView, id);
            if (profileTicketsQuantity == null) {
                break missingId;
            }

            id = R.id.rv_tickets;
            RecyclerView rvTickets = ViewBindings.findChildViewById(rootView, id);
            if (rvTickets == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type raises
            // ClassCastException after all six lookups succeed.
            return new ProfileTicketsItemBinding((ConstraintLayout) rootView, cvProfile, ivExpand,
                    profileName, profilePicture, profileTicketsQuantity, rvTickets);
        }
        // getResourceName gives a string such as package:id/rv_tickets when the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
