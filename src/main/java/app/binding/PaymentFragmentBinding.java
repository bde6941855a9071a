/*
 * Gives typed access to the many views of the fragment_payment layout under a NestedScrollView
 * root: buttons, a ViewPager2 carousel, cards, radio groups and their buttons, a tab layout, text
 * views and two ViewSwitchers. inflate builds the layout and passes its root to bind. bind checks
 * all 24 child IDs one by one in a fixed order and constructs the binding only when each one was
 * found. The first ID that cannot be found ends bind with a NullPointerException carrying that
 * ID's resource name, and the IDs after it are not looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentFragmentBinding implements ViewBinding {
    private final NestedScrollView root;

    /**
     * Button found under R.id.btn_add.
     */
    public final Button addButton;

    /**
     * Button found under R.id.btn_validate; the constructor and bind call it validateButton.
     */
    public final Button btnValidate;

    /**
     * ViewPager2 found under R.id.carousel.
     */
    public final ViewPager2 carousel;

    /**
     * Card found under R.id.cv_installments and passed to the constructor as installmentsCard. The
     * cv fields below follow the same pattern, each taken from the cv_ ID of matching name.
     */
    public final MaterialCardView cvInstallments;

    public final MaterialCardView cvInstallmentsOnly;

    public final MaterialCardView cvPaymentMethod;

    public final MaterialCardView cvPaymentMethodInfo;

    public final MaterialCardView cvTacitInfo;

    public final MaterialCardView cvTransfers;

    public final ConstraintLayout header;

    /**
     * RadioGroup found under R.id.installments; bind holds it as installments and the constructor
     * as installmentsGroup. Its two buttons come from installments_1 and installments_3.
     */
    public final RadioGroup installments;

    public final RadioButton installments1Button;

    public final RadioButton installments3Button;

    /**
     * RadioGroup found under R.id.payment_method; radioCard and radioSepa come from radio_card and
     * radio_sepa.
     */
    public final RadioGroup paymentMethodGroup;

    public final RadioButton radioCard;

    public final RadioButton radioSepa;

    /**
     * TabLayout found under R.id.tab_layout.
     */
    public final TabLayout tabLayout;

    /**
     * RadioGroup found under R.id.transfer_group.
     */
    public final RadioGroup transferGroup;

    /**
     * Text view found under R.id.tv_installments_only; the other text fields come from
     * tv_payment_method_info, tv_tacit_info and tv_title in the same way.
     */
    public final TextView installmentsOnlyText;

    public final TextView paymentMethodInfoText;

    public final TextView tacitInfoText;

    public final TextView title;

    /**
     * ViewSwitcher found under R.id.vs_button; the constructor receives it as buttonSwitcher.
     */
    public final ViewSwitcher vsButton;

    /**
     * ViewSwitcher found under R.id.vs_payment_method.
     */
    public final ViewSwitcher paymentMethodSwitcher;

    /**
     * Stores each argument unchanged. The parameter order here, mirrored by the call in bind, is
     * the only link between argument and field. Reordering one side without the other would put
     * views into the wrong fields wherever types match, for example among the six MaterialCardView
     * parameters.
     */
    private PaymentFragmentBinding(
        NestedScrollView root,
        Button addButton,
        Button validateButton,
        ViewPager2 carousel,
        MaterialCardView installmentsCard,
        MaterialCardView installmentsOnlyCard,
        MaterialCardView paymentMethodCard,
        MaterialCardView paymentMethodInfoCard,
        MaterialCardView tacitInfoCard,
        MaterialCardView transfersCard,
        ConstraintLayout header,
        RadioGroup installmentsGroup,
        RadioButton installments1Button,
        RadioButton installments3Button,
        RadioGroup paymentMethodGroup,
        RadioButton radioCard,
        RadioButton radioSepa,
        TabLayout tabLayout,
        RadioGroup transferGroup,
        TextView installmentsOnlyText,
        TextView paymentMethodInfoText,
        TextView tacitInfoText,
        TextView title,
        ViewSwitcher buttonSwitcher,
        ViewSwitcher paymentMethodSwitcher
    ) {
        this.root = root;
        this.addButton = addButton;
        this.btnValidate = validateButton;
        this.carousel = carousel;
        this.cvInstallments = installmentsCard;
        this.cvInstallmentsOnly = installmentsOnlyCard;
        this.cvPaymentMethod = paymentMethodCard;
        this.cvPaymentMethodInfo = paymentMethodInfoCard;
        this.cvTacitInfo = tacitInfoCard;
        this.cvTransfers = transfersCard;
        this.header = header;
        this.installments = installmentsGroup;
        this.installments1Button = installments1Button;
        this.installments3Button = installments3Button;
        this.paymentMethodGroup = paymentMethodGroup;
        this.radioCard = radioCard;
        this.radioSepa = radioSepa;
        this.tabLayout = tabLayout;
        this.transferGroup = transferGroup;
        this.installmentsOnlyText = installmentsOnlyText;
        this.paymentMethodInfoText = paymentMethodInfoText;
        this.tacitInfoText = tacitInfoText;
        this.title = title;
        this.vsButton = buttonSwitcher;
        this.paymentMethodSwitcher = paymentMethodSwitcher;
    }

    @Override
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false so the layout's own root is returned, then attaches it by
     * hand when asked; parent must be non-null in that case.
     */
    public static PaymentFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches only beneath rootView, and its result is cast to the declared
     * local type. A child with the right ID but a different view class therefore fails with
     * ClassCastException instead of the missing-view exception.
     */
    public static PaymentFragmentBinding bind(View rootView) {
        int id;
        // Each failed check breaks out of this block to the throw below, skipping the return, and
        // id keeps the value last assigned. For example, a layout lacking cv_tacit_info but having
        // every earlier ID reports cv_tacit_info and never looks up cv_transfers or anything after
        // it.
        missingId:
        {
            id = R.id.btn_add;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.btn_validate;
            Button validateButton = ViewBindings.findChildViewById(rootView, id);
            if (validateButton == null) {
                break missingId;
            }

            id = R.id.carousel;
            ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
            if (carousel == null) {
                break missingId;
            }

            id = R.id.cv_installments;
            MaterialCardView installmentsCard = ViewBindings.findChildViewById(rootView, id);
            if (installmentsCard == null) {
                break missingId;
            }

            id = R.id.cv_installments_only;
            MaterialCardView installmentsOnlyCard = ViewBindings.findChildViewById(rootView, id);
            if (installmentsOnlyCard == null) {
                break missingId;
            }

            id = R.id.cv_payment_method;
            MaterialCardView paymentMethodCard = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodCard == null) {
                break missingId;
            }

            id = R.id.cv_payment_method_info;
            MaterialCardView paymentMethodInfoCard = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodInfoCard == null) {
                break missingId;
            }

            id = R.id.cv_tacit_info;
            MaterialCardView tacitInfoCard = ViewBindings.findChildViewById(rootView, id);
            if (tacitInfoCard == null) {
                break missingId;
            }

            id = R.id.cv_transfers;
            MaterialCardView transfersCard = ViewBindings.findChildViewById(rootView, id);
            if (transfersCard == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.installments;
            RadioGroup installments = ViewBindings.findChildViewById(rootView, id);
            if (installments == null) {
                break missingId;
            }

            id = R.id.installments_1;
            RadioButton installments1 = ViewBindings.findChildViewById(rootView, id);
            if (installments1 == null) {
                break missingId;
            }

            id = R.id.installments_3;
            RadioButton installments3 = ViewBindings.findChildViewById(rootView, id);
            if (installments3 == null) {
                break missingId;
            }

            id = R.id.payment_method;
            RadioGroup paymentMethod = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethod == null) {
                break missingId;
            }

            id = R.id.radio_card;
            RadioButton radioCard = ViewBindings.findChildViewById(rootView, id);
            if (radioCard == null) {
                break missingId;
            }

            id = R.id.radio_sepa;
            RadioButton radioSepa = ViewBindings.findChildViewById(rootView, id);
            if (radioSepa == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.transfer_group;
            RadioGroup transferGroup = ViewBindings.findChildViewById(rootView, id);
            if (transferGroup == null) {
                break missingId;
            }

            id = R.id.tv_installments_only;
            TextView installmentsOnly = ViewBindings.findChildViewById(rootView, id);
            if (installmentsOnly == null) {
                break missingId;
            }

            id = R.id.tv_payment_method_info;
            TextView paymentMethodInfo = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodInfo == null) {
                break missingId;
            }

            id = R.id.tv_tacit_info;
            TextView tacitInfo = ViewBindings.findChildViewById(rootView, id);
            if (tacitInfo == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vs_button;
            ViewSwitcher buttonSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (buttonSwitcher == null) {
                break missingId;
            }

            id = R.id.vs_payment_method;
            ViewSwitcher paymentMethodSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodSwitcher == null) {
                break missingId;
            }

            // The root cast to NestedScrollView happens only here, after all 24 lookups succeed.
            return new PaymentFragmentBinding((NestedScrollView) rootView, addButton,
                validateButton, carousel, installmentsCard, installmentsOnlyCard, paymentMethodCard,
                paymentMethodInfoCard, tacitInfoCard, transfersCard, header, installments,
                installments1, installments3, paymentMethod, radioCard, radioSepa, tabLayout,
                transferGroup, installmentsOnly, paymentMethodInfo, tacitInfo, title, buttonSwitcher,
                paymentMethodSwitcher);
        }

        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
