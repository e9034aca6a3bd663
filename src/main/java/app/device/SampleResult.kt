package app.device

/**
 * An accelerometer magnitude and whether it lies outside the gravity range, both as text.
 */
data class SampleResult(val magnitude: String, val outOfRange: String)
