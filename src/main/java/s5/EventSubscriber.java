/*
 * Registers an EventListener together with an Executor that the caller supplies for it.
 */
package s5;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    void addListener(Executor executor, EventListener listener);
}
