package app.device

/**
 * Something that gives the key it is ordered by.
 */
internal interface Sortable {
    fun sortKey(): Comparable<*>?
}
