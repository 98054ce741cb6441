/*
 * Chosen per channel; BaseChannel.trySend treats SUSPEND as a refusal of the new element.
 */
package channels;

/** What a full channel does with a new element. */
public enum BufferOverflow {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
