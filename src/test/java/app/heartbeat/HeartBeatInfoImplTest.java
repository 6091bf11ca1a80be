/*
 * Checks how HeartBeatInfoImpl builds its user agent: set entries first, then the controller's
 * beats, joined by single spaces. The entry set is read once, at construction, while the
 * controller is read on every call. The first test uses the shared singleton, so the beat it
 * registers stays there for the rest of the JVM.
 */
package app.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class HeartBeatInfoImplTest {

  @Test
  public void runtimeGivesEntriesThenTheControllersBeats() {
    HeartBeatController.getInstance().register(new HeartBeat("kotlin", "1.3"));
    String userAgent = HeartBeatExample.runtime().get(HeartBeatInfo.class).getUserAgent();
    // The runtime's set keeps no order.
    assertTrue(userAgent, Arrays.asList("a/1 b/2 kotlin/1.3", "b/2 a/1 kotlin/1.3").contains(userAgent));
  }

  @Test
  public void entriesAloneAreJoinedWithNoTrailingSpace() {
    Set<HeartBeat> entries = new LinkedHashSet<>(Arrays.asList(new HeartBeat("a", "1"), new HeartBeat("b", "2")));
    assertEquals("a/1 b/2", new HeartBeatInfoImpl(entries, new HeartBeatController()).getUserAgent());
    // An empty entry set with an empty controller gives the empty string, not a lone space.
    assertEquals("", new HeartBeatInfoImpl(new LinkedHashSet<>(), new HeartBeatController()).getUserAgent());
  }

  @Test
  public void laterBeatsAreReadOnEachCallButEntriesOnce() {
    Set<HeartBeat> entries = new LinkedHashSet<>(Arrays.asList(new HeartBeat("a", "1")));
    HeartBeatController controller = new HeartBeatController();
    HeartBeatInfoImpl info = new HeartBeatInfoImpl(entries, controller);

    // b/2 is added after construction and is missing from the result, while kotlin/1.3, registered
    // just as late, appears: "a/1 kotlin/1.3".
    entries.add(new HeartBeat("b", "2"));
    controller.register(new HeartBeat("kotlin", "1.3"));
    assertEquals("a/1 kotlin/1.3", info.getUserAgent());
  }
}
