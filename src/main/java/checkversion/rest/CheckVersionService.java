/*
 * Retrofit API of the version check: a GET of checkversion.json, sending the app version as a
 * query.
 */
package checkversion.rest;

import checkversion.model.CheckVersion;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckVersionService {
  @GET("checkversion.json")
  Call<CheckVersion> getCheckVersionWS(@Query("version") String version);
}
