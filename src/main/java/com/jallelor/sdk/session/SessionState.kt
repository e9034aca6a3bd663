/*
 * Holds sixteen values and sends its equality check, its hashing and most of its read accessors
 * through one static dispatch in the companion. Each accessor passes an array with the instance
 * first, plus two keys whose sum picks a branch. The Any? that comes back is then cast to the
 * accessor's type, so a key pair and its cast must be changed together. Five properties are public
 * mutable fields read directly, and the other eleven are private and reached only through
 * dispatch. equals and hashCode both read all sixteen properties.
 */
package com.jallelor.sdk.session

import com.jallelor.sdk.config.LabelSource
import com.jallelor.sdk.core.ResultHolder
import com.jallelor.sdk.coroutines.QualitySettings
import com.jallelor.sdk.capture.GpaParameters
import com.jallelor.sdk.capture.FlashPattern
import com.jallelor.sdk.encoder.ParamsHolder
import com.jallelor.sdk.switch_device.ConditionChecker

class SessionState(
    @JvmField var sessionId: String,
    private val sessionType: SessionType,
    private val flashPattern: FlashPattern,
    @JvmField var constant: String?,
    @JvmField var breakLabel: String,
    private val labelSource: LabelSource,
    private val assuranceLevel: AssuranceLevel,
    private val params: ParamsHolder,
    private val gpaParameters: GpaParameters,
    private val resultHolder: ResultHolder,
    private val qualitySettings: QualitySettings,
    @JvmField var newLabel: String?,
    private val gotoFlag: Boolean,
    private val caseFlag: Boolean,
    private val thisFlag: Boolean,
    @JvmField var charItem: ConditionChecker?
) {
    /**
     * Every helper here casts args[0] to SessionState, so any other value in that slot raises
     * ClassCastException before a field is read.
     */
    companion object {
        /**
         * Folds all sixteen properties in declaration order with the 31 multiplier, in Int
         * arithmetic that wraps on overflow. A null property adds 0 and each Boolean adds 1 or 0.
         * For a running value r, a true gotoFlag gives 31*r + 1 and a false one gives 31*r.
         */
        private fun computeHash(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            var result = state.sessionId.hashCode()
            result = 31 * result + state.sessionType.hashCode()
            result = 31 * result + state.flashPattern.hashCode()
            result = 31 * result + (state.constant?.hashCode() ?: 0)
            result = 31 * result + state.breakLabel.hashCode()
            result = 31 * result + state.labelSource.hashCode()
            result = 31 * result + state.assuranceLevel.hashCode()
            result = 31 * result + state.params.hashCode()
            result = 31 * result + state.gpaParameters.hashCode()
            result = 31 * result + state.resultHolder.hashCode()
            result = 31 * result + state.qualitySettings.hashCode()
            result = 31 * result + (state.newLabel?.hashCode() ?: 0)
            result = 31 * result + (if (state.gotoFlag) 1 else 0)
            result = 31 * result + (if (state.caseFlag) 1 else 0)
            result = 31 * result + (if (state.thisFlag) 1 else 0)
            result = 31 * result + (state.charItem?.hashCode() ?: 0)
            return result
        }

        /**
         * args[1] is the value being compared and may be of any type or null; null fails the
         * is-check and returns false. Fields are checked in declaration order and the first
         * mismatch returns false, so true means all sixteen matched. Nullable strings compare
         * equal when both are null.
         */
        private fun computeEquals(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            val other = args[1]
            if (state === other) {
                return true
            }
            if (other !is SessionState) {
                return false
            }
            if (state.sessionId != other.sessionId) {
                return false
            }
            // Compared by reference, so two distinct SessionType instances count as different even
            // if their own equals would match. The hash stays consistent because identical
            // references hash alike.
            if (state.sessionType !== other.sessionType) {
                return false
            }
            if (state.flashPattern != other.flashPattern) {
                System.identityHashCode(state)
                System.identityHashCode(state)
                return false
            }
            if (state.constant != other.constant) {
                return false
            }
            if (state.breakLabel != other.breakLabel) {
                return false
            }
            if (state.labelSource != other.labelSource) {
                System.identityHashCode(state)
                System.identityHashCode(state)
                return false
            }
            // Also compared by reference, as with sessionType above.
            if (state.assuranceLevel !== other.assuranceLevel) {
                return false
            }
            if (state.params != other.params) {
                return false
            }
            if (state.gpaParameters != other.gpaParameters) {
                return false
            }
            if (state.resultHolder != other.resultHolder) {
                return false
            }
            if (state.qualitySettings != other.qualitySettings) {
                System.identityHashCode(state)
                System.identityHashCode(state)
                return false
            }
            if (state.newLabel != other.newLabel) {
                System.identityHashCode(state)
                System.identityHashCode(state)
                return false
            }
            if (state.gotoFlag != other.gotoFlag) {
                return false
            }
            if (state.caseFlag != other.caseFlag) {
                return false
            }
            if (state.thisFlag != other.thisFlag) {
                return false
            }
            if (state.charItem != other.charItem) {
                return false
            }
            return true
        }

        /**
         * Each extract helper returns one private property boxed as Any?, and the public caller's
         * cast restores its static type.
         */
        private fun extractSessionType(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.sessionType
        }

        private fun extractFlashPattern(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.flashPattern
        }

        private fun extractLabelSource(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.labelSource
        }

        private fun extractParams(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.params
        }

        private fun extractGpaParameters(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.gpaParameters
        }

        private fun extractResultHolder(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.resultHolder
        }

        private fun extractGotoFlag(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.gotoFlag
        }

        // The operation is selected by the sum of the two keys; the seed does not change the selection.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
            // Each public caller passes two keys of opposite sign, so the Int addition cannot
            // overflow. For example, getGpaParameters passes -1444099316 and 1444099317, which sum
            // to 1 and reach extractGpaParameters.
            when (first + second) {
                1 -> {
                    return extractGpaParameters(args)
                }
                2 -> {
                    return extractGotoFlag(args)
                }
                3 -> {
                    return extractLabelSource(args)
                }
                4 -> {
                    return extractResultHolder(args)
                }
                5 -> {
                    // Branches 5, 6, 8 and 10 read the property inline rather than through an
                    // extract helper, with the same result.
                    val state = args[0] as SessionState
                    return state.assuranceLevel
                }
                6 -> {
                    val state = args[0] as SessionState
                    return state.caseFlag
                }
                7 -> {
                    return computeEquals(args)
                }
                8 -> {
                    val state = args[0] as SessionState
                    return state.thisFlag
                }
                9 -> {
                    return computeHash(args)
                }
                10 -> {
                    val state = args[0] as SessionState
                    return state.qualitySettings
                }
                11 -> {
                    return extractFlashPattern(args)
                }
                12 -> {
                    return extractSessionType(args)
                }
            }
            // Any sum outside 1..12 lands here, including 0 from getParams.
            return extractParams(args)
        }
    }

    /**
     * 414550715 + (-414550708) = 7, which runs computeEquals with this and other. Its true/false
     * returns satisfy the Boolean cast.
     */
    override fun equals(other: Any?) = dispatch(arrayOf(this, other), 414550715, -414550708, System.identityHashCode(this)) as Boolean
    /**
     * -1788811467 + 1788811475 = 8, which returns thisFlag.
     */
    fun isThisFlag() = dispatch(arrayOf(this), -1788811467, 1788811475, System.identityHashCode(this)) as Boolean
    /**
     * -539383763 + 539383772 = 9, which selects computeHash, whose Int result backs the cast.
     */
    override fun hashCode() = dispatch(arrayOf(this), -539383763, 539383772, System.identityHashCode(this)) as Int
    fun isCaseFlag() = dispatch(arrayOf(this), -911067149, 911067155, System.identityHashCode(this)) as Boolean
    /**
     * 1999881033 + (-1999881031) = 2, which returns gotoFlag; a sum landing on a non-Boolean
     * branch would fail this cast at run time.
     */
    fun isGotoFlag() = dispatch(arrayOf(this), 1999881033, -1999881031, System.identityHashCode(this)) as Boolean
    fun getQualitySettings() = dispatch(arrayOf(this), -1746597770, 1746597780, System.identityHashCode(this)) as QualitySettings
    fun getResultHolder() = dispatch(arrayOf(this), -543932957, 543932961, System.identityHashCode(this)) as ResultHolder
    /**
     * 361091764 + (-361091759) = 5, which reaches the inline assuranceLevel branch.
     */
    fun getAssuranceLevel() = dispatch(arrayOf(this), 361091764, -361091759, System.identityHashCode(this)) as AssuranceLevel
    fun getFlashPattern() = dispatch(arrayOf(this), -1075424365, 1075424376, System.identityHashCode(this)) as FlashPattern
    fun getGpaParameters() = dispatch(arrayOf(this), -1444099316, 1444099317, System.identityHashCode(this)) as GpaParameters
    fun getParams() = dispatch(arrayOf(this), 855983047, -855983047, System.identityHashCode(this)) as ParamsHolder
    fun getLabelSource() = dispatch(arrayOf(this), 252400008, -252400005, System.identityHashCode(this)) as LabelSource
    /**
     * 2035527448 + (-2035527436) = 12, the highest branch, which returns sessionType.
     */
    fun getSessionType() = dispatch(arrayOf(this), 2035527448, -2035527436, System.identityHashCode(this)) as SessionType
    /**
     * Output keys do not follow property names. sessionId is printed under the prefix "if(long=",
     * labelSource as "try=" and params as "int=". Anything parsing this text must use these keys.
     * Nullable fields print as "null".
     */
    override fun toString() = buildString {
        append("if(long=")
        // Reads the current value of the mutable sessionId at call time, so the text reflects any
        // reassignment made after construction.
        append(sessionId)
        append(", void=")
        append(sessionType)
        append(", if=")
        append(flashPattern)
        append(", const=")
        append(constant)
        append(", break=")
        append(breakLabel)
        append(", try=")
        append(labelSource)
        append(", for=")
        append(assuranceLevel)
        append(", int=")
        append(params)
        append(", do=")
        append(gpaParameters)
        append(", else=")
        append(resultHolder)
        append(", byte=")
        append(qualitySettings)
        append(", new=")
        append(newLabel)
        append(", goto=")
        append(gotoFlag)
        append(", case=")
        append(caseFlag)
        append(", this=")
        append(thisFlag)
        append(", char=")
        append(charItem)
        // Closes the parenthesis opened by the first append, after charItem, the last property.
        append(')')
    }
}
