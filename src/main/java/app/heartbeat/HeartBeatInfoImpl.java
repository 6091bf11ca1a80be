/*
 * Produces a user-agent string of name/version pairs: the HeartBeat set injected through
 * component() is formatted once into baseInfo at construction, and getUserAgent appends the
 * controller's current heartbeats on every call.
 */
package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatInfoImpl implements HeartBeatInfo {

  /**
   * Joins entries as name/version with one space between them and none at the end, in the set's
   * iteration order; e.g. names a and b with versions 1 and 2 give "a/1 b/2", and an empty set
   * gives an empty string.
   */
  private static String formatHeartBeats(Set<HeartBeat> heartBeats) {
    StringBuilder builder = new StringBuilder();
    Iterator<HeartBeat> itr = heartBeats.iterator();
    while (itr.hasNext()) {
      HeartBeat heartBeat = itr.next();
      builder.append(heartBeat.getName());
      builder.append('/');
      builder.append(heartBeat.getVersion());
      if(itr.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
  /** Returns the component that enables injection of {@link HeartBeatInfoImpl}. */
  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.setOf(HeartBeat.class))
        .factory(HeartBeatComponentFactory.getInstance())
        .build();
  }

  private final HeartBeatController controller;
  private final String baseInfo;

  HeartBeatInfoImpl(Set<HeartBeat> heartBeats, HeartBeatController controller) {
    this.baseInfo = formatHeartBeats(heartBeats);
    this.controller = controller;
  }

  @Override
  public String getUserAgent() {
    // The two empty checks keep a stray space off either end of the result when one of the parts
    // is empty.
    if (controller.getHeartBeats().isEmpty()) {
      return baseInfo;
    }
    if (baseInfo.isEmpty()) {
      return formatHeartBeats(controller.getHeartBeats());
    }
    return baseInfo + ' ' + formatHeartBeats(controller.getHeartBeats());
  }
}
