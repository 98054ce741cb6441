/*
 * Member-less marker combining declaration-container and annotated-element roles.
 */
package reflect.meta;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KDeclarationContainer;

public interface ProxyDescriptor<T> extends KDeclarationContainer, KAnnotatedElement {
}
