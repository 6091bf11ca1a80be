/*
 * Keeps one process-wide registry of heart beats. register adds to it under the lock, and
 * getHeartBeats returns a copy in insertion order, so callers can iterate while others register.
 * The package-private constructor lets tests use fresh controllers.
 */
package app.heartbeat;

import java.util.LinkedHashSet;
import java.util.Set;

/** Holds the heart beats registered while the app runs; they are read again on each call. */
public class HeartBeatController {
  private static final HeartBeatController instance = new HeartBeatController();

  private final Set<HeartBeat> heartBeats = new LinkedHashSet<>();

  HeartBeatController() {}

  public static HeartBeatController getInstance() {
    return instance;
  }

  public synchronized void register(HeartBeat heartBeat) {
    heartBeats.add(heartBeat);
  }

  public synchronized Set<HeartBeat> getHeartBeats() {
    return new LinkedHashSet<>(heartBeats);
  }
}
