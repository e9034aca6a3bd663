/*
 * Builds requirement trees that RequirementEvaluator walks through check. Leaves test a
 * permission, a disclosure or a Condition, and AllOf and AnyOf combine them. A null result means
 * the requirement holds. Otherwise the returned DataResult tells why the datum was not collected.
 */
package app.device

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.belnevio.MMEConstants
import kotlin.reflect.KClass

/**
 * A condition a datum needs before it is collected; check gives null when it holds, otherwise the
 * result that stands in for the datum.
 */
abstract class Requirement {
    abstract fun describe(): String

    internal abstract fun check(evaluator: RequirementEvaluator): DataResult?

    fun and(other: Requirement): Requirement = allOf(this, other)

    /**
     * Builds a two-part AnyOf, so chained calls nest instead of flattening.
     */
    fun or(other: Requirement): Requirement = AnyOf(listOf(this, other))

    /**
     * Infix alias of and.
     */
    infix fun combine(other: Requirement): Requirement = and(other)

    private class AllOf(val parts: List<Requirement>) : Requirement() {
        override fun describe() = parts.joinToString(" and ", "(", ")") { it.describe() }

        // Stops at the first failing part and reports its result, so later parts are not checked.
        // With no parts it returns null, which is why none() always holds.
        override fun check(evaluator: RequirementEvaluator): DataResult? =
            parts.firstNotNullOfOrNull { it.check(evaluator) }
    }

    private class AnyOf(val parts: List<Requirement>) : Requirement() {
        override fun describe() = parts.joinToString(" or ", "(", ")") { it.describe() }

        // When no part holds, the first part's result is reported.
        override fun check(evaluator: RequirementEvaluator): DataResult? {
            // Every part is checked, even after one has held, because the whole list is mapped
            // before the test.
            val results = parts.map { it.check(evaluator) }
            // For example, permission(A) or minSdk(30) on a device that lacks A but runs API 31
            // gives null.
            return if (results.any { it == null }) null else results.first()
        }
    }

    private class Condition(val description: String, val test: (RequirementEvaluator) -> Boolean) : Requirement() {
        override fun describe() = description

        /**
         * The failure result carries this Condition, so describe supplies its text.
         */
        override fun check(evaluator: RequirementEvaluator): DataResult? =
            if (test(evaluator)) null else DatumConstraintUnsatisfied(this)
    }

    companion object {
        /**
         * An empty AllOf, which always holds.
         */
        fun none(): Requirement = AllOf(emptyList())

        fun allOf(vararg requirements: Requirement): Requirement = AllOf(requirements.toList())

        fun permission(permission: String): Requirement = object : Requirement() {
            override fun describe() = "permission $permission"

            // The grant is read from the evaluator's context at check time, so a grant made later
            // is seen by later checks.
            override fun check(evaluator: RequirementEvaluator): DataResult? =
                if (ContextCompat.checkSelfPermission(evaluator.context, permission) == PackageManager.PERMISSION_GRANTED) null
                else DatumPermissionMissing(permission)
        }

        fun disclosure(disclosure: MMEConstants.DISCLOSURES): Requirement = object : Requirement() {
            override fun describe() = "disclosure $disclosure"

            // Fails with the disclosure itself when the app has not disclosed it.
            override fun check(evaluator: RequirementEvaluator): DataResult? =
                if (evaluator.disclosures.isDisclosed(disclosure)) null else DatumDisclosureMissing(disclosure)
        }

        /**
         * Compares the running API level, so minSdk(26) holds on API 26 and above.
         */
        fun minSdk(sdk: Int): Requirement = Condition("SDK >= $sdk") { Build.VERSION.SDK_INT >= sdk }

        fun feature(feature: String): Requirement =
            Condition("feature $feature") { it.context.packageManager.hasSystemFeature(feature) }

        /**
         * Holds when ContextCompat returns a service object for the class.
         */
        fun systemService(service: KClass<*>): Requirement =
            Condition("system service ${service.simpleName}") { ContextCompat.getSystemService(it.context, service.java) != null }

        fun requireClass(type: KClass<*>): Requirement = Condition("class ${type.qualifiedName}") {
            // Holds when the class loads by name; any failure of Class.forName counts as not
            // holding.
            runCatching { Class.forName(type.java.name) }.isSuccess
        }
    }
}
