/*
 * A single-method callback, so it can be written as a lambda that takes an EventType.
 */
package s5;

import p4.EventType;

public interface EventListener {
    void handle(EventType event);
}
