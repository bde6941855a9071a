package checkversion.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the version check, on the client URL given by the caller.
 */
public final class RestClientCheckVersion {
  /** Connect and read timeout, in seconds. */
  public static int CONNECTION_TIMEOUT = 30;

  private RestClientCheckVersion() {
  }

  public static CheckVersionService getApiService(String baseUrl) {
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .build();
    return new Retrofit.Builder()
        .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        // the dialog is built in the callback, so it runs on the main thread
        .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
        .build()
        .create(CheckVersionService.class);
  }
}
