/*
 * Exposes thirteen views of fragment_pdf_pages through typed fields. bind checks twelve ids in a
 * fixed order below the root and reuses the root itself for mainContainer, so getRoot() and
 * mainContainer always refer to the same object. If any checked id is absent, binding stops with
 * an exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PdfPagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomHeader;

  @NonNull
  public final Button btnAddAttachments;

  /**
   * Typed as FrameLayout, so the view under document_bottom_sheet must be a FrameLayout or a
   * subclass of it.
   */
  @NonNull
  public final FrameLayout documentBottomSheet;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivDocumentPreview;

  @NonNull
  public final ImageView ivSlideUp;

  @NonNull
  public final MaterialCardView layoutAddDocument;

  /**
   * The same object as rootView. bind gives it no lookup or null check of its own.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Typed as FrameLayout, not as a progress widget, so the view under R.id.progressBar must be a
   * FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView rvPages;

  @NonNull
  public final TextView tvDocumentDescription;

  @NonNull
  public final TextView tvDocumentName;

  @NonNull
  public final TextView tvTitle;

  private PdfPagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomHeader, @NonNull Button btnAddAttachments,
      @NonNull FrameLayout documentBottomSheet, @NonNull ConstraintLayout header,
      @NonNull ImageView ivDocumentPreview, @NonNull ImageView ivSlideUp,
      @NonNull MaterialCardView layoutAddDocument, @NonNull ConstraintLayout mainContainer,
      @NonNull FrameLayout progressBar, @NonNull RecyclerView rvPages,
      @NonNull TextView tvDocumentDescription, @NonNull TextView tvDocumentName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomHeader = bottomHeader;
    this.btnAddAttachments = btnAddAttachments;
    this.documentBottomSheet = documentBottomSheet;
    this.header = header;
    this.ivDocumentPreview = ivDocumentPreview;
    this.ivSlideUp = ivSlideUp;
    this.layoutAddDocument = layoutAddDocument;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.rvPages = rvPages;
    this.tvDocumentDescription = tvDocumentDescription;
    this.tvDocumentName = tvDocumentName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching happens next, and only on
    // request.
    View root = inflater.inflate(R.layout.fragment_pdf_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfPagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Twelve ids are checked in the order written here, and the first absent one is the one
      // reported.
      id = R.id.bottom_header;
      ConstraintLayout bottomHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomHeader == null) {
        break missingId;
      }

      id = R.id.btnAddAttachments;
      Button btnAddAttachments = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddAttachments == null) {
        break missingId;
      }

      id = R.id.document_bottom_sheet;
      FrameLayout documentBottomSheet = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (documentBottomSheet == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // If several descendants carry iv_document_preview, findChildViewById binds the first one
      // its search reaches.
      id = R.id.iv_document_preview;
      ImageView ivDocumentPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDocumentPreview == null) {
        break missingId;
      }

      // The field is ivSlideUp but the id is iv_slideup. This line is what ties the two together,
      // so renaming either side must keep it in step.
      id = R.id.iv_slideup;
      ImageView ivSlideUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSlideUp == null) {
        break missingId;
      }

      id = R.id.layout_add_document;
      MaterialCardView layoutAddDocument = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (layoutAddDocument == null) {
        break missingId;
      }

      // No null check is needed because this is the view passed in, not a search result. The cast
      // fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_pages;
      RecyclerView rvPages = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPages == null) {
        break missingId;
      }

      id = R.id.tv_document_description;
      TextView tvDocumentDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentDescription == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      TextView tvDocumentName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, giving the same reference as
      // mainContainer.
      return new PdfPagesBinding((ConstraintLayout) rootView, bottomHeader, btnAddAttachments,
          documentBottomSheet, header, ivDocumentPreview, ivSlideUp, layoutAddDocument,
          mainContainer, progressBar, rvPages, tvDocumentDescription, tvDocumentName, tvTitle);
    }
    // Reached only after a break, with id naming the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
