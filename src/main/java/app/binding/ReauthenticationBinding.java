/*
 * Binds a re-authentication screen made of a FrameLayout root holding a ProgressBar and a
 * ReactiveWebView. inflate builds fragment_reauthentication and passes its root to bind. bind
 * finds the progress bar first and then the web view, and fails with a NullPointerException naming
 * the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.grandlac.utils.ReactiveWebView;
import fr.torrolix.romeairportbus.R;

public final class ReauthenticationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ReactiveWebView webView;

    private ReauthenticationBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull ReactiveWebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent is nullable and only supplies layout parameters to the inflated root; when
     * attachToParent is true, it must be non-null for addView.
     */
    @NonNull
    public static ReauthenticationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_reauthentication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReauthenticationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.progress_bar_webview;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The web view is looked up as the custom ReactiveWebView type, so a plain WebView
            // under this id fails the assignment with ClassCastException.
            id = R.id.webView;
            ReactiveWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Requires a FrameLayout root.
            return new ReauthenticationBinding((FrameLayout) rootView, progressBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
