/*
 * Binds six children of a LinearLayout root to typed fields. Only bind is offered, so the caller
 * must already hold an inflated view tree and pass its root. Two fields are stored under names
 * that differ from their ids: btn_transfer is stored as btnSubmit and txtIdClient as inputLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id btn_transfer, passed in through the constructor parameter
   * btnTransfer.
   */
  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final MaterialCardView cvInfo;

  @NonNull
  public final MaterialCardView cvMain;

  @NonNull
  public final TextInputEditText editIdClient;

  /**
   * Any ImageView under qr_code is accepted; bind checks only presence and type.
   */
  @NonNull
  public final ImageView qrCode;

  /**
   * Filled from R.id.txtIdClient through the constructor parameter txtIdClient.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Parameter names follow the ids while two field names do not, so the assignments below are the
   * only link between them.
   */
  private TransferIdBinding(@NonNull LinearLayout rootView, @NonNull Button btnTransfer,
      @NonNull MaterialCardView cvInfo, @NonNull MaterialCardView cvMain,
      @NonNull TextInputEditText editIdClient, @NonNull ImageView qrCode,
      @NonNull TextInputLayout txtIdClient) {
    this.rootView = rootView;
    this.btnSubmit = btnTransfer;
    this.cvInfo = cvInfo;
    this.cvMain = cvMain;
    this.editIdClient = editIdClient;
    this.qrCode = qrCode;
    this.inputLayout = txtIdClient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferIdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btn_transfer, cv_info, cv_main, editIdClient, qr_code, txtIdClient, and the
    // first absent one is reported.
    missingId: {
      id = R.id.btn_transfer;
      Button btnTransfer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.cv_info;
      MaterialCardView cvInfo = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvInfo == null) {
        break missingId;
      }

      id = R.id.cv_main;
      MaterialCardView cvMain = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.editIdClient;
      TextInputEditText editIdClient = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editIdClient == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ImageView qrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.txtIdClient;
      TextInputLayout txtIdClient = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (txtIdClient == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new TransferIdBinding((LinearLayout) rootView, btnTransfer, cvInfo, cvMain,
          editIdClient, qrCode, txtIdClient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id, which for btn_transfer differs from the field name btnSubmit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
