/*
 * Camera2Spec is an immutable CameraSpec holding a camera index, a lens facing and an id. Each
 * public accessor wraps the instance in a one-element array and passes it to dispatch with a
 * selector and offset whose sum picks the branch. Branch 0 builds the string form, branch 1
 * returns CameraApi.CAMERA2, and branches 2 to 4 read the id, camera index and lens facing. Every
 * branch also advances the two static counters, which are shared by all instances.
 */
package com.jallelor.sdk.cameray;

public final class Camera2Spec implements CameraSpec {
    // Opaque counters updated on every call; they do not affect the returned values.
    private static int flowState = 1;
    /**
     * Starts at 0 because no initializer is given, while flowState starts at 1.
     */
    private static int flowSeed;

    /**
     * All three fields are assigned only in the constructor.
     */
    private final int cameraIndex;
    private final LensFacing lensFacing;
    private final String id;

    // Picks the accessor to run from the combined selector, offset and identity values.
    public static Object dispatch(Object[] args, int selector, int offset, int identity) {
        int notOffset = ~offset;
        int notOffsetOrIdentity = notOffset | ~identity;
        int selectorOrOffset = offset | selector;
        int neither = ~(identity | selectorOrOffset);
        // The expression reduces to selector + offset. The terms multiplied by -252 and 252 differ
        // by exactly selector & offset, and (selector | offset) + (selector & offset) equals
        // selector + offset, so identity cancels. For example, getId passes 1671999974 and
        // -1671999972, which gives 2.
        int branch = selector * 253 + offset * 253 + (~(~selector | notOffset) | ~notOffsetOrIdentity | neither) * -252 + selectorOrOffset * -252 + (~(selector | notOffsetOrIdentity) | neither) * 252;
        Object result;
        if (branch != 1) {
            if (branch != 2) {
                if (branch != 3) {
                    if (branch != 4) {
                        // Runs for any sum outside 1 to 4, including toString's sum of 0, and
                        // formats the id and lens facing.
                        Camera2Spec spec = (Camera2Spec) args[0];
                        int unused = 2 % 2;
                        result = new StringBuilder("Camera2Spec{id='").append(spec.id).append("', cameraLensFacing=")
                                .append(spec.lensFacing).append('}').toString();
                        // Advances the counter; the result string is already built and does not
                        // depend on it.
                        int next = flowSeed + 69;
                        flowState = next % 128;
                        int parity = next % 2;
                    } else {
                        result = lensFacingOf(args);
                    }
                } else {
                    result = cameraIndexOf(args);
                }
            } else {
                result = idOf(args);
            }
        } else {
            Camera2Spec spec = (Camera2Spec) args[0];
            int unused = 2 % 2;
            int seed = flowSeed;
            int both = seed & 0x6b;
            // The masked terms simplify to seed + 107 (0x6b), which is the usual identity that XOR
            // plus twice AND equals addition.
            int next = ((seed | 0x6b) & ~both) - ~(both << 1) - 1;
            flowState = next % 128;
            int parity = next % 2;
            // Does not depend on the instance's fields, so every Camera2Spec reports the same API.
            result = CameraApi.CAMERA2;
            int secondSeed = flowSeed;
            int doubled = (secondSeed ^ 0x2d | secondSeed & 0x2d) << 1;
            int negated = -(~secondSeed & 0x2d | secondSeed & ~0x2d);
            // The sum of AND and OR equals the sum of the operands, so secondNext is secondSeed +
            // 45 (0x2d).
            int secondNext = (doubled & negated) + (negated | doubled);
            flowState = secondNext % 128;
            int secondParity = secondNext % 2;
        }
        return result;
    }

    /**
     * Stores the arguments as given, without null or range checks.
     */
    public Camera2Spec(int cameraIndex, LensFacing lensFacing, String id) {
        this.cameraIndex = cameraIndex;
        this.lensFacing = lensFacing;
        this.id = id;
    }

    private static Object cameraIndexOf(Object[] args) {
        Camera2Spec spec = (Camera2Spec) args[0];
        int unused = 2 % 2;
        int state = flowState;
        // XOR plus the shifted AND is addition, so next is flowState + 43.
        int next = (state ^ 0x2b) + ((state & 0x2b) << 1);
        flowSeed = next % 128;
        int parity = next % 2;
        int cameraIndex = spec.cameraIndex;
        if (parity != 0) {
            int crash = 34 / 0;
        }
        return cameraIndex;
    }

    private static Object lensFacingOf(Object[] args) {
        Camera2Spec spec = (Camera2Spec) args[0];
        int unused = 2 % 2;
        int seed = flowSeed;
        int doubled = (seed | 0x1d) << 1;
        int negated = -(~seed & 0x1d | seed & ~0x1d);
        // doubled is twice (seed | 29) and negated is -(seed ^ 29), so next is flowSeed + 29.
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        int state = next % 128;
        flowState = state;
        int parity = next % 2;
        LensFacing lensFacing = spec.lensFacing;
        int both = state & 0x79;
        int shifted = (state ^ 0x79 | both) << 1;
        int negatedOther = -((state | 0x79) & ~both);
        // Works out to flowState + 121 (0x79), using the new state stored just above.
        int secondNext = ((shifted | negatedOther) << 1) - (negatedOther ^ shifted);
        flowSeed = secondNext % 128;
        if (secondNext % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return lensFacing;
    }

    private static Object idOf(Object[] args) {
        Camera2Spec spec = (Camera2Spec) args[0];
        int unused = 2 % 2;
        int state = flowState;
        int both = state & 0x1d;
        // Since ~x equals -x - 1, this becomes (state & 29) + (state | 29), which is state + 29.
        int next = both - ~-(-(state ^ 0x1d | both)) - 1;
        flowSeed = next % 128;
        int parity = next % 2;
        String id = spec.id;
        if (parity != 0) {
            throw null;
        }
        // Works out to state + 105 (0x69), starting again from the flowState value read at entry.
        int secondNext = ((state | 0x69) << 1) - (state ^ 0x69);
        flowSeed = secondNext % 128;
        int secondParity = secondNext % 2;
        return id;
    }

    @Override
    public final String toString() {
        // Selector and offset sum to 0, so dispatch takes the default formatting branch.
        return (String) dispatch(new Object[]{this}, 1211259052, -1211259052, System.identityHashCode(this));
    }

    @Override
    public final CameraApi getApi() {
        // The sum is 1, which selects the branch returning CAMERA2.
        return (CameraApi) dispatch(new Object[]{this}, -860194611, 860194612, System.identityHashCode(this));
    }

    @Override
    public final String getId() {
        // The sum is 2, which routes to idOf.
        return (String) dispatch(new Object[]{this}, 1671999974, -1671999972, System.identityHashCode(this));
    }

    @Override
    public final LensFacing getLensFacing() {
        // The sum is 4, which routes to lensFacingOf.
        return (LensFacing) dispatch(new Object[]{this}, -921305970, 921305974, System.identityHashCode(this));
    }

    @Override
    public final int getCameraIndex() {
        // The sum is 3, which routes to cameraIndexOf, whose boxed Integer result is unboxed here.
        return ((Integer) dispatch(new Object[]{this}, -250460632, 250460635, System.identityHashCode(this))).intValue();
    }
}
