/*
 * Holds five quality limits as an immutable value and builds them either from a JSON object or by
 * passing an existing set through a ConditionChecker. The companion's dispatch routes a numeric
 * selector to one of these builders or to a single field read. Equality, hashing and toString all
 * cover the same five fields.
 */
package com.jallelor.sdk.coroutines

import com.jallelor.sdk.switch_device.ConditionChecker
import org.json.JSONObject

/**
 * Quality settings.
 *
 * @property minSampleRate Minimum sample rate
 * @property minTrackRadius Minimum track radius
 * @property minPixels Minimum pixels
 * @property emitDebug Emit debug
 * @property maxMemoryPercent Maximum memory percent
 */
class QualitySettings (
    val minSampleRate: Int,
    val minTrackRadius: Int,
    val minPixels: Int,
    val emitDebug: Boolean,
    val maxMemoryPercent: Int,
) {
    companion object {
        /**
         * The sum of a and b picks the action: for example a=1, b=1 gives 2 and parses args[0]; a
         * sum of 3 reads minTrackRadius; any other sum merges args[0] with args[1].
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
            when (a + b) {
                2 -> fromJson(args[0] as JSONObject?)
                3 -> (args[0] as QualitySettings).minTrackRadius
                else -> mergeWith(args[0] as QualitySettings, args[1] as ConditionChecker)
            }

        /**
         * Fallback values for fromJson, used field by field for any key that is absent or when the
         * whole object is null.
         */
        private val DEFAULT = QualitySettings(15, 2000, 134, false, 60)

        /**
         * Reads the settings from [json]; missing keys, or a missing object, fall back to the defaults.
         */
        fun fromJson(json: JSONObject?) = QualitySettings(
            minSampleRate = json?.optInt("msr", DEFAULT.minSampleRate) ?: DEFAULT.minSampleRate,
            minTrackRadius = json?.optInt("mtr", DEFAULT.minTrackRadius) ?: DEFAULT.minTrackRadius,
            minPixels = json?.optInt("mpp", DEFAULT.minPixels) ?: DEFAULT.minPixels,
            emitDebug = json?.optBoolean("emd", DEFAULT.emitDebug) ?: DEFAULT.emitDebug,
            maxMemoryPercent = json?.optInt("mmp", DEFAULT.maxMemoryPercent) ?: DEFAULT.maxMemoryPercent,
        )

        /**
         * Applies the values of [to] to [settings] when [to] is enabled; otherwise returns the same values.
         */
        fun mergeWith(settings: QualitySettings, to: ConditionChecker): QualitySettings {
            // Reading isEnabled once means all five fields go through the checker together, or all
            // five are copied unchanged.
            val enabled = to.isEnabled()
            return QualitySettings(
                minSampleRate = if (enabled) to.minSampleRate(settings.minSampleRate) else settings.minSampleRate,
                minTrackRadius = if (enabled) to.minTrackRadius(settings.minTrackRadius) else settings.minTrackRadius,
                minPixels = if (enabled) to.minPixels(settings.minPixels) else settings.minPixels,
                emitDebug = if (enabled) to.emitDebug(settings.emitDebug) else settings.emitDebug,
                maxMemoryPercent = if (enabled) to.maxMemoryPercent(settings.maxMemoryPercent) else settings.maxMemoryPercent,
            )
        }
    }

    /**
     * Fields are compared in declaration order, and the first mismatch returns false.
     */
    override fun equals(to: Any?) = when {
        this === to -> true
        to !is QualitySettings -> false
        minSampleRate != to.minSampleRate -> false
        minTrackRadius != to.minTrackRadius -> false
        minPixels != to.minPixels -> false
        emitDebug != to.emitDebug -> false
        else -> maxMemoryPercent == to.maxMemoryPercent
    }

    /**
     * Uses the usual 31-multiplier chain over the same fields equals compares, so equal settings
     * hash alike; emitDebug adds 1 or 0.
     */
    override fun hashCode() = minSampleRate.hashCode().let {
        it * 31 + minTrackRadius.hashCode()
    }.let {
        it * 31 + minPixels.hashCode()
    }.let {
        it * 31 + (if (emitDebug) 1 else 0)
    }.let {
        it * 31 + maxMemoryPercent.hashCode()
    }

    /**
     * Fields print under the template's labels rather than their property names; for example, the
     * defaults show new=15 for minSampleRate.
     */
    override fun toString() = "for(new=$minSampleRate, if=$minTrackRadius, int=$minPixels, for=$emitDebug, do=$maxMemoryPercent)"
}
