/*
 * Declares an empty public class that other classes may extend.
 */
package app.device;

public class RegistryBase {
}
