/*
 * Turns a session response JSON object into a SessionState, reading top-level fields directly and
 * building nested parts from their own sub-objects. Every path goes through dispatch, which picks
 * one of three branches from the sum of its first two keys: building the whole session, parsing
 * the lvn parameter block, or copying parameters through a ConditionChecker. A full parse creates
 * one ConditionChecker. It runs the parsed lvn parameters, GPA parameters and motion parameters
 * through that checker and stores it in the result. Missing keys mostly fall back to fixed
 * defaults rather than failing.
 */
package com.jallelor.sdk.static_codec

import android.content.Context
import com.jallelor.sdk.capture.FlashPattern
import com.jallelor.sdk.capture.GpaParameters
import com.jallelor.sdk.config.LabelSource
import com.jallelor.sdk.core.ResultHolder
import com.jallelor.sdk.coroutines.QualitySettings
import com.jallelor.sdk.encoder.EncoderBuffer
import com.jallelor.sdk.encoder.ParamsHolder
import com.jallelor.sdk.session.AssuranceLevel
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.session.SessionType
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.utils.ValueDispatcher
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own, so every call builds fresh objects. Each session parse creates a new
 * ConditionChecker, and all post-processing in that parse shares it.
 */
object SessionConfigParser {

    /**
     * Parses a complete session response JSON into a [SessionState].
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun parseSession(context: Context, json: JSONObject): SessionState = dispatch(arrayOf(context, json), 198376727, -198376726, System.currentTimeMillis().toInt()) as SessionState

    /**
     * The keys 243424058 and -243424056 sum to 2, so dispatch routes this call to parseLvnParams.
     */
    private fun parseTrackingParams(json: JSONObject): ResultHolder {

        return dispatch(arrayOf(json), 243424058, -243424056, System.currentTimeMillis().toInt()) as ResultHolder
    }

    /**
     * Passes the liveness parameters through the [ConditionChecker].
     */
    private fun applyParams(result: ResultHolder, checker: ConditionChecker): ResultHolder {

        // These keys sum to 0, which is neither 1 nor 2, so dispatch falls through to copyParams.
        return dispatch(arrayOf(result, checker), 1268811783, -1268811783, System.currentTimeMillis().toInt()) as ResultHolder
    }

