package app.device

/**
 * Runtime key of the Java wrappers' modulo dispatch; their selector codes are laid out for the same
 * divisor as the Kotlin dispatchers'.
 */
object DispatchSeed {
    @JvmStatic
    fun value(): Int = RandomSource.nextRandom()
}
