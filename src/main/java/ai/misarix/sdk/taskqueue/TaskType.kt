package ai.misarix.sdk.taskqueue

/**
 * Kinds of registered tasks; TaskRegistry keeps the latest task of each kind, which later tasks
 * name as their parent.
 */
enum class TaskType {
    LOCAL_CONFIGURATION,
    SAVED_CONFIGURATION,
    REMOTE_CONFIGURATION,
    RECORDING_TASK,
    IDENTIFICATION,
    UPDATE_USER,
    REGISTER_PUSH_NOTIFICATIONS,
    UNREGISTER_PUSH_NOTIFICATIONS,
    PROCESS_PUSH_NOTIFICATION,
}
