/*
 * Yields the sensor reading from a stored Result, or null when it failed.
 */
package app.device

private class SensorReadingLambda(
    private val value: Result<SensorData>
) {
    suspend operator fun invoke(): Float? = value.getOrNull()?.reading()
}
