/*
 * Adapts a value to a Comparable by routing both invoke overloads through dispatch: one branch
 * casts the argument to Sortable and calls the typed overload, another returns its sortKey(), and
 * any other remainder gives null.
 */
package app.device

internal object ComparableSelector : (Any) -> Comparable<*>? {

    // The call code, taken modulo the runtime key, selects the operation.
    private fun dispatch(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        // An argument that is not a Sortable fails this cast with ClassCastException.
        4 -> this.invoke(args[0] as Sortable) as Comparable<*>?
        3 -> { val item = args[0] as Sortable; item.sortKey() }
        else -> null
    }

    override fun invoke(p1: Any): Comparable<*>? = dispatch(119908, p1) as Comparable<*>?
    operator fun invoke(p1: Sortable): Comparable<*>? = dispatch(119907, p1) as Comparable<*>?

    fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
