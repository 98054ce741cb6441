/*
 * An immutable event wrapper that EventListener.handle receives; the payload may be any object,
 * null included.
 */
package p4;

/** The event the registry's listeners receive; payload is whatever the publisher sends. */
public class EventType {
    public final Object payload;

    public EventType(Object payload) {
        this.payload = payload;
    }
}