    /**
     * Routes on a + b. A sum of 1 builds the whole SessionState, 2 parses lvn parameters, and any
     * other sum copies parameters through the checker. For example, parseSession passes 198376727
     * and -198376726, which sum to 1. Each branch casts the entries of args to the types it
     * expects, so a mismatched array throws ClassCastException.
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any? {
        // The operation is selected by the sum of the first two keys.
        val key = a + b
        if (key != 1) {
            return if (key != 2) copyParams(args) else parseLvnParams(args)
        }
        val context = args[0] as Context
        val json = args[1] as JSONObject
        // This single checker is passed to the tracking, GPA and motion steps and is also stored
        // in the returned SessionState.
        val checker = ConditionChecker(context)

        val accessToken = json.optString("token")
        // When "type" is absent, the string form of ENROL is passed to fromValue instead.
        val sessionType = SessionType.fromValue(json.optString("type", SessionType.ENROL.toString()))
        // A non-null "flash_pattern" array takes priority; otherwise the pattern is built from the
        // "flash_code" string.
        val flashPattern = if (!json.isNull("flash_pattern")) {
                FlashPattern(json.getJSONArray("flash_pattern"))
        } else {
                FlashPattern(json.optString("flash_code"))
        }
        // The result is cast to a nullable String, so the session may carry a null username.
        val username = ValueDispatcher.dispatch(arrayOf(json, "user_name"), 1474363052, -1474363029, System.currentTimeMillis().toInt()) as String?
        val spName = json.optString("sp_name")
        // The "clux_parameters" object may be null when the key is missing, and it is handed over
        // as is.
        val labelSource = LabelSource.dispatch(arrayOf(context, json.optJSONObject("clux_parameters")), -2046162319, 2046162337, System.currentTimeMillis().toInt()) as LabelSource
        val deprecationWarning = ValueDispatcher.dispatch(arrayOf(json, "deprecation_warning"), 219094198, -219094171, System.currentTimeMillis().toInt()) as String?
        val simFlag = json.optBoolean("sim", false)
        val rtfFlag = json.optBoolean("rtf", false)
        val slgFlag = json.optBoolean("slg", false)

        // Falls back to GENUINE_PRESENCE_ASSURANCE whenever fromName yields null, for example when
        // "assurance_type" is absent.
        val assuranceLevel = AssuranceLevel.fromName(ValueDispatcher.dispatch(arrayOf(json, "assurance_type"), 219094198, -219094171, System.currentTimeMillis().toInt()) as String?) ?: AssuranceLevel.GENUINE_PRESENCE_ASSURANCE

        // The order matters here. Raw lvn values are parsed first (sum 2), and only then is that
        // result paired with the checker and copied through it (sum 0) to give tp.
        val baseParams = dispatch(arrayOf(json), 243424058, -243424056, System.currentTimeMillis().toInt()) as ResultHolder
        val tp = dispatch(arrayOf(baseParams, checker), 1268811783, -1268811783, System.currentTimeMillis().toInt()) as ResultHolder
        // When "codec" is absent, the AVC codec name is used. "factors" may be null if that key is
        // missing.
        val codec = json.optString("codec", EncoderBuffer.AVC.codecName)
        val maxQuality = json.optJSONObject("factors")
        // The GPA and motion parameters are each built from their own JSON object, which may be
        // null, and then dispatched again together with the shared checker.
        return SessionState(
                accessToken, sessionType, flashPattern, username, spName,
                labelSource, assuranceLevel, ParamsHolder(EncoderBuffer.fromName(codec), maxQuality),
                GpaParameters.dispatch(arrayOf(GpaParameters(json.optJSONObject("gpa_parameters")), checker), -815611592, 815611592, System.currentTimeMillis().toInt()) as GpaParameters,
                tp, QualitySettings.dispatch(arrayOf(QualitySettings.dispatch(arrayOf(json.optJSONObject("motion_parameters")), 1214968650, -1214968648, System.currentTimeMillis().toInt()) as QualitySettings?, checker), -128567371, 128567371, System.currentTimeMillis().toInt()) as QualitySettings,
                deprecationWarning, rtfFlag,
                simFlag, slgFlag, checker
        )
    }

    /**
     * Parses the "lvn_parameters" section of the session response, falling back to defaults when it is absent.
     */
    private fun parseLvnParams(args: Array<Any?>): Any? {
        val json = args[0] as JSONObject
        // Returns null when the key is missing or not an object, which selects the all-defaults
        // branch below.
        val lvn = json.optJSONObject("lvn_parameters")
        if (lvn == null) {
            return ResultHolder(
                lui = 0.05,
                frc = 10,
                fdt = 0.1,
                fsr = 1.25,
                weights = ResultHolder.defaults,
                vps = 0.8,
                set = 0.15,
                lft = 0.77,
                frw = 5,
                mmx = 50,
                fof = 0.2f,
                mlt = 0.6,
                mst = 0.9,
                crs = 0.9,
                enableLongerPause = false,
                dop = 1000
            )
        }
        // Each key falls back to its own default independently, so a partial object yields a mix
        // of sent and default values. For "wgv", only indexes 0 to 2 are read, any missing index
        // takes the matching default element, and a missing array uses the defaults whole.
        // enableLongerPause is read from the top-level "flags" object, not from the lvn block.
        return ResultHolder(
            lui = lvn.optDouble("lui", 0.05),
            frc = lvn.optInt("frc", 10),
            fdt = lvn.optDouble("fdt", 0.1),
            fsr = lvn.optDouble("fsr", 1.25),
            weights = lvn.optJSONArray("wgv")?.let { arr ->
                doubleArrayOf(
                    arr.optDouble(0, ResultHolder.defaults[0]),
                    arr.optDouble(1, ResultHolder.defaults[1]),
                    arr.optDouble(2, ResultHolder.defaults[2])
                )
            } ?: ResultHolder.defaults,
            vps = lvn.optDouble("vps", 0.8),
            set = lvn.optDouble("set", 0.15),
            lft = lvn.optDouble("lft", 0.77),
            frw = lvn.optInt("frw", 5),
            mmx = lvn.optInt("mmx", 50),
            fof = lvn.optDouble("fof", 0.2).toFloat(),
            mlt = lvn.optDouble("mlt", 0.6),
            mst = lvn.optDouble("mst", 0.9),
            crs = lvn.optDouble("crs", 0.9),
            enableLongerPause = json.optJSONObject("flags")?.optBoolean("enable_longer_pause", false) ?: false,
            dop = lvn.optInt("dop", 1000)
        )
    }

