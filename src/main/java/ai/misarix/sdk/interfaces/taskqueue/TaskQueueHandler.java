package ai.misarix.sdk.interfaces.taskqueue;

/**
 * No methods are declared, so implementers take on no obligations.
 */
public interface TaskQueueHandler {
}
