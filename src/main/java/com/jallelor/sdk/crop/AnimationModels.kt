/*
 * Defines the values that a crop and capture flow hands to its screen: Action for the prompt,
 * haptics and hover colour, GpaFlash for face guide, flash and histogram steps, and Animation for
 * changes to the GL preview. Many value classes have a companion dispatch that returns one
 * property of the object in args[0], chosen from the sum of two integer arguments; the third
 * argument goes unread. Vibrate and SetHoverForegroundColor instead route their getter, equals,
 * hashCode and toString through a dispatch that derives a branch from three keys. That dispatch
 * also updates two counters in the companion, which all instances of that class share. The UiModel
 * and OverlayModel interfaces forward to the Action and Animation readers.
 */
package com.jallelor.sdk.crop

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.access.AccessCallback

/**
 * Root of the Action, GpaFlash and Animation families; UiModel and OverlayModel are nested
 * objects, not subclasses, so a when over AnimationModels never meets them.
 */
internal sealed class AnimationModels {

    sealed class Action : AnimationModels() {
        /**
         * A singleton with no fields, so it equals only itself.
         */
        object Idle : Action()

        /** The colour the oval ends in. */
        data class EndColor(val color: Int) : Action() {
            companion object {
                /**
                 * Returns the colour of the EndColor in args[0]; a, b and seed are not read, and
                 * any other object there fails the cast with ClassCastException.
                 */
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as EndColor).color
            }
        }

