/*
 * Binds a document viewer screen that holds both a zoomable image view and a PDF view, along with
 * a loading ProgressBar and a ViewSwitcher, all inside a RelativeLayout. inflate creates the
 * fragment_document_viewer layout and passes its root to bind. bind finds the four children by id
 * and builds the instance only when every one of them is present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.otaliastudios.zoom.ZoomImageView;

import fr.torrolix.romeairportbus.R;

public final class FragmentDocumentViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomImageView imgView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound from the id vsw; progressBar likewise comes from progressbar_file_loading, so searching
   * the layout for the field names will not find these views.
   */
  @NonNull
  public final ViewSwitcher viewSwitcher;

  private FragmentDocumentViewerBinding(@NonNull RelativeLayout rootView, @NonNull ZoomImageView imgView,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar,
      @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is attached to parent before bind runs, so if bind fails the view has still been
   * added to parent.
   */
  @NonNull
  public static FragmentDocumentViewerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_document_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_view;
      ZoomImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressbar_file_loading;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.vsw;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new FragmentDocumentViewerBinding((RelativeLayout) rootView, imgView, pdfView, progressBar,
          viewSwitcher);
    }
    // Reached only on a break, with id set to the last lookup attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
