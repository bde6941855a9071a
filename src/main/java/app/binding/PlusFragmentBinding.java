/*
 * Binds layout fragment_plus, whose root is a NestedScrollView, to eighteen typed child fields:
 * buttons, cards, TextViews, an ImageView, an ImageFilterView, a ConstraintLayout and four
 * RecyclerViews. inflate creates the tree detached from parent, attaches it when requested, and
 * passes the root to bind. bind resolves every id in a fixed order and builds the binding only
 * when all eighteen are present. A single absent id makes bind throw a NullPointerException naming
 * it, so a caller holding a binding can read any field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import fr.torrolix.romeairportbus.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlusFragmentBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that class and bind casts the passed view to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView clientId;

  @NonNull
  public final ImageView clientQr;

  @NonNull
  public final MaterialCardView cvClient;

  @NonNull
  public final MaterialCardView cvLogout;

  /**
   * A ConstraintLayout found under the id header, separate from the four TextViews whose ids start
   * with header_.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView headerAccount;

  @NonNull
  public final TextView headerInfo;

  @NonNull
  public final TextView headerPurchases;

  @NonNull
  public final TextView headerServices;

  @NonNull
  public final TextView profileName;

  /**
   * Cast to ImageFilterView, so the view at profile_picture must be that class or a subclass; a
   * plain ImageView there would fail the cast in bind.
   */
  @NonNull
  public final ImageFilterView profilePicture;

  /**
   * This binding only locates the four RecyclerViews; it sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final RecyclerView rvPurchases;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final TextView tvAppVersion;

  private PlusFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnDeleteAccount, @NonNull Button btnLogin, @NonNull TextView clientId,
      @NonNull ImageView clientQr, @NonNull MaterialCardView cvClient,
      @NonNull MaterialCardView cvLogout, @NonNull ConstraintLayout header,
      @NonNull TextView headerAccount, @NonNull TextView headerInfo,
      @NonNull TextView headerPurchases, @NonNull TextView headerServices,
      @NonNull TextView profileName, @NonNull ImageFilterView profilePicture,
      @NonNull RecyclerView rvAccount, @NonNull RecyclerView rvInfo,
      @NonNull RecyclerView rvPurchases, @NonNull RecyclerView rvServices,
      @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogin = btnLogin;
    this.clientId = clientId;
    this.clientQr = clientQr;
    this.cvClient = cvClient;
    this.cvLogout = cvLogout;
    this.header = header;
    this.headerAccount = headerAccount;
    this.headerInfo = headerInfo;
    this.headerPurchases = headerPurchases;
    this.headerServices = headerServices;
    this.profileName = profileName;
    this.profilePicture = profilePicture;
    this.rvAccount = rvAccount;
    this.rvInfo = rvInfo;
    this.rvPurchases = rvPurchases;
    this.rvServices = rvServices;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root layout params from parent while
    // returning the NestedScrollView itself, which bind needs for its final cast.
    View root = inflater.inflate(R.layout.fragment_plus, parent, false);
    // attachToParent true with a null parent would fail at addView, so callers attaching must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order written, so when several views are absent only the earliest is
    // reported; if both btn_login and rv_info were missing, the message would name btn_login.
    missingId: {
      id = R.id.btn_delete_account;
      Button btnDeleteAccount = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.client_id;
      TextView clientId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientId == null) {
        break missingId;
      }

      id = R.id.client_qr;
      ImageView clientQr = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientQr == null) {
        break missingId;
      }

      id = R.id.cv_client;
      MaterialCardView cvClient = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvClient == null) {
        break missingId;
      }

      id = R.id.cv_logout;
      MaterialCardView cvLogout = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvLogout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_account;
      TextView headerAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerAccount == null) {
        break missingId;
      }

      id = R.id.header_info;
      TextView headerInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerInfo == null) {
        break missingId;
      }

      id = R.id.header_purchases;
      TextView headerPurchases = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerPurchases == null) {
        break missingId;
      }

      id = R.id.header_services;
      TextView headerServices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerServices == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageFilterView profilePicture = (ImageFilterView) ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.rv_info;
      RecyclerView rvInfo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.rv_purchases;
      RecyclerView rvPurchases = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPurchases == null) {
        break missingId;
      }

      id = R.id.rv_services;
      RecyclerView rvServices = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // Reaching this return means all eighteen lookups succeeded; the NestedScrollView cast on
      // the root is the one check left and throws ClassCastException for any other root class.
      return new PlusFragmentBinding((NestedScrollView) rootView, btnDeleteAccount, btnLogin,
          clientId, clientQr, cvClient, cvLogout, header, headerAccount, headerInfo,
          headerPurchases, headerServices, profileName, profilePicture, rvAccount, rvInfo,
          rvPurchases, rvServices, tvAppVersion);
    }
    // For a missing tv_app_version, the last lookup, the message reads "Missing required view with
    // ID: <package>:id/tv_app_version".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
