/*
 * Registers an EventListener without naming an Executor, unlike EventSubscriber.
 */
package s5;

public interface ListenerRegistrar {
    void addListener(EventListener listener);
}