    /**
     * Copies the liveness parameters, passing each one through the [ConditionChecker].
     */
    private fun copyParams(args: Array<Any?>): Any? {
        val tp = args[0] as ResultHolder
        val checker = args[1] as ConditionChecker
        // Each double is narrowed to Float before the checker sees it and widened back afterwards,
        // so lft 0.77 returns as 0.7699999809265137. Integer fields pass their own value as the
        // third key, while the others pass identityHashCode(checker). Every result is cast back to
        // its field type, so a checker that returns another type throws ClassCastException.
        return ResultHolder(
            lui = (ConditionChecker.dispatch(arrayOf(checker, tp.lui.toFloat()), 959078927, -959078913, System.identityHashCode(checker)) as Float).toDouble(),
            frc = ConditionChecker.dispatch(arrayOf(checker, tp.frc), -46047074, 46047087, tp.frc) as Int,
            fdt = (ConditionChecker.dispatch(arrayOf(checker, tp.fdt.toFloat()), -1848750182, 1848750204, System.identityHashCode(checker)) as Float).toDouble(),
            fsr = (ConditionChecker.dispatch(arrayOf(checker, tp.fsr.toFloat()), -1717279167, 1717279190, System.identityHashCode(checker)) as Float).toDouble(),
            weights = ConditionChecker.dispatch(arrayOf(checker, tp.weights), -1541137133, 1541137134, System.identityHashCode(checker)) as DoubleArray,
            vps = (ConditionChecker.dispatch(arrayOf(checker, tp.vps.toFloat()), 400733217, -400733212, System.identityHashCode(checker)) as Float).toDouble(),
            set = (ConditionChecker.dispatch(arrayOf(checker, tp.set.toFloat()), -1611628797, 1611628828, System.identityHashCode(checker)) as Float).toDouble(),
            lft = (ConditionChecker.dispatch(arrayOf(checker, tp.lft.toFloat()), 1871390742, -1871390715, System.identityHashCode(checker)) as Float).toDouble(),
            frw = ConditionChecker.dispatch(arrayOf(checker, tp.frw), -1370139643, 1370139677, tp.frw) as Int,
            mmx = ConditionChecker.dispatch(arrayOf(checker, tp.mmx), 1628639786, -1628639762, tp.mmx) as Int,
            fof = ConditionChecker.dispatch(arrayOf(checker, tp.fof), 854550637, -854550612, System.identityHashCode(checker)) as Float,
            mlt = (ConditionChecker.dispatch(arrayOf(checker, tp.mlt.toFloat()), 2066036992, -2066036971, System.identityHashCode(checker)) as Float).toDouble(),
            mst = (ConditionChecker.dispatch(arrayOf(checker, tp.mst.toFloat()), -191583344, 191583348, System.identityHashCode(checker)) as Float).toDouble(),
            crs = (ConditionChecker.dispatch(arrayOf(checker, tp.crs.toFloat()), -2028223159, 2028223166, System.identityHashCode(checker)) as Float).toDouble(),
            enableLongerPause = ConditionChecker.dispatch(arrayOf(checker, tp.enableLongerPause), 1888966859, -1888966859, System.identityHashCode(checker)) as Boolean,
            dop = ConditionChecker.dispatch(arrayOf(checker, tp.dop), -1146627517, 1146627523, tp.dop) as Int
        )
    }

}