        /**
         * Changes to the prompt text view; a null field leaves that property as it is. Read by
         * the screen as [UiModel.DoRecord].
         */
        data class DoRecord(
            val importantForAccessibility: Boolean? = null,
            val visibility: Int? = null,
            val text: IntPair? = null,
            val announcement: Int? = null,
            val textColor: Int? = null,
            val backgroundColor: Int? = null,
            val hideAfterMillis: Long? = null
        ) : Action(), UiModel.DoRecord {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                    val record = args[0] as DoRecord
                    // The field comes from a + b: 0 gives text colour, 1 announcement, 3
                    // visibility, 4 background colour, 5 hide delay and 6 text, while 2 or any
                    // other sum gives importantForAccessibility. For example, a = 4 and b = 2
                    // return text. Each result may be null, meaning that property is left as it
                    // is.
                    return when (a + b) {
                        0 -> record.textColor
                        1 -> record.announcement
                        3 -> record.visibility
                        4 -> record.backgroundColor
                        5 -> record.hideAfterMillis
                        6 -> record.text
                        else -> record.importantForAccessibility
                    }
                }
            }
        }

        /**
         * Holds a haptic event but is not a data class, so its getter, equals, hashCode and
         * toString all run through the companion dispatch below.
         */
        class Vibrate(vibrateEvent: AccessCallback.Event) : Action() {
            /**
             * Read directly only inside dispatch; the public vibrateEvent getter goes through the
             * selector.
             */
            private val event = vibrateEvent

            /**
             * The keys sum to 3, which selects the branch that returns event; the identity hash
             * passed as key2 never affects the branch.
             */
            val vibrateEvent: AccessCallback.Event
                get() = dispatch(arrayOf(this), -503469829, 503469832, System.identityHashCode(this)) as AccessCallback.Event

            companion object {
                // Parity counters; some states make the dispatched members throw.
                private var counterIndex = 0
                /**
                 * Both counters live in the companion, so each call reads what earlier calls on
                 * any Vibrate left behind, and the same call can give different results at
                 * different times.
                 */
                private var counterValue: Int = 1

                // Runs equals, toString, the getter or hashCode, picked from the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, key: Int, key1: Int, key2: Int): Any? {
                    val notKey = key.inv()
                    val notKey1 = key1.inv()
                    // For every bit pattern the three bitwise terms add up to key1 - key, so 69
                    // times them cancels the extra multiples and selector equals key + key1 in
                    // wrapping Int arithmetic; key2 never changes it. Example: equals passes
                    // 1834002104 and -1834002103, whose sum is 1.
                    val selector = key * 70 + key1 * -68 +
                        ((notKey or notKey1 or key2).inv() or (key or key1 or key2).inv()) * 69 +
                        ((key1 or key2).inv() or ((notKey or key2).inv() or (notKey or key1).inv())) * -69 +
                        (key or notKey1).inv() * 69

                    // Branches 1 to 3 are equals, toString and the getter; every other selector, 0
                    // included, runs hashCode.
                    return when (selector) {
                        1 -> {
                            val vibrate = args[0] as Vibrate
                            val other = args[1]
                            val zero = 2 % 2
                            // Xor plus twice the and is a sum, so t5 is counterValue + 0x43; from
                            // the starting counterValue of 1 it stores 68 in counterIndex.
                            val t1 = counterValue
                            val t2 = t1 and 0x43
                            val t3 = t2.inv() and (t1 or 0x43)
                            val t4 = t2 shl 1
                            val t5 = (t3 and t4) + (t4 or t3)
                            var t6 = t5 % 128
                            counterIndex = t6
                            val t7 = t5 % 2
                            // For the same reference the answer is whether t6 + 11 is odd, which
                            // holds exactly when counterValue was odd. From 1, t6 is 68, 79 is odd
                            // and true is returned. counterValue then ends as t6 + 9 modulo 128.
                            if (vibrate === other) {
                                val t8 = t6 and 0xb
                                val t9 = t8 + ((t6 xor 0xb) or t8)
                                counterValue = t9 % 128
                                val same = t9 % 2 != 0
                                t6 += 9
                                counterValue = t6 % 128
                                val t10 = t6 % 2
                                return same
                            }
                            if (other is Vibrate) {
                                // Events are compared by reference, so two Vibrate values holding
                                // equal but distinct events are unequal.
                                if (vibrate.event !== other.event) {
                                    val t8 = t1 and 0x47
                                    // t9 works out to counterValue + 0x47 and t12 to t10 + 39; an
                                    // even t12 makes the division below throw ArithmeticException
                                    // instead of returning false. From counterValue 1, t9 is 72
                                    // and t12 is 111, so false comes back.
                                    val t9 = t8 - (-(-((t1 xor 0x47) or t8))).inv() - 1
                                    val t10 = t9 % 128
                                    counterIndex = t10
                                    val t11 = t9 % 2
                                    val t12 = ((t10 or 0x28) shl 1) - (t10 xor 0x28) - 1
                                    counterValue = t12 % 128
                                    if (t12 % 2 == 0) {
                                        val crash = 78 / 0
                                    }
                                    return false
                                }
                                // t8 reduces to t6 + 0x41 and goes to counterValue; this path
                                // returns true whatever its parity.
                                val t8 = (((t6 xor 0x41) or (t6 and 0x41)) shl 1) -
                                    (-((t6 and 0x41.inv()) or (t6.inv() and 0x41))).inv() - 1
                                counterValue = t8 % 128
                                val t9 = t8 % 2
                                return true
                            }
                            // Any other type, null included, returns false after setting
                            // counterIndex to counterValue + 0x33 and counterValue to that plus
                            // 117, both modulo 128. From 1 these are 52 and 41.
                            val t8 = (t1 xor 0x33) + ((t1 and 0x33) shl 1)
                            val t9 = t8 % 128
                            counterIndex = t9
                            val t10 = t8 % 2
                            val t11 = -2 - (t9 + 118).inv()
                            counterValue = t11 % 128
                            val t12 = t11 % 2
                            false
                        }
                        2 -> {
                            val vibrate2 = args[0] as Vibrate
                            val zero2 = 2 % 2
                            val text = "Vibrate(vibrateEvent=${vibrate2.event})"
                            // The string is built from event first; t3 is counterValue + 0x25, and
                            // an odd t3 makes the division throw. From counterValue 1, t3 is 38
                            // and the text is returned.
                            val t1 = counterValue
                            val t2 = t1 and 0x25
                            val t3 = ((t1 or 0x25) and t2.inv()) + (t2 shl 1)
                            counterIndex = t3 % 128
                            if (t3 % 2 != 0) {
                                val crash = 67 / 0
                            }
                            text
                        }
                        3 -> {
                            val vibrate3 = args[0] as Vibrate
                            val zero3 = 2 % 2
                            // t2 reduces to counterIndex + 3 and becomes counterValue; an even t2
                            // throws at the division, so from counterIndex 0 (t2 = 3) the event is
                            // returned.
                            val t1 = counterIndex
                            val t2 = ((t1 and 3.inv()) or (t1.inv() and 3)) - ((t1 and 3) shl 1).inv() - 1
                            val t3 = t2 % 128
                            counterValue = t3
                            val t4 = t2 % 2
                            val event = vibrate3.event
                            if (t4 == 0) {
                                val crash = 72 / 0
                            }
                            // t5 is t3 + 69, so the example above leaves counterIndex at 72.
                            val t5 = -2 - (((t3 or 0x46) shl 1) - (t3 xor 0x46)).inv()
                            counterIndex = t5 % 128
                            val t6 = t5 % 2
                            event
                        }
                        else -> {
                            // t4 is counterValue + 39 and t9 is counterValue + 15, and either one
                            // odd throws, so a hash comes back only when counterValue is odd. From
                            // 1 they are 40 and 16, the event's hash is returned and counterIndex
                            // ends at 16.
                            val vibrate4 = args[0] as Vibrate
                            val zero4 = 2 % 2
                            val t1 = counterValue
                            val t2 = (t1 and 0x27.inv()) or (t1.inv() and 0x27)
                            val t3 = -(-((t1 and 0x27) shl 1))
                            val t4 = (t2 and t3) + (t3 or t2)
                            counterIndex = t4 % 128
                            val t5 = t4 % 2
                            // The result is the event's own hashCode, so Vibrate values holding
                            // the same event hash alike.
                            val hash = vibrate4.event.hashCode()
                            if (t5 != 0) {
                                val crash = 7 / 0
                            }
                            val t6 = counterValue
                            val t7 = (t6 and 0xf.inv()) or (t6.inv() and 0xf)
                            val t8 = -(-((t6 and 0xf) shl 1))
                            val t9 = ((t7 or t8) shl 1) - (t8 xor t7)
                            counterIndex = t9 % 128
                            if (t9 % 2 != 0) {
                                throw NullPointerException()
                            }
                            hash
                        }
                    }
                }
            }

            /**
             * Keys sum to 1, the equals branch; other travels as args[1].
             */
            override fun equals(other: Any?): Boolean {
                return dispatch(arrayOf(this, other), 1834002104, -1834002103, System.identityHashCode(this)) as Boolean
            }

            /**
             * Keys sum to 0, which falls to the else branch for hashCode.
             */
            override fun hashCode(): Int {
                return dispatch(arrayOf(this), 1771239359, -1771239359, System.identityHashCode(this)) as Int
            }

            /**
             * Keys sum to 2, the toString branch.
             */
            override fun toString(): String {
                return dispatch(arrayOf(this), 682914479, -682914477, System.identityHashCode(this)) as String
            }
        }

        /**
         * Same layout as Vibrate for a colour Int, with its own selector formula and its own pair
         * of counters.
         */
        class SetHoverForegroundColor(color: Int) : Action() {
            private val colorValue = color

            /**
             * Keys sum to 3, the branch that returns colorValue.
             */
            val color: Int
                get() = dispatch(arrayOf(this), 538803326, -538803323, System.identityHashCode(this)) as Int

            companion object {
                // Parity counters; some states make the dispatched members throw.
                private var counterIndex = 0
                /**
                 * Separate from the Vibrate counters and shared by every SetHoverForegroundColor.
                 */
                private var counterValue: Int = 1

                // Runs toString, hashCode, the getter or equals, picked from the three keys.
                @JvmStatic
                fun dispatch(args: Array<Any?>, key: Int, key1: Int, key2: Int): Any? {
                    val notKey1 = key1.inv()
                    val notKey2 = key2.inv()
                    // The bitwise terms add up to key - key1 for every bit pattern, so the 831
                    // multiples cancel and selector is key + key1, with key2 unused. Example:
                    // toString passes -122906202 and 122906203, giving 1.
                    val selector = key * -830 + key1 * 832 +
                        ((notKey1 or notKey2).inv() or (key or key1 or key2).inv()) * -831 +
                        (notKey1 or key or key2).inv() * -1662 +
                        ((key or key2).inv() or (key.inv() or notKey2).inv() or (key1 or key2).inv()) * 831
                    // Branch 1 is toString, 2 hashCode and 3 the getter; any other selector, 0
                    // from equals included, runs equals.
                    return when (selector) {
                        1 -> {
                            val hoverForegroundColor = args[0] as SetHoverForegroundColor
                            val zero = 2 % 2
                            val text = "SetHovalForegroundGColor(color=${hoverForegroundColor.colorValue})"
                            // t4 reduces to counterIndex + 0x2d and is stored in counterValue; the
                            // text comes back whatever the parity, so counterIndex 0 leaves
                            // counterValue at 45.
                            val t1 = counterIndex
                            val t2 = t1 and 0x2d
                            val t3 = -(-((t1 xor 0x2d) or t2))
                            val t4 = ((t2 or t3) shl 1) - (t3 xor t2)
                            counterValue = t4 % 128
                            val t5 = t4 % 2
                            text
                        }
                        2 -> {
                            val hoverForegroundColor2 = args[0] as SetHoverForegroundColor
                            val zero2 = 2 % 2
                            // t2 is counterValue + 0x7d, and an odd value throws
                            // NullPointerException. Integer.hashCode returns the int itself, so
                            // the hash is the colour value. From counterValue 1, t2 is 126 and the
                            // hash is returned.
                            val t1 = counterValue
                            val t2 = ((t1 and 0x7d.inv()) or (t1.inv() and 0x7d)) + ((t1 and 0x7d) shl 1)
                            counterIndex = t2 % 128
                            val t3 = t2 % 2
                            val i = hoverForegroundColor2.colorValue
                            if (t3 != 0) {
                                Integer.hashCode(i)
                                throw NullPointerException()
                            }
                            val hash = Integer.hashCode(i)
                            // t7 is counterIndex + 13, so after the example above counterValue
                            // becomes 11.
                            val t4 = counterIndex
                            val t5 = t4 and 0xd
                            val t6 = (t4 xor 0xd) or t5
                            val t7 = (t5 and t6) + (t6 or t5)
                            counterValue = t7 % 128
                            val t8 = t7 % 2
                            hash
                        }
                        3 -> {
                            val hoverForegroundColor3 = args[0] as SetHoverForegroundColor
                            val zero3 = 2 % 2
                            // t2 is ~t1 + 2 * t1, which is counterIndex + 105; an even value
                            // throws, so from counterIndex 0 (105) the colour is returned.
                            val t1 = counterIndex + 106
                            val t2 = t1.inv() + (t1 shl 1)
                            counterValue = t2 % 128
                            val t3 = t2 % 2
                            val i2 = hoverForegroundColor3.colorValue
                            if (t3 == 0) {
                                throw NullPointerException()
                            }
                            i2
                        }
                        else -> {
                            val hoverForegroundColor4 = args[0] as SetHoverForegroundColor
                            val o = args[1]
                            val zero4 = 2 % 2
                            // t2 is counterValue + 0x4d and an odd sum throws, so every later step
                            // runs only with an odd counterValue; from 1 it gives 78, stored in
                            // counterIndex.
                            val t1 = counterValue
                            val t2 = (t1 and 0x4d) + (t1 or 0x4d)
                            var t3 = t2 % 128
                            counterIndex = t3
                            if (t2 % 2 != 0) {
                                throw NullPointerException()
                            }
                            // The same reference returns true after moving both counters.
                            if (hoverForegroundColor4 === o) {
                                t3 += 101
                                val t4 = t3 % 128
                                counterValue = t4
                                val t5 = t3 % 2
                                val t6 = t4 xor 0x23
                                val t7 = (t4 and 0x23) shl 1
                                val t8 = ((t6 or t7) shl 1) - (t7 xor t6)
                                counterIndex = t8 % 128
                                val t9 = t8 % 2
                                return true
                            }
                            // t4 is counterValue + 71, which is even for the odd counterValue that
                            // got here, so null or any other type yields false.
                            if (o !is SetHoverForegroundColor) {
                                val t4 = -2 - ((t1 and 0x48) + (t1 or 0x48)).inv()
                                counterIndex = t4 % 128
                                return t4 % 2 != 0
                            }
                            // t6 is counterValue + 0x5d, even for an odd counterValue, and t11 is
                            // t7 + 0x51, so t11 is odd, the throw is skipped and different colours
                            // give false.
                            if (hoverForegroundColor4.colorValue != o.colorValue) {
                                val t4 = t1 and 0x5d
                                val t5 = -(-((t1 xor 0x5d) or t4))
                                val t6 = ((t4 or t5) shl 1) - (t4 xor t5)
                                val t7 = t6 % 128
                                counterIndex = t7
                                val t8 = t6 % 2
                                val t9 = t7 and 0x51
                                val t10 = -(-((t7 xor 0x51) or t9))
                                val t11 = (t9 and t10) + (t10 or t9)
                                counterValue = t11 % 128
                                if (t11 % 2 == 0) {
                                    throw NullPointerException()
                                }
                                return false
                            }
                            // t6 is t3 + 0x27 with t3 even from the check above, so t6 is odd and
                            // equal colours return true.
                            val t4 = t3 and 0x27
                            val t5 = (t3 xor 0x27) or t4
                            val t6 = (t4 and t5) + (t4 or t5)
                            counterValue = t6 % 128
                            if (t6 % 2 == 0) {
                                throw NullPointerException()
                            }
                            true
                        }
                    }
                }
            }

            /**
             * Keys sum to 0, the else branch that runs equals.
             */
            override fun equals(other: Any?): Boolean {
                return dispatch(arrayOf(this, other), -705942986, 705942986, System.identityHashCode(this)) as Boolean
            }

            /**
             * Keys sum to 2, the hashCode branch.
             */
            override fun hashCode(): Int {
                return dispatch(arrayOf(this), 1864635104, -1864635102, System.identityHashCode(this)) as Int
            }

            /**
             * Keys sum to 1, the toString branch.
             */
            override fun toString(): String {
                return dispatch(arrayOf(this), -122906202, 122906203, System.identityHashCode(this)) as String
            }
        }
    }

    /** The prompt changes of [Action.DoRecord] as the screen applies them. */
    object UiModel {
        /**
         * Implemented by Action.DoRecord; dispatch forwards all four arguments unchanged, so it
         * reads fields with the same a + b mapping.
         */
        interface DoRecord {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = Action.DoRecord.dispatch(args, a, b, seed)
            }
        }
    }

    /** The debug rectangles of [Animation.DebugOverlay] as the screen draws them. */
    object OverlayModel {
        /**
         * Implemented by DebugOverlay; dispatch casts args[0] to it and returns rects, which may
         * be null.
         */
        interface Update {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Animation.DebugOverlay).rects
            }
        }
    }

    /** Steps of the capture screen's face guide, flash and histogram. */
    sealed class GpaFlash : AnimationModels() {
        /**
         * Parameterless steps are objects, so each is a single instance compared by identity.
         */
        object Shown : GpaFlash()
        object Hidden : GpaFlash()
        object Completed : GpaFlash()
        object Failed : GpaFlash()
        object Reset : GpaFlash()
        object Dismissed : GpaFlash()

        data class Visible(val visibility: Int) : GpaFlash() {
            companion object {
                /**
                 * This reader and those of ReadyState, BrightnessState and GpaHistogramBitmap
                 * return the one field of args[0] and ignore a, b and seed.
                 */
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as Visible).visibility
            }
        }

        data class ReadyState(val ready: Boolean) : GpaFlash() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as ReadyState).ready
            }
        }

        data class BrightnessState(val brightness: Float) : GpaFlash() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as BrightnessState).brightness
            }
        }

        data class GpaHistogramBitmap(val bitmap: Bitmap?) : GpaFlash() {
            companion object {
                /**
                 * The bitmap may be null and is returned as it is; anything other than a
                 * GpaHistogramBitmap in args[0] fails the cast.
                 */
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as GpaHistogramBitmap).bitmap
            }
        }

        /** A coloured flash: its colour, a value for the face overlay and its duration. */
        data class GpaFlashWithColor(val color: Int, val value: Float, val durationMillis: Long) : GpaFlash() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                    val flash = args[0] as GpaFlashWithColor
                    return when (a + b) {
                        1 -> flash.color
                        2 -> flash.value
                        else -> flash.durationMillis
                    }
                }
            }
        }
    }

    /** Changes the GL preview animates. */
    sealed class Animation : AnimationModels() {
        /**
         * A singleton Animation with no fields.
         */
        object NoFlashInstance : Animation()

        /** A region of the frame (rect in a frame of size, rotated by rotation degrees). */
        open class GpaFlash(val rect: Rect, val size: Size, val rotation: Int) : Animation() {
            companion object {
                @JvmStatic
                fun invokeFlashMember(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                    val flash = args[0] as GpaFlash
                    return when (a + b) {
                        1 -> flash.size
                        3 -> flash.rect
                        else -> flash.rotation
                    }
                }
            }
        }

        /** The crop region the flow publishes; the screen handles it as a [GpaFlash]. */
        class CropArea(rect: Rect, size: Size, rotation: Int) : GpaFlash(rect, size, rotation)

        /**
         * progress is read back by invokeBlurMember, which ignores its integer arguments.
         */
        data class BlurProgress(val progress: Float) : Animation() {
            companion object {
                @JvmStatic
                fun invokeBlurMember(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as BlurProgress).progress
            }
        }

        /**
         * Implements OverlayModel.Update, whose reader returns these rects; a null rects passes
         * through unchanged.
         */
        data class DebugOverlay(val rects: DebugOverlayRects?) : Animation(), OverlayModel.Update

        data class StartEndAnimation(val start: Int, val end: Int) : Animation() {
            companion object {
                @JvmStatic
                fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                    val animation = args[0] as StartEndAnimation
                    return when (a + b) {
                        0 -> animation.start
                        else -> animation.end
                    }
                }
            }
        }
    }
}
