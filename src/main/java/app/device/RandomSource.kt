package app.device

/**
 * Runtime key of the modulo dispatch, from the tree's seed generator.
 */
object RandomSource {
    @JvmStatic
    fun nextRandom(): Int = SeedGenerator.getValue()
}
