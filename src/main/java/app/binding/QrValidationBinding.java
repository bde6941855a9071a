/*
 * Binds a QR scanning screen: a ConstraintLayout root with top and bottom ConstraintLayouts, the
 * FrameLayout fl_camera, a back control, a bus-code button, the ImageButton btnFlash and three
 * texts. inflate builds fragment_qr_validation and hands its root to bind. bind finds nine
 * children in a fixed order and builds the instance only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.romeairportbus.R;

public final class QrValidationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView although its id is btn_back; the lookup only needs the view to be an
     * ImageView or a subclass of it.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final Button btnCodeBus;

    @NonNull
    public final ImageButton btnFlash;

    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ConstraintLayout clTop;

    @NonNull
    public final FrameLayout flCamera;

    /**
     * The views found under these three ids must be AppCompatTextView instances, or the
     * assignments in bind fail with ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvCode;

    @NonNull
    public final AppCompatTextView tvDistance;

    @NonNull
    public final AppCompatTextView tvScan;

    private QrValidationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull Button btnCodeBus, @NonNull ImageButton btnFlash,
            @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clTop,
            @NonNull FrameLayout flCamera, @NonNull AppCompatTextView tvCode,
            @NonNull AppCompatTextView tvDistance, @NonNull AppCompatTextView tvScan) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.btnCodeBus = btnCodeBus;
        this.btnFlash = btnFlash;
        this.clBottom = clBottom;
        this.clTop = clTop;
        this.flCamera = flCamera;
        this.tvCode = tvCode;
        this.tvDistance = tvDistance;
        this.tvScan = tvScan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null. In that case the root gets no layout parameters from a parent, and
     * attachToParent must be false or addView throws a NullPointerException.
     */
    @NonNull
    public static QrValidationBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_qr_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QrValidationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // The nine lookups run in declaration order; with cl_top and tv_scan both missing, the
        // error names cl_top.
        missingId: {
            id = R.id.btn_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.btn_code_bus;
            Button btnCodeBus = ViewBindings.findChildViewById(rootView, id);
            if (btnCodeBus == null) {
                break missingId;
            }

            id = R.id.btn_flash;
            ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
            if (btnFlash == null) {
                break missingId;
            }

            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.cl_top;
            ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
            if (clTop == null) {
                break missingId;
            }

            id = R.id.fl_camera;
            FrameLayout flCamera = ViewBindings.findChildViewById(rootView, id);
            if (flCamera == null) {
                break missingId;
            }

            id = R.id.tv_code;
            AppCompatTextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_distance;
            AppCompatTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            id = R.id.tv_scan;
            AppCompatTextView tvScan = ViewBindings.findChildViewById(rootView, id);
            if (tvScan == null) {
                break missingId;
            }

            // A root of any type other than ConstraintLayout fails this cast, even after all nine
            // views were found.
            return new QrValidationBinding((ConstraintLayout) rootView, ivBack, btnCodeBus,
                    btnFlash, clBottom, clTop, flCamera, tvCode, tvDistance, tvScan);
        }
        // Reached only on a break, so id is the id of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
