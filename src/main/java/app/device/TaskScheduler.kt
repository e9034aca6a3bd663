/*
 * Lists DataKey tasks and executes one in a suspending call with an untyped result.
 */
package app.device

interface TaskScheduler {
    fun getTasks(): List<DataKey<*>>

    suspend fun execute(dataKey: DataKey<*>): Any?
}
