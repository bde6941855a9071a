/*
 * Gives typed access to the views of the activity_principal layout under a ConstraintLayout root:
 * two floating action buttons, a guideline, a scroll view, a bottom navigation bar, a progress
 * indicator and a toolbar. Both inflate overloads end in bind. bind casts the root, looks up the
 * seven children in a fixed order, wraps the toolbar in a ToolbarBinding and builds the binding.
 * The first missing child ends bind with a NullPointerException naming it, so a returned binding
 * has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrincipalActivityBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Same object as the root; bind casts rootView once for this field and again for root.
     */
    public final ConstraintLayout container;

    public final FloatingActionButton fabBasket;

    public final FloatingActionButton fabScroll;

    /**
     * Found under R.id.guideline and checked like any other child, so the layout must declare it
     * with that ID.
     */
    public final Guideline guideline;

    public final NestedScrollView mainScrollview;

    public final BottomNavigationView navView;

    public final FrameLayout progressIndicator;

    public final ToolbarBinding toolbar;

    /**
     * Some parameter names differ from their fields: basketFab goes to fabBasket, scrollFab to
     * fabScroll and mainScrollView to mainScrollview.
     */
    private PrincipalActivityBinding(
        ConstraintLayout root,
        ConstraintLayout container,
        FloatingActionButton basketFab,
        FloatingActionButton scrollFab,
        Guideline guideline,
        NestedScrollView mainScrollView,
        BottomNavigationView navView,
        FrameLayout progressIndicator,
        ToolbarBinding toolbar
    ) {
        this.root = root;
        this.container = container;
        this.fabBasket = basketFab;
        this.fabScroll = scrollFab;
        this.guideline = guideline;
        this.mainScrollview = mainScrollView;
        this.navView = navView;
        this.progressIndicator = progressIndicator;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static PrincipalActivityBinding inflate(LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the addView branch is skipped and the
        // root is left unattached.
        return inflate(inflater, null, false);
    }

    public static PrincipalActivityBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_principal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PrincipalActivityBinding bind(View rootView) {
        // This cast runs before the lookups, so a root of another type fails with
        // ClassCastException before any child is checked.
        ConstraintLayout container = (ConstraintLayout) rootView;

        int id;
        // Breaking out leaves id at the failed lookup. For example, with fab_basket and fab_scroll
        // present but guideline absent, the exception names guideline, and main_scrollview and the
        // rest are never searched.
        missingId:
        {
            id = R.id.fab_basket;
            FloatingActionButton basketFab = ViewBindings.findChildViewById(rootView, id);
            if (basketFab == null) {
                break missingId;
            }

            id = R.id.fab_scroll;
            FloatingActionButton scrollFab = ViewBindings.findChildViewById(rootView, id);
            if (scrollFab == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.main_scrollview;
            NestedScrollView mainScrollview = ViewBindings.findChildViewById(rootView, id);
            if (mainScrollview == null) {
                break missingId;
            }

            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            FrameLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new PrincipalActivityBinding((ConstraintLayout) rootView, container, basketFab,
                scrollFab, guideline, mainScrollview, navView, progressIndicator, binding_toolbar);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
