/*
 * Declares an empty non-final class with no members; it can be subclassed.
 */
package app.device;

public class EmptyMarkerTwelve { }
