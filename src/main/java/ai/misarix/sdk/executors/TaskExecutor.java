/*
 * An interface with no members, so implementers owe no methods.
 */
package ai.misarix.sdk.executors;

public interface TaskExecutor {
}
