/*
 * Shows HeartBeatInfoImpl wired through Firebase components. HeartBeatInfoImplTest reuses
 * runtime().
 */
package app.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

/**
 * The README's example: HeartBeatInfoImpl in a Firebase component runtime with the entries a/1 and
 * b/2, and the beat kotlin/1.3 on the shared controller; prints the user agent.
 */
public class HeartBeatExample {
  static ComponentRuntime runtime() {
    // Runnable::run runs the runtime's work on the calling thread, and the empty list means no
    // registrars. Each intoSet component joins the set of HeartBeat that the runtime provides.
    return new ComponentRuntime(Runnable::run, Collections.emptyList(),
        HeartBeatInfoImpl.component(),
        Component.intoSet(new HeartBeat("a", "1"), HeartBeat.class),
        Component.intoSet(new HeartBeat("b", "2"), HeartBeat.class));
  }

  public static void main(String[] args) {
    // The beat still reaches the output, although it is registered outside the runtime, because
    // the controller is read on each getUserAgent call.
    HeartBeatController.getInstance().register(new HeartBeat("kotlin", "1.3"));
    System.out.println(runtime().get(HeartBeatInfo.class).getUserAgent());
  }
}
