package checkversion.model;

/**
 * Body of the version check: {"status":"ok","response":{...}}.
 */
public class CheckVersion {
  private String status;
  private Response response;

  public String getStatus() {
    return status;
  }

  public Response getResponse() {
    return response;
  }
}
