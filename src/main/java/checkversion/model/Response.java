package checkversion.model;

/**
 * The version check's answer: 1 when an update is available / required, and where to get it.
 */
public class Response {
  private int updateAvailable;
  private int updateRequired;
  private String updateUri;

  public int getUpdateAvailable() {
    return updateAvailable;
  }

  public int getUpdateRequired() {
    return updateRequired;
  }

  public String getUpdateUri() {
    return updateUri;
  }
}
