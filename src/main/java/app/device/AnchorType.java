/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.device;

public final class AnchorType {
}
