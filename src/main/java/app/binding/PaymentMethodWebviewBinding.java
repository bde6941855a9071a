/*
 * Exposes the views of the activity_payment_method_webview layout: a progress indicator, a toolbar
 * and a WebView under a ConstraintLayout root. inflate builds the layout and hands the root to
 * bind. bind finds the three children in order, wraps the toolbar in a ToolbarBinding and returns
 * an instance, or throws with the resource name of the first missing child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the payment method web view screen.
 */
public final class PaymentMethodWebviewBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    private final ConstraintLayout root;

    /**
     * The root view, also exposed as a public field.
     */
    public final ConstraintLayout container;

    /**
     * Progress indicator.
     */
    public final FrameLayout progressIndicator;

    /**
     * Toolbar of the screen.
     */
    public final ToolbarBinding toolbar;

    /**
     * WebView of the screen.
     */
    public final WebView webview;

    private PaymentMethodWebviewBinding(
        ConstraintLayout root,
        ConstraintLayout container,
        FrameLayout progressIndicator,
        ToolbarBinding toolbar,
        WebView webView
    ) {
        this.root = root;
        this.container = container;
        this.progressIndicator = progressIndicator;
        this.toolbar = toolbar;
        this.webview = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static PaymentMethodWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PaymentMethodWebviewBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot false makes inflate return the layout's root itself; addView then attaches
        // it only on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_payment_method_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PaymentMethodWebviewBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails at
        // once with ClassCastException. container and root end up as the same object.
        ConstraintLayout container = (ConstraintLayout) rootView;

        int id;
        // A failed lookup breaks to the throw with id left at the sought ID; if toolbar is
        // missing, webview is never looked up and the message names toolbar.
        missingId:
        {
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

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            return new PaymentMethodWebviewBinding((ConstraintLayout) rootView, container,
                progressIndicator, binding_toolbar, webview);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
