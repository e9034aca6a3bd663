/*
 * Holds one detection's camera frame, bitmap, optional face feature, bounds, result handler,
 * index, flag and count, and stamps each instance with a serial from a shared counter. Every
 * getter, equals and hashCode packs its arguments into an array and calls dispatch with two
 * integer keys plus the identity hash. Dispatch then picks a private reader, the hash routine or
 * the comparison routine, and the caller casts the boxed result back.
 */
package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.state.FaceResult

class DetectionFrame(
    private val camera: CameraFrame,
    private val bitmap: Bitmap,
    private val faceFeature: FaceFeature?,
    private val bounds: RectF,
    @JvmField var handler: FaceResult,
    private val index: Int,
    private val enabled: Boolean,
    private val count: Int
) {

    /**
     * Reads the counter before incrementing it, so the first frame gets 0 and the next gets 1.
     * Serial is left out of equals, hashCode and toString.
     */
    private val serial: Int = instanceCounter++

    companion object {
        // This counter is shared by all instances and is publicly writable, so resetting it makes
        // later serials repeat earlier ones.
        @JvmField
        var instanceCounter: Int = 0

        // Routes to a field accessor, equals or hashCode; the selector is computed from the two keys.
        @JvmStatic
        fun dispatch(os: Array<out Any?>, caller: Int, originRef: Int, mask: Int): Any? {
            val notMask = mask.inv()
            val notMaskOrCaller = notMask or caller
            val notOrigin = originRef.inv()
            val notCaller = caller.inv()
            // The bitwise terms cancel for every bit pattern, so the selector always equals caller
            // + originRef and mask has no effect. For example, -1771890505 + 1771890505 = 0 falls
            // through to compareFields.
            return when (caller * -51
                    + originRef * 53
                    + (notMaskOrCaller or originRef).inv() * 52
                    + (notMaskOrCaller.inv() or ((notOrigin or caller).inv() or (notOrigin or notMask).inv())) * -52
                    + ((notCaller or originRef).inv() or (notMask or notCaller).inv())
                    * 52) {
                1 -> computeHash(os)
                2 -> readSerial(os)
                3 -> readFaceFeature(os)
                4 -> readBounds(os)
                5 -> readCount(os)
                6 -> readBitmap(os)
                7 -> readIndex(os)
                8 -> readEnabled(os)
                9 -> readCamera(os)
                else -> compareFields(os)
            }
        }

        // Each reader expects the frame at element 0 and throws ClassCastException otherwise.
        private fun readSerial(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).serial
        }

        private fun readFaceFeature(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).faceFeature
        }

        private fun readBounds(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).bounds
        }

        private fun readCount(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).count
        }

        // Hashes the same eight values that compareFields compares, in declaration order, with a
        // multiplier of 31.
        private fun computeHash(os: Array<out Any?>): Any? {
            val o = os.get(0) as DetectionFrame
            var result = o.camera.hashCode()
            result = result * 31 + o.bitmap.hashCode()
            // A null face feature adds 0.
            result = result * 31 + (o.faceFeature?.hashCode() ?: 0)
            result = result * 31 + o.bounds.hashCode()
            result = result * 31 + o.handler.hashCode()
            result = result * 31 + Integer.hashCode(o.index)
            // Frames that differ only in this flag end with hashes exactly 31 apart, because the
            // count step multiplies once more.
            result = result * 31 + (if (o.enabled) 1 else 0)
            result = result * 31 + Integer.hashCode(o.count)
            return result
        }

        private fun readEnabled(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).enabled
        }

        private fun readCamera(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).camera
        }

        private fun readBitmap(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).bitmap
        }

        private fun readIndex(os: Array<out Any?>): Any? {
            return (os.get(0) as DetectionFrame).index
        }

        // Element 0 is the receiver and element 1 is the other object, which may be null or of any
        // type.
        private fun compareFields(os: Array<out Any?>): Any? {
            val `this` = os.get(0) as DetectionFrame
            val o = os.get(1)
            if (`this` === o) {
                return true
            }
            // This rejects null and other types, and it smart-casts o for the field checks.
            if (o !is DetectionFrame) {
                return false
            }
            val that = o
            if (`this`.camera != that.camera) return false
            if (`this`.bitmap != that.bitmap) return false
            if (`this`.faceFeature != that.faceFeature) return false
            if (`this`.bounds != that.bounds) return false
            // The handler must be the same object, so equal but distinct handlers make frames
            // unequal. Reassigning handler changes both equality and hash.
            if (`this`.handler !== that.handler) return false
            if (`this`.index != that.index) return false
            if (`this`.enabled != that.enabled) return false
            if (`this`.count != that.count) return false
            return true
        }
    }

    override fun equals(other: Any?): Boolean {
        // The keys sum to 0, which selects compareFields.
        return dispatch(arrayOf<Any?>(this, other), -1771890505, 1771890505, System.identityHashCode(this)) as Boolean
    }

    override fun hashCode(): Int {
        // The keys sum to 1, which selects computeHash.
        return dispatch(arrayOf<Any?>(this), -865544666, 865544667, System.identityHashCode(this)) as Int
    }

    override fun toString(): String {
        return "new(new=$camera, do=$bitmap, int=$faceFeature, if=$bounds, char=$handler, for=$index, try=$enabled, else=$count)"
    }

    fun getCamera(): CameraFrame {
        // The keys sum to 9, which selects readCamera. Each getter below pairs its keys the same
        // way; for example, getCount's keys sum to 5.
        return dispatch(arrayOf<Any?>(this), -30688373, 30688382, System.identityHashCode(this)) as CameraFrame
    }

    fun getBitmap(): Bitmap {
        return dispatch(arrayOf<Any?>(this), -106299216, 106299222, System.identityHashCode(this)) as Bitmap
    }

    fun getFaceFeature(): FaceFeature? {
        return dispatch(arrayOf<Any?>(this), 1899317102, -1899317099, System.identityHashCode(this)) as FaceFeature?
    }

    fun getBounds(): RectF {
        return dispatch(arrayOf<Any?>(this), 925333191, -925333187, System.identityHashCode(this)) as RectF
    }

    fun getSerial(): Int {
        return dispatch(arrayOf<Any?>(this), 1628561489, -1628561487, System.identityHashCode(this)) as Int
    }

    fun getIndex(): Int {
        return dispatch(arrayOf<Any?>(this), 1645124812, -1645124805, System.identityHashCode(this)) as Int
    }

    fun isEnabled(): Boolean {
        return dispatch(arrayOf<Any?>(this), -1065905210, 1065905218, System.identityHashCode(this)) as Boolean
    }

    fun getCount(): Int {
        return dispatch(arrayOf<Any?>(this), -1628694807, 1628694812, System.identityHashCode(this)) as Int
    }
}
