/*
 * Asks a remote version-check service whether the given app version has an update and, when it
 * does, shows a non-cancelable update prompt. CheckVersionBuilder gathers the service URL,
 * Context, texts, timeout, version and callback, and build() copies them into a dialog object
 * whose show() starts the request. An update that is not required gets a message and two buttons,
 * while a required one gets only the positive button. Every other result, including a network
 * failure, goes to the callback's error() when a callback is set.
 */
package checkversion;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import fr.torrolix.romeairportbus.R;

import checkversion.model.CheckVersion;
import checkversion.model.Response;
import checkversion.rest.RestClientCheckVersion;

import retrofit2.Call;
import retrofit2.Callback;

public final class CheckVersionDialog {

  private int timeOut;
  private String baseUrl;
  private Context context;
  private String dialogTitle;
  private String dialogMessage;
  private String dialogForceMessage;
  private String dialogTextPositive;
  private String dialogTextNegative;
  private CheckVersionCallback checkVersionCallback;
  private String appVersion;

  /**
   * Returns at once, and the result arrives later through the callback. The request carries
   * appVersion, which defaults to "1.0" in the builder.
   */
  public void show() throws NullPointerException, IllegalArgumentException {
    // CONNECTION_TIMEOUT is a static field of RestClientCheckVersion, so this value is shared by
    // every later request from any instance. A timeout of zero or below leaves whatever value it
    // already had.
    if (timeOut > 0) {
      RestClientCheckVersion.CONNECTION_TIMEOUT = timeOut;
    }

    // enqueue runs the call off the calling thread, and Retrofit on Android delivers the callback
    // on the main thread, which lets onResponse build and show the dialog directly.
    RestClientCheckVersion.getApiService(baseUrl).getCheckVersionWS(appVersion).enqueue(new Callback<CheckVersion>() {
      @Override public void onResponse(Call<CheckVersion> call, retrofit2.Response<CheckVersion> response) {
        // A non-2xx reply has a null body in Retrofit, so it lands here along with a missing
        // status or any status other than "ok". The comparison ignores case, so "OK" also counts
        // as success.
        if (response == null || response.body() == null || response.body().getStatus() == null || !response.body().getStatus().equalsIgnoreCase("ok")) {
          if (checkVersionCallback != null) {
            checkVersionCallback.error();
          }
        } else {
          // Only an updateAvailable equal to 1 shows the dialog. A value of 0, any other value or
          // a missing response object falls to the else branch and is reported as error(), so
          // error() also covers the no-update case.
          if (response.body().getResponse() != null && response.body().getResponse().getUpdateAvailable() == 1) {
            final Response responseData = response.body().getResponse();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle(dialogTitle);
            // The forced text is set first, and the builder keeps only the last setMessage call,
            // so this text stays only when the update is required.
            alertDialogBuilder.setMessage(dialogForceMessage);
            alertDialogBuilder.setPositiveButton(dialogTextPositive, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if (checkVersionCallback != null) {
                  // Passes the whole reply body, not just its Response part, so the caller can
                  // read any field of it.
                  checkVersionCallback.positive(response.body());
                }
              }
            });

            // An updateRequired of 0 makes the update optional: the message is swapped for
            // dialogMessage and a negative button is added. Any other value keeps the forced form
            // with the positive button alone.
            if (responseData.getUpdateRequired() == 0) {
              alertDialogBuilder.setMessage(dialogMessage);
              alertDialogBuilder.setNegativeButton(dialogTextNegative, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  if (checkVersionCallback != null) {
                    checkVersionCallback.negative();
                  }
                }
              });
            }
            // With cancel off, neither back nor an outside touch closes the dialog, so only a
            // button click ends it. The key listener below is what reports back presses.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
              @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Key listeners see both the press and the release of a key, so one back press can
                // reach onBackPressed more than once. Returning true for every key consumes them
                // all, so no key closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                  if(checkVersionCallback != null) {
                    checkVersionCallback.onBackPressed();
                  }
                }
                return true;
              }
            }).show();
          } else {
            if (checkVersionCallback != null) {
              checkVersionCallback.error();
            }
          }
        }
      }

      // Reached when there is no usable HTTP reply, such as on a timeout, a lost connection or a
      // body that cannot be converted.
      @Override public void onFailure(Call<CheckVersion> call, Throwable t) {
        if (checkVersionCallback != null) {
          checkVersionCallback.error();
        }
      }
    });
  }

  /**
   * Outcomes of show(): positive carries the reply body, negative exists only in the optional
   * form, onBackPressed fires from the key listener, and error covers every other result. All of
   * them are skipped when no callback was set.
   */
  public interface CheckVersionCallback {
    void positive(CheckVersion data);

    void error();

    void onBackPressed();

    void negative();
  }

  /**
   * Copies the builder's values once, so builder setters called after build() do not change this
   * dialog.
   */
  private CheckVersionDialog(CheckVersionBuilder builder) {
    this.timeOut = builder.timeOut;
    this.baseUrl = builder.baseUrl;
    this.context = builder.context;
    this.dialogTitle = builder.dialogTitle;
    this.dialogMessage = builder.dialogMessage;
    this.dialogForceMessage = builder.dialogForceMessage;
    this.dialogTextPositive = builder.dialogTextPositive;
    this.dialogTextNegative = builder.dialogTextNegative;
    this.checkVersionCallback = builder.checkVersionCallback;
    this.appVersion = builder.appVersion;
  }

  /*
    Create Builder
  */
  public static class CheckVersionBuilder {
    /**
     * Because this default is positive, show() always overwrites the shared client timeout unless
     * setTimeOut is given zero or less.
     */
    private int timeOut = 5; // default
    private String baseUrl;
    private Context context;
    private String dialogTitle;
    private String dialogMessage;
    private String dialogForceMessage;
    private String dialogTextPositive;
    private String dialogTextNegative;
    private CheckVersionCallback checkVersionCallback;
    private String appVersion = "1.0"; //default

    public CheckVersionBuilder(Context context, String baseUrl) {
      this.context = context;
      this.baseUrl = baseUrl;
    }

    /**
     * dialogMessage is not set here. It stays null unless setNoForceDialogMessage is called, and
     * in the optional form that null replaces the forced text.
     */
    public CheckVersionBuilder(Context context, String baseUrl, String dialogTitle, String dialogForceMessage, String dialogTextPositive, String dialogTextNegative) {
      this.context = context;
      this.baseUrl = baseUrl;
      this.dialogForceMessage = dialogForceMessage;
      this.dialogTextNegative = dialogTextNegative;
      this.dialogTextPositive = dialogTextPositive;
      this.dialogTitle = dialogTitle;
    }

    public CheckVersionDialog build() {
      return new CheckVersionDialog(this);
    }

    public CheckVersionBuilder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    public CheckVersionBuilder setCallBack(CheckVersionCallback checkVersionCallback) {
      this.checkVersionCallback = checkVersionCallback;
      return this;
    }

    public CheckVersionBuilder setForceMessage(String forceMessage) {
      this.dialogForceMessage = forceMessage;
      return this;
    }

    public CheckVersionBuilder setNegativeText(String dialogTextNegative) {
      this.dialogTextNegative = dialogTextNegative;
      return this;
    }

    public CheckVersionBuilder setNoForceDialogMessage(String noForceDialogMessage) {
      this.dialogMessage = noForceDialogMessage;
      return this;
    }

    public CheckVersionBuilder setPositiveText(String dialogTextPositive) {
      this.dialogTextPositive = dialogTextPositive;
      return this;
    }

    public CheckVersionBuilder setTimeOut(int timeOut) {
      this.timeOut = timeOut;
      return this;
    }

    public CheckVersionBuilder setTitle(String dialogTitle) {
      this.dialogTitle = dialogTitle;
      return this;
    }
  }
}
