/*
 * Declares an empty final class with no fields or methods at all.
 */
package app.device;

public final class StubHolder {
}
