/*
 * Four SDK status values: uninitialized, initialized, configured, and error.
 */
package ai.misarix.sdk.interfaces;

public enum SdkStatus {
    UNINITIALIZED,
    INITIALIZED,
    CONFIGURED,
    ERROR,
}
