/*
 * Binds a list row for a profile with a delete action: a MaterialCardView root holding a delete
 * button, id and name texts, and a shaped picture. inflate builds rv_profile_item_delete without
 * attaching it, optionally adds it to the parent, then calls bind. bind looks up the four children
 * in order and fails on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import fr.torrolix.romeairportbus.R;

public final class ProfileDeleteItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialButton btnDelete;

    @NonNull
    public final TextView profileId;

    @NonNull
    public final TextView profileName;

    @NonNull
    public final ShapeableImageView profilePicture;

    /**
     * Refers to the same instance that getRoot returns, so changes made through either reference
     * affect one card.
     */
    @NonNull
    public final MaterialCardView profileCard;

    private ProfileDeleteItemBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialButton btnDelete, @NonNull TextView profileId,
            @NonNull TextView profileName, @NonNull ShapeableImageView profilePicture,
            @NonNull MaterialCardView profileCard) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.profileId = profileId;
        this.profileName = profileName;
        this.profilePicture = profilePicture;
        this.profileCard = profileCard;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated against parent only to get its layout parameters. The row joins
     * parent only when attachToParent is true, and bind then runs on the attached view.
     */
    @NonNull
    public static ProfileDeleteItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rv_profile_item_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileDeleteItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // If profile_id and profile_picture are both missing, the thrown message names profile_id,
        // since it is checked first.
        missingId: {
            id = R.id.btn_delete;
            MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.profile_id;
            TextView profileId = ViewBindings.findChildViewById(rootView, id);
            if (profileId == null) {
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

            // The root card is also exposed as its own field.
            MaterialCardView profileCard = (MaterialCardView) rootView;

            // The root was already cast just above, so reaching this line means it is a
            // MaterialCardView.
            return new ProfileDeleteItemBinding((MaterialCardView) rootView, btnDelete, profileId,
                    profileName, profilePicture, profileCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
