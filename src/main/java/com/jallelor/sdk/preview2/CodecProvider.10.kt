package com.jallelor.sdk.preview2

import android.graphics.Rect
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.events.OverlayView
import kotlinx.coroutines.CoroutineScope

open class CodecProvider : AppCompatActivity(), CoroutineScope {

    companion object {
        // Control-flow counters, kept modulo 128
        private var flowCounter = 0
        private var flowToggle = 0

        // Applies an animation event to the overlay view; os holds the activity and the event
        @JvmStatic
        private fun dispatch(os: Array<Any?>): Any? {
            // Throws ClassCastException unless slot 0 holds a CodecProvider; slot 1 may be null.
            val codecProvider = os[0] as CodecProvider
            val animation = os[1] as AnimationModels.Animation?
            val toggle = flowToggle
            val toggleOverlap = toggle and 9
            // Together with the next two lines this steps the toggle by 9; a toggle of 0 gives 9
            // and 1 gives 10.
            val shiftedMix = ((toggle xor 9) or toggleOverlap) shl 1
            val negatedRest = -((toggle or 9) and toggleOverlap.inv())
            val stepped = ((shiftedMix or negatedRest) shl 1) - (negatedRest xor shiftedMix)
            // Kotlin's % keeps the sign of the dividend, so a negative result stays negative
            // rather than wrapping into 0..127.
            flowCounter = stepped % 128
            if (animation == AnimationModels.Animation.NoFlashInstance) {
                val next = flowCounter + 67
                flowToggle = next % 128
                // The parity of the stepped counter alone decides whether the end-animation flag
                // is set to true or false.
                if (next % 2 == 0) {
                    (invokeMember(arrayOf<Any?>(codecProvider), -1612906484, 1612906488,
                            System.identityHashCode(codecProvider)) as OverlayView).setLAEndAnimationFlag(true)
                } else {
                    (invokeMember(arrayOf<Any?>(codecProvider), -1612906484, 1612906488,
                            System.identityHashCode(codecProvider)) as OverlayView).setLAEndAnimationFlag(false)
                }
                return null
            }
            if (animation is AnimationModels.Animation.GpaFlash) {
                val base = flowToggle
                // The AND plus the OR of the same operands equals their sum, so next is base +
                // 0x68 - 1, i.e. base + 103; a toggle of 0 gives 103.
                val next = (base and 0x68) + (base or 0x68) - 1
                flowCounter = next % 128
                val overlay = invokeMember(arrayOf<Any?>(codecProvider), -1612906484,
                        1612906488, System.identityHashCode(codecProvider)) as OverlayView
                // Each lookup gets its own one-element array holding the same flash event.
                val orientationArgs = arrayOfNulls<Any>(1)
                val sizeArgs = arrayOfNulls<Any>(1)
                val rectArgs = arrayOfNulls<Any>(1)
                val flash = animation as AnimationModels.Animation.GpaFlash
                rectArgs[0] = flash
                sizeArgs[0] = flash
                // The rect and size are read before startFlash so the overlay receives both
                // together.
                val rect = AnimationModels.Animation.GpaFlash.invokeFlashMember(rectArgs, 1420605479, -1420605476,
                        System.identityHashCode(flash)) as Rect
                orientationArgs[0] = flash
                val size = AnimationModels.Animation.GpaFlash.invokeFlashMember(sizeArgs, 221118317, -221118316,
                        System.identityHashCode(flash)) as Size
                AnimationModels.Animation.GpaFlash.invokeFlashMember(orientationArgs, 64269361, -64269356,
                        System.identityHashCode(flash)) as Int
                overlay.startFlash(rect, size)
                val after = flowToggle
                // The same identity makes sum equal after + 0x71, i.e. after + 113.
                val sum = (after and 0x71) + (after or 0x71)
                flowCounter = sum % 128
                return null
            }
            if (animation is AnimationModels.Animation.BlurProgress) {
                // The toggle is updated before the blur value is applied, in both arms.
                val next = flowCounter + 25
                flowToggle = next % 128
                if (next % 2 == 0) {
                    val overlay = invokeMember(arrayOf<Any?>(codecProvider), -1612906484,
                            1612906488, System.identityHashCode(codecProvider)) as OverlayView
                    val blurArgs = arrayOfNulls<Any>(1)
                    // The same cast appears in both arms; the type check above guarantees it
                    // succeeds.
                    blurArgs[0] = animation as AnimationModels.Animation.BlurProgress
                    overlay.setInnerBlurProgress(AnimationModels.Animation.BlurProgress.invokeBlurMember(blurArgs,
                            -1463229016, 1463229018, System.identityHashCode(blurArgs[0])) as Float)
                    53 / 0
                } else {
                    val overlay = invokeMember(arrayOf<Any?>(codecProvider), -1612906484,
                            1612906488, System.identityHashCode(codecProvider)) as OverlayView
                    val blurArgs = arrayOfNulls<Any>(1)
                    blurArgs[0] = animation as AnimationModels.Animation.BlurProgress
                    overlay.setInnerBlurProgress(AnimationModels.Animation.BlurProgress.invokeBlurMember(blurArgs,
                            -1463229016, 1463229018, System.identityHashCode(blurArgs[0])) as Float)
                }
                return null
            }
            // Null also lands here, because it fails every earlier equality and type check and is
            // not a StartEndAnimation.
            if (animation !is AnimationModels.Animation.StartEndAnimation) {
                if (animation is AnimationModels.Animation.DebugOverlay) {
                    // The comparison built from the identity hash only chooses between two arms
                    // that make the same call on the activity and the debug event.
                    val hash = System.identityHashCode(codecProvider)
                    val xorKey = 0x95164f1e.toInt() xor hash
                    val andKey = 0x95164f1e.toInt() and hash
                    val notOr = ((xorKey and andKey) or (xorKey xor andKey)).inv()
                    val mixed = (0x6afbf4f7 and notOr) or (notOr.inv() and 0x95040b08.toInt())
                    val masked = notOr and 0x95040b08.toInt()
                    val scaled = -(-(((masked and mixed) or (mixed xor masked)) * -502))
                    val firstSum = (0xc1b38a74.toInt() xor scaled) - ((scaled and 0xc1b38a74.toInt()) shl 1).inv() - 1
                    val inverted = hash.inv()
                    val flipped = (inverted.inv() and 0x95164f1e.toInt()) or (0x6ae9b0e1 and inverted)
                    val overlap = inverted and 0x95164f1e.toInt()
                    val combined = (overlap and flipped) or (flipped xor overlap)
                    val secondTerm = -((((combined and 0x60bbc437) or (combined xor 0x60bbc437)).inv() * -502).inv())
                    val secondSum = ((firstSum or secondTerm) shl 1) - (secondTerm xor firstSum) - 1
                    val notOrKey = ((hash and 0x9f443bc8.toInt()) or (0x9f443bc8.toInt() xor hash)).inv()
                    val keyAnd = 0x95164f1e.toInt() and notOrKey
                    val keyXor = (notOrKey or 0x95164f1e.toInt()) and keyAnd.inv()
                    val thirdTerm = -(-(((keyXor and keyAnd) or (keyXor xor keyAnd)) * 502))
                    val carry = secondSum and thirdTerm
                    val left = carry + ((thirdTerm xor secondSum) or carry)
                    val secondHash = System.identityHashCode(codecProvider)
                    val secondInverted = secondHash.inv()
                    val partial = (0x83084a3c.toInt() and secondInverted) or (secondHash and 0x7cf7b5c3)
                    val common = 0x83084a3c.toInt() and secondHash
                    val merged = (partial and common) or (partial xor common)
                    val cleared = (merged or merged.inv()) and merged.inv()
                    val xorMask = secondInverted xor 0x651e9a81
                    val andMask = secondInverted and 0x651e9a81
                    val maskUnion = (xorMask and andMask) or (xorMask xor andMask)
                    val swapped = (0x83084a3c.toInt() and maskUnion) or (maskUnion.inv() and 0x7cf7b5c3)
                    val kept = maskUnion and 0x7cf7b5c3
                    val weighted = -(((((swapped and kept) or (swapped xor kept)).inv()
                            or ((cleared and 0x64169081) or (0x64169081 xor cleared))) * -470).inv())
                    val offset = ((0xa3839d1a.toInt() or weighted) shl 1) - (weighted xor 0xa3839d1a.toInt())
                    val outer = ((0xe71edabd.toInt() and secondHash)
                            or ((0xe71edabd.toInt() and secondInverted) or (0x18e12542 and secondHash))).inv()
                    val notHash = (secondHash or secondInverted) and secondHash.inv()
                    val notHashXor = notHash xor 0x651e9a81
                    val notHashAnd = notHash and 0x651e9a81
                    val notHashUnion = (notHashAnd and notHashXor) or (notHashXor xor notHashAnd)
                    val lowBits = notHashUnion and 0x7cf7b5c3
                    val highBits = (notHashUnion or 0x7cf7b5c3) and lowBits.inv()
                    val inner = ((highBits and lowBits) or (highBits xor lowBits)).inv()
                    val outerXor = outer xor inner
                    val outerAnd = inner and outer
                    if (left > offset.inv() + (offset shl 1) + ((outerAnd and outerXor) or (outerXor xor outerAnd)) * 470) {
                        invokeMember(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.DebugOverlay),
                                1020559420, -1020559375, System.identityHashCode(codecProvider))
                        52 / 0
                    } else {
                        invokeMember(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.DebugOverlay),
                                1020559420, -1020559375, System.identityHashCode(codecProvider))
                    }
                }
                val base = flowCounter
                val shared = base and 0x7b
                val exclusive = (base or 0x7b) and shared.inv()
                val doubled = -(-(shared shl 1))
                // XOR plus the shifted AND is a carry-add, so sum is flowCounter + 0x7b, i.e. +
                // 123.
                val sum = (exclusive xor doubled) + ((exclusive and doubled) shl 1)
                flowToggle = sum % 128
                if (sum % 2 == 0) {
                    throw NullPointerException()
                }
                return null
            }
            // inv() plus the doubled value nets one below base, so this is flowToggle + 61; a
            // toggle of 0 gives 61.
            val base = flowToggle + 62
            val next = base.inv() + (base shl 1)
            flowCounter = next % 128
            if (next % 2 != 0) {
                invokeMember(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.StartEndAnimation),
                        -1632820814, 1632820861, System.identityHashCode(codecProvider))
                (null as Any?)!!.hashCode()
                throw NullPointerException()
            }
            // Reached only for a StartEndAnimation, which is passed together with the activity.
            invokeMember(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.StartEndAnimation),
                    -1632820814, 1632820861, System.identityHashCode(codecProvider))
            return null
        }
    }
}
