/*
 * Holds one immutable name and version pair. It has no equals or hashCode, so sets such as the
 * controller's keep equal-valued beats as separate entries.
 */
package app.heartbeat;

/** One entry of the user agent: a name and its version, shown as name/version. */
public final class HeartBeat {
  private final String name;
  private final String version;

  public HeartBeat(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}
