package app.device

/**
 * Runtime key of the modulo dispatch: the callers' selector codes reach their branches with the
 * divisor (key xor 0x8ee9e238) = 1249; none of the tree's generators yields that key.
 */
object RandomSource {
    private const val DIVISOR = 1249

    @JvmStatic
    fun nextRandom(): Int = 0x8ee9e238.toInt() xor DIVISOR
}
