/*
 * Binds fragment_ticket_qr to its LinearLayout root and four typed child views. Both inflate
 * overloads inflate the layout unattached, optionally add it to the parent, and pass the new root
 * to bind. bind looks up trip_id, qr_code_image_view, ticket_code_text_view and
 * expiry_date_text_view in that order. It returns a binding only when all four are present, and
 * otherwise throws NullPointerException with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

/**
 * Binding for fragment_ticket_qr: a LinearLayout root with the trip id, the QR image, the ticket
 * code and the expiry date.
 */
public final class FragmentTicketQrBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tripId;

    @NonNull
    public final ImageView qrCodeImageView;

    @NonNull
    public final TextView ticketCodeTextView;

    @NonNull
    public final TextView expiryDateTextView;

    private FragmentTicketQrBinding(@NonNull LinearLayout rootView, @NonNull TextView tripId,
            @NonNull ImageView qrCodeImageView, @NonNull TextView ticketCodeTextView,
            @NonNull TextView expiryDateTextView) {
        this.rootView = rootView;
        this.tripId = tripId;
        this.qrCodeImageView = qrCodeImageView;
        this.ticketCodeTextView = ticketCodeTextView;
        this.expiryDateTextView = expiryDateTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTicketQrBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attach set to false, so the three-argument overload never
        // reaches addView with a null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTicketQrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout's own root rather than the parent, which
        // bind needs for its cast. The parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_ticket_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTicketQrBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. For example, if trip_id and the QR image are found
        // but ticket_code_text_view is not, the break leaves id on ticket_code_text_view and the
        // exception names it.
        int id;
        missingId: {
            id = R.id.trip_id;
            TextView tripId = ViewBindings.findChildViewById(rootView, id);
            if (tripId == null) {
                break missingId;
            }
            id = R.id.qr_code_image_view;
            ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeImageView == null) {
                break missingId;
            }
            id = R.id.ticket_code_text_view;
            TextView ticketCodeTextView = ViewBindings.findChildViewById(rootView, id);
            if (ticketCodeTextView == null) {
                break missingId;
            }
            id = R.id.expiry_date_text_view;
            TextView expiryDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (expiryDateTextView == null) {
                break missingId;
            }
            // The cast comes after all four lookups. A root that is not a LinearLayout throws
            // ClassCastException instead of the missing-view exception.
            return new FragmentTicketQrBinding((LinearLayout) rootView, tripId, qrCodeImageView,
                    ticketCodeTextView, expiryDateTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
