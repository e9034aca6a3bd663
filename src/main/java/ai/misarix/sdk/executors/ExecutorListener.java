/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package ai.misarix.sdk.executors;

public interface ExecutorListener {
}
