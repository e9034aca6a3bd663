/*
 * Immutable description of a camera reached through the older camera API, holding its numeric
 * index and its lens facing. Each public accessor wraps the instance in a one-element array and
 * passes it to the shared static dispatch, together with a fixed pair of constants and the
 * instance's identity hash. Dispatch derives a selector from those three integers and branches to
 * the matching read. The id route formats, as decimal text, whatever dispatch returns for the
 * exact arguments that getCameraIndex sends. The two static counters are shared by every instance
 * and are rewritten along the way.
 */
package com.jallelor.sdk.cameray;

public final class Camera1Spec implements CameraSpec {

    /**
     * Static counter stored modulo 128 by dispatch and the readers; the values they return come
     * from the instance fields, not from these counters.
     */
    private static int rotationSeed = 1;

    private static int rotationSlot;

    /**
     * Camera index given at construction; getCameraIndex returns it, and toString and the id route
     * show it as text.
     */
    private final int index;

    private final LensFacing lensFacing;

    // Picks the operation to run from the mixed selector arguments.
    public static Object dispatch(Object[] arguments, int serial, int x, int flag) {
        int i3 = ~x;
        int i4 = ~flag;
        int i5 = i3 | i4;
        // The selector blends the three ints with fixed weights. Any result other than 1 to 4
        // falls through to the last branch and yields CAMERA1, so each caller must pass its
        // matched constant pair.
        int i6 = serial * 51 + x * -49 + (serial | flag) * -50 + (~(~serial | i3 | flag) | ~(i5 | serial)) * 50
                + (~(serial | i4) | (~(i3 | serial) | ~i5)) * 50;
        Object result;
        if (i6 != 1) {
            if (i6 != 2) {
                if (i6 != 3) {
                    if (i6 != 4) {
                        // Default route: reports CameraApi.CAMERA1 whatever the instance holds,
                        // after updating the counters.
                        Camera1Spec camera1Spec = (Camera1Spec) arguments[0];
                        int i7 = 2 % 2;
                        int i8 = rotationSeed + 59;
                        rotationSlot = i8 % 128;
                        int i9 = i8 % 2;
                        result = CameraApi.CAMERA1;
                        int i10 = rotationSeed;
                        int i11 = i10 ^ 0x37;
                        int i12 = -(-((i10 & 0x37) << 1));
                        int i13 = (i11 ^ i12) + ((i12 & i11) << 1);
                        rotationSlot = i13 % 128;
                        int i14 = i13 % 2;
                    } else {
                        Object[] objArr = new Object[1];
                        // The instance is placed in a fresh array so that the recursive call finds
                        // it at index zero, exactly as getCameraIndex supplies it; the resulting
                        // Integer then becomes decimal text.
                        Camera1Spec camera1Spec = (Camera1Spec) (objArr[0] = (Camera1Spec) arguments[0]);
                        int i7 = 2 % 2;
                        result = new StringBuilder()
                                .append(((Integer) dispatch(objArr, 1482853241, -1482853239, System.identityHashCode(camera1Spec)))
                                .intValue()).toString();
                        int i8 = rotationSeed;
                        int i9 = (i8 | 0x2f) << 1;
                        int i10 = -(i8 ^ 0x2f);
                        int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                        rotationSlot = i11 % 128;
                        int i12 = i11 % 2;
                    }
                } else {
                    result = readLensFacing(arguments);
                }
            } else {
                result = readIndex(arguments);
            }
        } else {
            Camera1Spec camera1Spec = (Camera1Spec) arguments[0];
            int i7 = 2 % 2;
            // With index 1 the text begins Camera1Spec{index=1, cameraLensFacing=, continues with
            // the lens facing's own string form and ends with a closing brace.
            result = new StringBuilder("Camera1Spec{index=").append(camera1Spec.index).append(", cameraLensFacing=").append(camera1Spec.lensFacing)
                    .append('}').toString();
            int i8 = rotationSlot + 47;
            rotationSeed = i8 % 128;
            int i9 = i8 % 2;
        }
        return result;
    }

    public Camera1Spec(int index, LensFacing lensFacing) {
        this.index = index;
        this.lensFacing = lensFacing;
    }

    private static Object readIndex(Object[] arguments) {
        Camera1Spec camera1Spec = (Camera1Spec) arguments[0];
        int i = 2 % 2;
        int i1 = rotationSeed;
        int i2 = i1 & 0x19;
        int i3 = -(-(i1 ^ 0x19 | i2));
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        int i5 = i4 % 128;
        rotationSlot = i5;
        int i6 = i4 % 2;
        // The field is read directly and returned boxed as an Integer, which getCameraIndex
        // unboxes.
        int index = camera1Spec.index;
        if (i6 != 0) {
            throw null;
        }
        i5 += 75;
        rotationSeed = i5 % 128;
        if (i5 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return index;
    }

    private static Object readLensFacing(Object[] arguments) {
        Camera1Spec camera1Spec = (Camera1Spec) arguments[0];
        int i = 2 % 2;
        int i1 = rotationSlot;
        int i2 = i1 & 0x15;
        int i3 = -(-(i1 ^ 0x15 | i2));
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        rotationSeed = i4 % 128;
        int i5 = i4 % 2;
        LensFacing lensFacing = camera1Spec.lensFacing;
        if (i5 == 0) {
            int i6 = 14 / 0;
        }
        return lensFacing;
    }

    @Override
    public final String toString() {
        return (String) dispatch(new Object[]{this}, 565059631, -565059630, System.identityHashCode(this));
    }

    @Override
    public final CameraApi getApi() {
        return (CameraApi) dispatch(new Object[]{this}, 33990838, -33990838, System.identityHashCode(this));
    }

    @Override
    public final String getId() {
        return (String) dispatch(new Object[]{this}, 1451171288, -1451171284, System.identityHashCode(this));
    }

    @Override
    public final LensFacing getLensFacing() {
        return (LensFacing) dispatch(new Object[]{this}, 559807351, -559807348, System.identityHashCode(this));
    }

    @Override
    public final int getCameraIndex() {
        // Uses the same constant pair and identity hash as the id route's inner call, so getId and
        // this method read the same field.
        return ((Integer) dispatch(new Object[]{this}, 1482853241, -1482853239, System.identityHashCode(this))).intValue();
    }
}
