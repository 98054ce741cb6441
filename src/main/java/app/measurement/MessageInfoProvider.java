/*
 * Reports whether a class is supported and supplies its MessageInfo.
 */
package app.measurement;

public interface MessageInfoProvider {
    boolean isSupported(Class<?> cls);

    MessageInfo messageInfoFor(Class<?> cls);
}
