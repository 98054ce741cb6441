/*
 * Lists four declaration visibility levels, from PUBLIC to PRIVATE.
 */
package reflect.meta;

public enum Visibility {
	PUBLIC,
	PROTECTED,
	INTERNAL,
	PRIVATE
}
