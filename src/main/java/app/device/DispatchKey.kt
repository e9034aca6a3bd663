package app.device

/**
 * Runtime key of KeystoreManager's modulo dispatch, from the tree's state generator.
 */
object DispatchKey {
    @JvmStatic
    fun value(): Int = RandomStateGenerator.getValue()
}
