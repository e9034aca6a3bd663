/*
 * Empty interface type; it defines no dispatch methods for implementers.
 */
package ai.misarix.sdk.executors;

public interface TaskDispatcher {
}
