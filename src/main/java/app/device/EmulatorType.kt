package app.device

/**
 * Emulators that EmulatorDetector can tell apart.
 */
enum class EmulatorType {
    NOX_PLAYER,
    ANDROID_STUDIO,
    BLUE_STACKS,
    GENYMOTION,
    GAME_LOOP
}
