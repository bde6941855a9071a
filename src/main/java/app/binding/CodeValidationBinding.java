/*
 * Holds typed references to the views of a code-entry screen whose root is a NestedScrollView: two
 * buttons, a Material text field and its layout, an image, a description text and a ViewSwitcher.
 * The static bind method finds every child by id in an already inflated root and passes them to
 * the private constructor, so an instance exists only when all seven views were found. There is no
 * inflate method, so callers inflate the layout themselves and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;

public final class CodeValidationBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button btnOpenDrawer;

    @NonNull
    public final Button btnApplyVoucher;

    @NonNull
    public final TextInputEditText etCode;

    @NonNull
    public final TextInputLayout tilCode;

    @NonNull
    public final ImageView ivGift;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final ViewSwitcher flipper;

    /**
     * Parameter names follow the layout ids, but the fields use other names: btnRedirect is stored
     * as btnOpenDrawer, btnValidate as btnApplyVoucher, inputCode as tilCode and vsBtn as flipper.
     */
    private CodeValidationBinding(@NonNull NestedScrollView rootView, @NonNull Button btnRedirect,
            @NonNull Button btnValidate, @NonNull TextInputEditText etCode,
            @NonNull TextInputLayout inputCode, @NonNull ImageView ivGift, @NonNull TextView tvDesc,
            @NonNull ViewSwitcher vsBtn) {
        this.rootView = rootView;
        this.btnOpenDrawer = btnRedirect;
        this.btnApplyVoucher = btnValidate;
        this.etCode = etCode;
        this.tilCode = inputCode;
        this.ivGift = ivGift;
        this.tvDesc = tvDesc;
        this.flipper = vsBtn;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CodeValidationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Ids are checked in a fixed order, so when several views are absent the error names the
        // earliest one in this sequence. For example, if both et_code and iv_gift are missing, id
        // still holds R.id.et_code at the break.
        missingId: {
            id = R.id.btn_redirect;
            Button btnRedirect = ViewBindings.findChildViewById(rootView, id);
            if (btnRedirect == null) {
                break missingId;
            }

            id = R.id.btn_validate;
            Button btnValidate = ViewBindings.findChildViewById(rootView, id);
            if (btnValidate == null) {
                break missingId;
            }

            id = R.id.et_code;
            TextInputEditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.input_code;
            TextInputLayout inputCode = ViewBindings.findChildViewById(rootView, id);
            if (inputCode == null) {
                break missingId;
            }

            id = R.id.iv_gift;
            ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
            if (ivGift == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.vs_btn;
            ViewSwitcher vsBtn = ViewBindings.findChildViewById(rootView, id);
            if (vsBtn == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the supplied root is not a NestedScrollView,
            // even when every child was found.
            return new CodeValidationBinding((NestedScrollView) rootView, btnRedirect, btnValidate,
                    etCode, inputCode, ivGift, tvDesc, vsBtn);
        }
        // Reached only through a break; getResourceName turns the numeric id into a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
