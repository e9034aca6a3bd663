package app.device

/**
 * Receives the emulator types that EmulatorDetector recognizes during one run.
 */
class DetectionListener {

    val detectedTypes: MutableSet<EmulatorType> = linkedSetOf()

    fun onDetected(type: EmulatorType) {
        detectedTypes.add(type)
    }
}
