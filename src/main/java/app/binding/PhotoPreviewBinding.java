/*
 * Provides typed access to four required views of layout fragment_photo_preview under a
 * LinearLayout root. inflate builds and optionally attaches the tree, then bind finds the children
 * by id in declaration order. bind returns the children together, or throws naming the first id it
 * could not find.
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

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView though named like a button; bind casts the view at btn_OK to TextView, which
   * also succeeds when that view is a Button, since Button extends TextView.
   */
  @NonNull
  public final TextView btnOk;

  /**
   * Looked up under btn_retry, so the tv prefix of the field and the btn prefix of the id differ;
   * search by id, not by field name, when editing the layout.
   */
  @NonNull
  public final TextView tvRetry;

  /**
   * Held in addition to the root LinearLayout that getRoot returns; bind finds this one under the
   * id container.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivPhotoPreview;

  private PhotoPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull TextView tvRetry, @NonNull LinearLayout container,
      @NonNull ImageView ivPhotoPreview) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvRetry = tvRetry;
    this.container = container;
    this.ivPhotoPreview = ivPhotoPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than parent, which bind
    // requires in order to cast it to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_OK;
      TextView btnOk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      TextView tvRetry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_photo_preview;
      ImageView ivPhotoPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoPreview == null) {
        break missingId;
      }

      return new PhotoPreviewBinding((LinearLayout) rootView, btnOk, tvRetry, container,
          ivPhotoPreview);
    }
    // For a missing iv_photo_preview, the last of the four lookups, the message ends with
    // "<package>:id/iv_photo_preview" after the other three were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
