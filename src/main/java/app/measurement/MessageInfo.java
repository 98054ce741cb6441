/*
 * Declares an empty interface; MessageInfoProvider returns one of these for each class.
 */
package app.measurement;

public interface MessageInfo {
}
