/*
 * Turns a FaceResult into a FaceGuidance, or null when the result has no mapping. dispatch ignores
 * its key, offset and hash and always calls mapFaceResult. That method looks up a code for the
 * result's ordinal in SwitchMapHolder and turns the code into guidance.
 */
package com.jallelor.sdk.coroutines

import com.jallelor.sdk.state.FaceResult
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance

object FaceGuidanceMapper {

    @JvmStatic
    fun toGuidance(faceResult: FaceResult): FaceGuidance? =
        dispatch(arrayOf(faceResult), -1446004081, 1446004081, System.currentTimeMillis().toInt()) as FaceGuidance?

    @JvmStatic
    fun dispatch(args: Array<Any?>, key: Int, offset: Int, hash: Int): Any? {
        return mapFaceResult(args)
    }

    private fun mapFaceResult(args: Array<Any?>): Any? {
            val faceResult = args[0] as com.jallelor.sdk.state.FaceResult
            // Distance is inverted: TOO_FAR gets code 2 and yields MoveCloser, while TOO_CLOSE
            // gets code 3 and yields MoveFurther.
            return when (faceResult.ordinal.let { SwitchMapHolder.switchMap[it] }) {
                1 -> {
                    FaceGuidance.NoFaceFound
                }
                2 -> {
                    FaceGuidance.MoveCloser
                }
                3 -> {
                    FaceGuidance.MoveFurther
                }
                4 -> {
                    FaceGuidance.TooBright
                }
                5 -> {
                    System.currentTimeMillis()
                    System.currentTimeMillis()
                    FaceGuidance.Ready
                }
                else -> {
                    null
                }
            }
    }

    object SwitchMapHolder {
        /**
         * The array starts zero-filled, one slot per ordinal; a result not set here keeps 0 and
         * falls to else, returning null.
         */
        @JvmField
        val switchMap = IntArray(FaceResult.values().size).apply {
            this[FaceResult.NO_FACE.ordinal] = 1
            this[FaceResult.TOO_FAR.ordinal] = 2
            this[FaceResult.TOO_CLOSE.ordinal] = 3
            this[FaceResult.TOO_BRIGHT.ordinal] = 4
            this[FaceResult.READY.ordinal] = 5
        }

    }

}
