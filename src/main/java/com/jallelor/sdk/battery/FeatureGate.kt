/*
 * A named metric that writes itself into a JSON object under its key. shouldReport limits it to a
 * set of connection states, all of them by default. The samples constructor reads the current
 * Payload of a StateFlow; writeTo puts its average as a double, or for Count the payload's std
 * value as a long.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.callback.ConnectionState
import com.jallelor.sdk.utils.Payload
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

open class FeatureGate(
    val key: String,
    private val states: Set<ConnectionState> = ConnectionState.entries.toSet()
) {
    private var samples: StateFlow<Payload>? = null
    private var aggregation: Aggregation = Aggregation.Average
    private var unit: MetricUnit? = null

    /** A metric over a flow of timing statistics (average, minimum, maximum, sample count). */
    constructor(key: String, samples: StateFlow<Payload>, aggregation: Aggregation, unit: MetricUnit) : this(key) {
        this.samples = samples
        this.aggregation = aggregation
        this.unit = unit
    }

    enum class Aggregation {
        Average,
        Count
    }

    enum class MetricUnit {
        FPS,
        MILLISECONDS
    }

    fun shouldReport(state: ConnectionState): Boolean = state in states

    /** Writes the statistics' average, or their sample count. */
    open fun writeTo(json: JSONObject) {
        // A gate built with only a key has no samples, so json is left untouched.
        val stats = samples?.value ?: return
        when (aggregation) {
            Aggregation.Average -> json.put(key, stats.average.toDouble())
            Aggregation.Count -> json.put(key, stats.std.toLong())
        }
    }
}
