/*
 * Declares no methods, so any class can implement it freely.
 */
package ai.misarix.sdk.executors;

public interface TaskCallback {
}
