/*
 * Keeps running averages for several sensor streams and turns them into a SensorData snapshot.
 * Each addSample method passes its values to dispatch, where one branch per stream raises that
 * stream's count and moves each mean toward the new value; three-axis streams also keep the last
 * int given. The snapshot branch reads every mean through roundTo, so a stream with no samples
 * reports its raw 0.0.
 */
package app.device

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

internal class RunningMeans {

    /**
     * Per stream: a sample count, the mean of each value seen so far, and for three-axis streams
     * the int from the latest sample only.
     */
    private var countA = 0; private var meanXA = 0.0; private var meanYA = 0.0; private var meanZA = 0.0; private var lastIntA = 0
    private var countB = 0; private var meanXB = 0.0; private var meanYB = 0.0; private var meanZB = 0.0; private var lastIntB = 0
    private var countC = 0; private var meanC = 0.0
    private var countD = 0; private var meanD = 0.0
    private var countE = 0; private var meanXE = 0.0; private var meanYE = 0.0; private var meanZE = 0.0; private var lastIntE = 0
    private var countF = 0; private var meanF = 0.0
    private var countG = 0; private var meanG = 0.0

    fun addSampleA(x: Float, y: Float, z: Float, lastInt: Int) { dispatch(18737, x, y, z, lastInt) }
    fun addSampleB(x: Float, y: Float, z: Float, lastInt: Int) { dispatch(89929, x, y, z, lastInt) }
    fun addSampleC(x: Float) { dispatch(37473, x) }
    fun addSampleD(x: Float) { dispatch(24984, x) }
    fun addSampleE(x: Float, y: Float, z: Float, lastInt: Int) { dispatch(39973, x, y, z, lastInt) }
    fun addSampleF(x: Float) { dispatch(114914, x) }
    fun addSampleG(x: Float) { dispatch(92433, x) }

    /**
     * Each read builds a new SensorData from the means at that moment.
     */
    val snapshot: SensorData
        get() = dispatchInstance(14996) as SensorData

    // The call code, taken modulo the runtime key, selects the operation; each sample updates an incremental mean.
    private fun dispatch(i: Int, vararg args: Any?): Any? {
        return when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
            // With countA 2 and meanXA 3.0, a new x of 6.0 makes countA 3 and meanXA 3.0 + (6.0 -
            // 3.0) / 3 = 4.0, the mean of all three samples without storing them; the Float sample
            // is widened to Double for the arithmetic.
            1 -> { val x = args[0] as Float; val y = args[1] as Float; val z = args[2] as Float; val li = args[3] as Int; countA++; meanXA += (x - meanXA) / countA; meanYA += (y - meanYA) / countA; meanZA += (z - meanZA) / countA; lastIntA = li }
            2 -> { val x = args[0] as Float; val y = args[1] as Float; val z = args[2] as Float; val li = args[3] as Int; countB++; meanXB += (x - meanXB) / countB; meanYB += (y - meanYB) / countB; meanZB += (z - meanZB) / countB; lastIntB = li }
            3 -> { val c = args[0] as Float; countC++; meanC += (c - meanC) / countC }
            4 -> { val d = args[0] as Float; countD++; meanD += (d - meanD) / countD }
            5 -> { val x = args[0] as Float; val y = args[1] as Float; val z = args[2] as Float; val li = args[3] as Int; countE++; meanXE += (x - meanXE) / countE; meanYE += (y - meanYE) / countE; meanZE += (z - meanZE) / countE; lastIntE = li }
            6 -> { val f = args[0] as Float; countF++; meanF += (f - meanF) / countF }
            7 -> { val g = args[0] as Float; countG++; meanG += (g - meanG) / countG }
            // Arguments follow SensorData's constructor order: the A, B and E triples each with
            // their int, then D, F, G, and C last.
            8 -> SensorData(
                roundTo(meanXA, countA).toFloat(), roundTo(meanYA, countA).toFloat(), roundTo(meanZA, countA).toFloat(), lastIntA,
                roundTo(meanXB, countB).toFloat(), roundTo(meanYB, countB).toFloat(), roundTo(meanZB, countB).toFloat(), lastIntB,
                roundTo(meanXE, countE).toFloat(), roundTo(meanYE, countE).toFloat(), roundTo(meanZE, countE).toFloat(), lastIntE,
                roundTo(meanD, countD).toFloat(), roundTo(meanF, countF).toFloat(), roundTo(meanG, countG).toFloat(), roundTo(meanC, countC).toFloat(),
            )
            // Rounds to three significant digits once at least one sample was taken.
            10 -> { val v = args[0] as Double; val r = args[1] as Int; if (r != 0) BigDecimal(v).round(MathContext(3, RoundingMode.HALF_UP)).toDouble() else v }
            else -> null
        }
    }

    /**
     * With a count above 0, 0.123456 becomes 0.123 and 1234.5 becomes 1230.0; a count of 0 returns
     * the value unchanged.
     */
    private fun roundTo(value: Double, count: Int): Double = dispatch(97432, value, count) as Double

    fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
