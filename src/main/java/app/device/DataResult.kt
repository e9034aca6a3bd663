/*
 * Defines the closed set of outcomes for one datum. It is either a collected value, a thrown error
 * or error message, or a reason the datum was not collected, such as an unmet requirement, a
 * missing disclosure or permission, or no provider. Because the class is sealed, a when over
 * DataResult can be exhaustive, so any new subtype needs a branch in every such match.
 */
package app.device

import com.belnevio.MMEConstants

/**
 * Outcome of collecting one datum.
 */
sealed class DataResult

/**
 * The value may be null and still counts as collected.
 */
class DatumCollected(private val value: Any?) : DataResult() {
    fun value(): Any? = value

    override fun toString(): String = "DatumCollected($value)"
}

class DatumThrown(private val throwable: Throwable) : DataResult() {
    fun throwable(): Throwable = throwable

    override fun toString(): String = "DatumThrown($throwable)"
}

class DatumError(private val message: String) : DataResult() {
    fun message(): String = message

    override fun toString(): String = "DatumError($message)"
}

/**
 * toString shows the requirement through describe rather than through its own toString.
 */
class DatumConstraintUnsatisfied(private val constraint: Requirement) : DataResult() {
    fun constraint(): Requirement = constraint

    override fun toString(): String = "DatumConstraintUnsatisfied(${constraint.describe()})"
}

class DatumDisclosureMissing(private val disclosure: MMEConstants.DISCLOSURES) : DataResult() {
    fun disclosure(): MMEConstants.DISCLOSURES = disclosure

    override fun toString(): String = "DatumDisclosureMissing($disclosure)"
}

class DatumPermissionMissing(private val permission: String) : DataResult() {
    fun permission(): String = permission

    override fun toString(): String = "DatumPermissionMissing($permission)"
}

object DatumUnsupported : DataResult()

object DatumUnavailable : DataResult()

object DatumNoProvider : DataResult()
