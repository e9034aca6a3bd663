package app.device

/**
 * Runtime key of the Java wrappers' modulo dispatch, from the tree's slot generator.
 */
object DispatchSeed {
    @JvmStatic
    fun value(): Int = SlotStateGenerator.getValue()
}
