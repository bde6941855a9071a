/*
 * Exposes the views of the activity_payment layout: a progress indicator, a toolbar and a WebView
 * under a LinearLayout root. Either inflate overload builds the layout and passes the root to
 * bind. bind finds the three children in order, wraps the toolbar in a ToolbarBinding and builds
 * the instance, or throws naming the first child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fr.torrolix.romeairportbus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for payment screen.
 */
public final class PaymentBinding implements ViewBinding {
    /**
     * Root view of the layout.
     */
    private final LinearLayout root;

    /**
     * Progress indicator of the payment screen.
     */
    public final FrameLayout progressIndicator;

    /**
     * Toolbar of the payment screen.
     */
    public final ToolbarBinding toolbar;

    /**
     * WebView of the payment screen.
     */
    public final WebView webView;

    private PaymentBinding(
        LinearLayout root,
        FrameLayout progressIndicator,
        ToolbarBinding toolbar,
        WebView webView
    ) {
        this.root = root;
        this.progressIndicator = progressIndicator;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PaymentBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, addView is never reached and the returned
        // root has no parent.
        return inflate(inflater, null, false);
    }

    public static PaymentBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches beneath rootView, not rootView itself. The cast of rootView to
     * LinearLayout runs only after all three children are found, so a root of another type fails
     * with ClassCastException rather than the missing-view exception.
     */
    public static PaymentBinding bind(View rootView) {
        int id;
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

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new PaymentBinding((LinearLayout) rootView, progressIndicator,
                binding_toolbar, webView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
