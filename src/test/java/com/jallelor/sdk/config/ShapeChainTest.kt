/*
 * Checks the formula interpreter ShapeChain through its static invoke. Called with 5 and an array
 * holding a chain and a formula, invoke returns the formula's Double value. Called with 0 and an
 * array holding a chain, a name and a value, it returns a ShapeChain with that name bound.
 * estimatorChain takes the chain SignalEstimator.dispatch returns for an estimator with empty
 * labels, then binds s, so formulas can use the estimator's operators and functions.
 */
package com.jallelor.sdk.config

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShapeChainTest {

    private fun evaluate(chain: ShapeChain, formula: String) =
        ShapeChain.invoke(arrayOf(chain, formula), 5, 0, 0) as Double

    /** The chain SignalEstimator builds for its formulas, with s set. */
    private fun estimatorChain(s: Double): ShapeChain {
        val estimator = SignalEstimator(RuntimeEnvironment.getApplication(), LabelSource(JSONObject()), null)
        val chain = SignalEstimator.dispatch(arrayOf(estimator), 0, 0, 0) as ShapeChain
        return ShapeChain.invoke(arrayOf(chain, "s", s), 0, 0, 0) as ShapeChain
    }

    @Test
    fun arithmeticFollowsPrecedenceAssociativityAndParentheses() {
        val chain = ShapeChain()
        // * binds tighter than +: 3 * 4 = 12 is taken first, then 2 + 12 = 14.
        assertEquals(14.0, evaluate(chain, "2 + 3 * 4"), 0.0)
        assertEquals(20.0, evaluate(chain, "(2 + 3) * 4"), 0.0)
        // Subtraction groups from the left: (10 - 4) - 3 = 3. Grouping from the right would give
        // 9.
        assertEquals(3.0, evaluate(chain, "10 - 4 - 3"), 0.0)
        // ^ groups from the right: 2 ^ (3 ^ 2) = 2 ^ 9 = 512. Grouping from the left would give
        // 64.
        assertEquals(512.0, evaluate(chain, "2 ^ 3 ^ 2"), 0.0)
        // Unary minus binds looser than ^: -(2 ^ 2) = -4, where (-2) ^ 2 would be 4.
        assertEquals(-4.0, evaluate(chain, "-2 ^ 2"), 0.0)
        assertEquals(250.0, evaluate(chain, "2.5e2"), 0.0)
    }

    @Test
    fun theEstimatorsOperatorsCompareAndCombineBelowArithmetic() {
        val chain = estimatorChain(0.4)
        // With s = 0.4 both comparisons hold. Comparisons give 1.0 or 0.0, and & combines them
        // after they are evaluated.
        assertEquals(1.0, evaluate(chain, "s > 0.2 & s < 0.6"), 0.0)
        assertEquals(0.0, evaluate(chain, "s > 0.5 & s < 0.6"), 0.0)
        // s * 2 = 0.8 is computed before the comparison. The left side 0.4 > 0.5 is false, so the
        // 1.0 comes from the right-hand comparison alone.
        assertEquals(1.0, evaluate(chain, "s > 0.5 | s * 2 £ 0.8"), 0.0)
        assertEquals(0.0, evaluate(chain, "s € 0.3"), 0.0)
        // s * 10 = 4 is clamped to the upper bound 1.
        assertEquals(1.0, evaluate(chain, "clamp(s * 10, 0, 1)"), 0.0)
        // h reads the face crop, which no frame has given yet.
        assertEquals(-1.0, evaluate(chain, "h(0.5)"), 0.0)
        // Only the sign is checked, not the exact value.
        assertTrue(evaluate(chain, "A") > 0.0)
    }

    @Test
    fun malformedFormulasAreRejectedWithWhereTheyFail() {
        val chain = estimatorChain(0.4)
        // Each expected text must prefix the message. Positions count characters from 0: 'q' is at
        // index 4 of "s > q", '#' at index 2 of "s # 1", and the extra ')' at index 5 of "s + 1)".
        for ((formula, problem) in listOf(
            "" to "missing operand at 0",
            "s > q" to "unknown name 'q' at 4",
            "s # 1" to "unknown operator '#' at 2",
            "(s + 1" to "missing ')'",
            "s + 1)" to "unexpected ')' at 5",
            "clamp(s, 0)" to "missing argument",
            "clamp(s, 0, 1, 2)" to "too many arguments for 'clamp'",
            "max(s, 1)" to "unknown function 'max'",
        )) {
            try {
                evaluate(chain, formula)
                fail(formula)
            } catch (e: EvaluationException) {
                assertTrue("$formula: ${e.message}", e.message!!.startsWith(problem))
            }
        }
    }
}
