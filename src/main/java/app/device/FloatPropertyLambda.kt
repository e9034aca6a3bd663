package app.device

/**
 * Reads the zoom characteristic as a Float; an absent value yields 0f.
 */
internal class FloatPropertyLambda(
    private val source: Result<Any?>
) {
    // Rethrows a captured failure before the value is read.
    suspend operator fun invoke(): Number =
        (CharacteristicAccessor.getCharacteristic(
            CharacteristicsCaster.toCharacteristics(source.getOrThrow()), ZoomKeys.zoomKey()
        ) as Float?) ?: 0f
}
