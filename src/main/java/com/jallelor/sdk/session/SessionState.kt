package com.jallelor.sdk.session

import com.jallelor.sdk.config.LabelSource
import com.jallelor.sdk.core.ResultHolder
import com.jallelor.sdk.coroutines.QualitySettings
import com.jallelor.sdk.capture.GpaParameters as DoBlock
import com.jallelor.sdk.capture.FlashPattern as IfSource
import com.jallelor.sdk.encoder.ParamsHolder
import com.jallelor.sdk.switch_device.ConditionChecker

/**
 * Holds one session's settings. sessionId, constant, breakLabel, newLabel and charItem are public
 * mutable fields that feed equals and hashCode, so changing one after the instance is stored in a
 * hash-based set or map breaks lookup of that entry.
 */
typealias VoidSource = SessionType

class SessionState(
    @JvmField var sessionId: String,
    private val voidSource: VoidSource,
    private val ifSource: IfSource,
    @JvmField var constant: String?,
    @JvmField var breakLabel: String,
    private val caseItem: LabelSource,
    private val forIndex: AssuranceLevel,
    private val tryItem: ParamsHolder,
    private val doItem: DoBlock,
    private val elseItem: ResultHolder,
    private val byteItem: QualitySettings,
    @JvmField var newLabel: String?,
    private val gotoFlag: Boolean,
    private val caseFlag: Boolean,
    private val thisFlag: Boolean,
    @JvmField var charItem: ConditionChecker?
) {
    companion object {
        /**
         * Standard 31-multiplier fold over every field, in the same order as computeEquals checks
         * them. Nullable fields add 0 and flags add 1 or 0. Any field added to one method must be
         * added to the other, or equal states could hash differently.
         */
        private fun computeHash(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            var result = state.sessionId.hashCode()
            result = 31 * result + state.voidSource.hashCode()
            result = 31 * result + state.ifSource.hashCode()
            result = 31 * result + (state.constant?.hashCode() ?: 0)
            result = 31 * result + state.breakLabel.hashCode()
            result = 31 * result + state.caseItem.hashCode()
            result = 31 * result + state.forIndex.hashCode()
            result = 31 * result + state.tryItem.hashCode()
            result = 31 * result + state.doItem.hashCode()
            result = 31 * result + state.elseItem.hashCode()
            result = 31 * result + state.byteItem.hashCode()
            result = 31 * result + (state.newLabel?.hashCode() ?: 0)
            result = 31 * result + (if (state.gotoFlag) 1 else 0)
            result = 31 * result + (if (state.caseFlag) 1 else 0)
            result = 31 * result + (if (state.thisFlag) 1 else 0)
            result = 31 * result + (state.charItem?.hashCode() ?: 0)
            return result
        }

        /**
         * Field checks stop at the first mismatch. args[1] may be null or of any type; both cases
         * return false through the type check.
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
            // Compared by reference, so two distinct VoidSource instances count as different even
            // if their own equals would match. The hash stays consistent because identical
            // references hash alike.
            if (state.voidSource !== other.voidSource) {
                return false
            }
            if (state.ifSource != other.ifSource) {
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
            if (state.caseItem != other.caseItem) {
                System.identityHashCode(state)
                System.identityHashCode(state)
                return false
            }
            // Also compared by reference, as with voidSource above.
            if (state.forIndex !== other.forIndex) {
                return false
            }
            if (state.tryItem != other.tryItem) {
                return false
            }
            if (state.doItem != other.doItem) {
                return false
            }
            if (state.elseItem != other.elseItem) {
                return false
            }
            if (state.byteItem != other.byteItem) {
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

        private fun extractVoidSource(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.voidSource
        }

        private fun extractIfSource(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.ifSource
        }

        private fun extractCaseItem(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.caseItem
        }

        private fun extractTryItem(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.tryItem
        }

        private fun extractDoItem(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.doItem
        }

        private fun extractElseItem(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.elseItem
        }

        private fun extractGotoFlag(args: Array<Any?>): Any? {
            val state = args[0] as SessionState
            return state.gotoFlag
        }

        // The operation is selected by the sum of the two keys; the seed does not change the selection.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
            // Each public accessor passes two keys that cancel to a small sum. For example, equals
            // passes 414550715 and -414550708, which sum to 7. The result is cast at the call
            // site, so a key pair that reaches the wrong branch fails with ClassCastException.
            when (first + second) {
                1 -> {
                    return extractDoItem(args)
                }
                2 -> {
                    return extractGotoFlag(args)
                }
                3 -> {
                    return extractCaseItem(args)
                }
                4 -> {
                    return extractElseItem(args)
                }
                5 -> {
                    val state = args[0] as SessionState
                    return state.forIndex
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
                    return state.byteItem
                }
                11 -> {
                    return extractIfSource(args)
                }
                12 -> {
                    return extractVoidSource(args)
                }
            }
            // Any sum outside 1..12 lands here, including 0 from getTryItem.
            return extractTryItem(args)
        }
    }

    /**
     * Keys sum to 7, which routes to computeEquals.
     */
    override fun equals(other: Any?) = dispatch(arrayOf(this, other), 414550715, -414550708, System.identityHashCode(this)) as Boolean
    fun isThisFlag() = dispatch(arrayOf(this), -1788811467, 1788811475, System.identityHashCode(this)) as Boolean
    /**
     * Keys sum to 9, which routes to computeHash.
     */
    override fun hashCode() = dispatch(arrayOf(this), -539383763, 539383772, System.identityHashCode(this)) as Int
    fun isCaseFlag() = dispatch(arrayOf(this), -911067149, 911067155, System.identityHashCode(this)) as Boolean
    fun isGotoFlag() = dispatch(arrayOf(this), 1999881033, -1999881031, System.identityHashCode(this)) as Boolean
    fun getByteItem() = dispatch(arrayOf(this), -1746597770, 1746597780, System.identityHashCode(this)) as QualitySettings
    fun getElseItem() = dispatch(arrayOf(this), -543932957, 543932961, System.identityHashCode(this)) as ResultHolder
    fun getForIndex() = dispatch(arrayOf(this), 361091764, -361091759, System.identityHashCode(this)) as AssuranceLevel
    fun getIfSource() = dispatch(arrayOf(this), -1075424365, 1075424376, System.identityHashCode(this)) as IfSource
    fun getDoItem() = dispatch(arrayOf(this), -1444099316, 1444099317, System.identityHashCode(this)) as DoBlock
    /**
     * Keys cancel to 0 and rely on the fallback in dispatch rather than a numbered branch.
     */
    fun getTryItem() = dispatch(arrayOf(this), 855983047, -855983047, System.identityHashCode(this)) as ParamsHolder
    fun getCaseItem() = dispatch(arrayOf(this), 252400008, -252400005, System.identityHashCode(this)) as LabelSource
    fun getVoidSource() = dispatch(arrayOf(this), 2035527448, -2035527436, System.identityHashCode(this)) as VoidSource
    /**
     * Output keys do not follow property names. sessionId is printed under the prefix "if(long=",
     * caseItem as "try=" and tryItem as "int=". Anything parsing this text must use these keys.
     * Nullable fields print as "null".
     */
    override fun toString() = buildString {
        append("if(long=")
        append(sessionId)
        append(", void=")
        append(voidSource)
        append(", if=")
        append(ifSource)
        append(", const=")
        append(constant)
        append(", break=")
        append(breakLabel)
        append(", try=")
        append(caseItem)
        append(", for=")
        append(forIndex)
        append(", int=")
        append(tryItem)
        append(", do=")
        append(doItem)
        append(", else=")
        append(elseItem)
        append(", byte=")
        append(byteItem)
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
        append(')')
    }
}
