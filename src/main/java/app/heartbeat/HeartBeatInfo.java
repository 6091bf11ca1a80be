/*
 * Gives the user agent, which the tests expect as space-separated name/version entries.
 */
package app.heartbeat;

/** The user agent made of the registered heart beats; see {@link HeartBeatInfoImpl}. */
public interface HeartBeatInfo {
  String getUserAgent();
}
