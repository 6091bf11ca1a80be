/*
 * Builds the HeartBeatInfoImpl for the component container: create asks the container for every
 * registered HeartBeat and pairs that set with the shared HeartBeatController, through one
 * stateless singleton instance.
 */
package app.heartbeat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

final class HeartBeatComponentFactory implements ComponentFactory {
  private HeartBeatComponentFactory() {}

  private static final HeartBeatComponentFactory instance = new HeartBeatComponentFactory();

  public static ComponentFactory getInstance() {
    return instance;
  }

  @Override
  public Object create(ComponentContainer container) {
    Set<HeartBeat> heartBeats = container.setOf(HeartBeat.class);
    return new HeartBeatInfoImpl(heartBeats, HeartBeatController.getInstance());
  }
}
