/*
 * Implements CameraSettings by routing each public request through one integer-keyed dispatcher to
 * a private worker. The workers build a CameraSpecs list for the legacy Camera API or for camera2,
 * map a lens-facing code, read a camera's supported hardware level, and construct either a
 * Camera2Device or a LegacyCamera. Workers take their inputs as an untyped Object array whose slot
 * order each worker fixes, and return Object, which the caller casts back. Two static counters are
 * rewritten throughout every worker and carry over between calls. Checked failures escape the
 * Object-returning workers through sneakyThrow.
 */
package com.jallelor.sdk.cameray;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; the instance is only passed along as slot 0 of the argument arrays, and
 * its identity hash is used as the third key, which has no effect on routing.
 */
public class CameraFactory implements CameraSettings {
    // Obfuscation state counters mixed on every call
    private static int guardState = 1;
    /**
     * guardState starts at 1 and guardToken at 0; each later assignment to either stores a result
     * of % 128 computed from the other or from itself.
     */
    private static int guardToken;

    // Routes to an implementation chosen by the key arithmetic
    public static Object dispatch(Object[] args, int first, int second, int third) {
        int notFirst = ~first;
        int notSecond = ~second;
        int mixed = ~third | notFirst;
        // Reduced bit by bit, the expression equals first + second, and third drops out. For any
        // bit, a=1,b=0 gives 483-482=1 whatever c is; a=0,b=1 gives 242-482+241=1; a=b=1 gives
        // 483+242-241-482=2. Where c is set, its -241 and +241 terms cancel.
        int selector = first * 483 + second * 242 + (~mixed | ~(notFirst | notSecond)) * -241 + (first | second) * -482 + (~(first | notSecond) | ~(second | mixed)) * 241;
        // Sum 1 goes to resolveLensFacing, 2 to enumerateCamera2, 3 to queryHardwareLevel, 4 to
        // getCameraByApi and 5 to createCamera2Session. Any other sum, such as 1076653866 +
        // -1076653866 = 0, goes to enumerateCamera1.
        return selector != 1 ? selector != 2 ? selector != 3 ? selector != 4 ? selector != 5 ? enumerateCamera1(args) : createCamera2Session(args) : getCameraByApi(args) : queryHardwareLevel(args) : enumerateCamera2(args) : resolveLensFacing(args);
    }

    /**
     * Expects args as {CameraFactory, Context, CameraSpec, CameraController.CameraCallback,
     * CameraConfig, CameraCallback}. The Context is only read on the CAMERA2 path.
     */
    private static Object createCamera2Session(Object[] args) {
        try {
            CameraFactory cameraFactory = (CameraFactory) args[0];
            Context context = (Context) args[1];
            CameraSpec cameraSpec = (CameraSpec) args[2];
            CameraController.CameraCallback controllerCallback = (CameraController.CameraCallback) args[3];
            CameraConfig cameraConfig = (CameraConfig) args[4];
            CameraCallback cameraCallback = (CameraCallback) args[5];
            int zero = 2 % 2;
            int token = guardToken;
            int common = token & 0x2d;
            int next = common + (token ^ 0x2d | common);
            guardState = next % 128;
            int parity = next % 2;
            // CAMERA2 specs get a Camera2Device keyed by the spec's camera id string. Any other
            // API value falls through to LegacyCamera, which is keyed by the numeric camera index
            // instead.
            if (cameraSpec.getApi() == CameraApi.CAMERA2) {
                Camera2Device camera2Device = new Camera2Device(context, cameraSpec.getId(), cameraSpec.getLensFacing(), controllerCallback, cameraConfig, cameraCallback);
                int state = guardState;
                int stateCommon = state & 0x59;
                int stateNext = ((state | 0x59) & ~stateCommon) + (stateCommon << 1);
                guardToken = stateNext % 128;
                int stateParity = stateNext % 2;
                return camera2Device;
            }
            LegacyCamera legacyCamera = new LegacyCamera(cameraSpec.getCameraIndex(), cameraSpec.getLensFacing(), controllerCallback, cameraConfig, cameraCallback);
            int tokenAfter = guardToken;
            int tokenNext = (tokenAfter ^ 0x3d) + ((tokenAfter & 0x3d) << 1);
            guardState = tokenNext % 128;
            if (tokenNext % 2 == 0) {
                throw null;
            }
            return legacyCamera;
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as itself, so a CameraException2 raised by either
            // constructor reaches the caller of createCameraDevice without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects args as {CameraFactory, Context}. Returns null when CameraSpecs yields no spec,
     * CAMERA1 when there is no camera service or no usable level, and otherwise the camera2 level
     * of that spec.
     */
    private static Object queryHardwareLevel(Object[] args) {
        try {
            CameraFactory cameraFactory = (CameraFactory) args[0];
            Object[] specsArgs = new Object[1];
            Object[] listArgs = new Object[1];
            Context context = (Context) args[1];
            listArgs[0] = context;
            int zero = 2 % 2;
            int state = guardState;
            int next = (state & ~0x3f | ~state & 0x3f) + ((state & 0x3f) << 1);
            guardToken = next % 128;
            int parity = next % 2;
            // Arguments are evaluated left to right. The inner dispatch (keys summing to 2, so
            // enumerateCamera2 on the context) runs first, and its CameraSpecs is stored into
            // specsArgs[0] before CameraSpecs.dispatch is entered with that same array. A
            // CameraException2 from listing cameras propagates from here.
            CameraSpec cameraSpec = (CameraSpec) CameraSpecs.dispatch(specsArgs, 495464458, -495464455,
                    System.identityHashCode(specsArgs[0] = (CameraSpecs) dispatch(listArgs, 1277392195, -1277392193,
                    (int) System.currentTimeMillis())));
            if (cameraSpec == null) {
                int token = guardToken;
                int diff = token ^ 0x41;
                int doubled = (token & 0x41 | diff) << 1;
                int negDiff = -diff;
                int sum = ((doubled | negDiff) << 1) - (negDiff ^ doubled);
                guardState = sum % 128;
                int sumParity = sum % 2;
                int again = ((token ^ 0x2d | token & 0x2d) << 1) - (~token & 0x2d | token & ~0x2d);
                guardState = again % 128;
                int againParity = again % 2;
                return null;
            }
            // The camera service is looked up again rather than reused from the listing step. A
            // null manager skips the level query entirely and ends at the CAMERA1 result.
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            if (cameraManager != null) {
                int managerToken = guardToken;
                int managerCommon = managerToken & 0x69;
                int managerMix = managerToken ^ 0x69 | managerCommon;
                int managerNext = ((managerCommon | managerMix) << 1) - (managerMix ^ managerCommon);
                guardState = managerNext % 128;
                int managerParity = managerNext % 2;
                HardwareLevel hardwareLevel = null;
                try {
                    // Only the chosen spec's id is queried. A null characteristic value leaves
                    // hardwareLevel null.
                    Integer level = cameraManager.getCameraCharacteristics(cameraSpec.getId())
                            .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    if (level != null) {
                        int levelToken = guardToken;
                        int levelCommon = levelToken & 0x4d;
                        int levelNext = levelCommon - ~(levelToken ^ 0x4d | levelCommon) - 1;
                        guardState = levelNext % 128;
                        int levelParity = levelNext % 2;
                        int levelValue = level.intValue();
                        if (levelParity == 0) {
                            int trap = 71 / 0;
                        }
                        // Values follow the camera2 INFO_SUPPORTED_HARDWARE_LEVEL constants
                        // (LIMITED 0, FULL 1, LEGACY 2, LEVEL_3 3, EXTERNAL 4). An unlisted value,
                        // like a null one, leaves hardwareLevel null and ends at the CAMERA1
                        // result below.
                        switch (levelValue) {
                            case 0:
                                hardwareLevel = HardwareLevel.CAMERA2_LIMITED;
                                break;
                            case 1:
                                hardwareLevel = HardwareLevel.CAMERA2_FULL;
                                break;
                            case 2:
                                hardwareLevel = HardwareLevel.CAMERA2_LEGACY;
                                break;
                            case 3:
                                hardwareLevel = HardwareLevel.CAMERA2_LEVEL3;
                                break;
                            case 4:
                                hardwareLevel = HardwareLevel.CAMERA2_EXTERNAL;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (CameraAccessException | RuntimeException e) {
                    e.printStackTrace();
                    throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage());
                }
                // Each recognized level is returned as it is; the branches differ only in how they
                // update the counters.
                if (hardwareLevel == HardwareLevel.CAMERA2_EXTERNAL) {
                    int caseSeed = guardToken;
                    int caseCommon = caseSeed & 0x69;
                    int caseNext = ((caseSeed | 0x69) & ~caseCommon) + (caseCommon << 1);
                    guardState = caseNext % 128;
                    if (caseNext % 2 == 0) {
                        throw null;
                    }
                    return hardwareLevel;
                } else if (hardwareLevel == HardwareLevel.CAMERA2_LEVEL3) {
                    int caseSeed = guardState;
                    int caseCommon = caseSeed & 0x59;
                    int caseNext = caseCommon + (caseSeed ^ 0x59 | caseCommon);
                    guardToken = caseNext % 128;
                    if (caseNext % 2 != 0) {
                        int trap = 52 / 0;
                    }
                    return hardwareLevel;
                } else if (hardwareLevel == HardwareLevel.CAMERA2_LEGACY) {
                    int caseSeed = guardState;
                    int caseNext = ((caseSeed ^ 0x19 | caseSeed & 0x19) << 1) - (~caseSeed & 0x19 | caseSeed & ~0x19);
                    guardToken = caseNext % 128;
                    int caseParity = caseNext % 2;
                    return hardwareLevel;
                } else if (hardwareLevel == HardwareLevel.CAMERA2_FULL) {
                    int caseSeed = guardState;
                    int caseSum = (caseSeed & 0x46) + (caseSeed | 0x46);
                    int caseNext = ~caseSum + (caseSum << 1);
                    guardToken = caseNext % 128;
                    if (caseNext % 2 != 0) {
                        int trap = 11 / 0;
                    }
                    return hardwareLevel;
                } else if (hardwareLevel == HardwareLevel.CAMERA2_LIMITED) {
                    int caseSeed = guardState;
                    int caseNext = ((caseSeed | 0x3a) << 1) - (caseSeed ^ 0x3a) - 1;
                    guardToken = caseNext % 128;
                    int caseParity = caseNext % 2;
                    return hardwareLevel;
                }
                // Reached only when the level was null or unlisted; control then continues to the
                // CAMERA1 result.
                int fallbackState = guardState;
                int fallbackOr = fallbackState | 0x5d;
                int fallbackNext = (fallbackOr << 1) - ~-(~(fallbackState & 0x5d) & fallbackOr) - 1;
                guardToken = fallbackNext % 128;
                int fallbackParity = fallbackNext % 2;
            }
            // Also the result when getSystemService returned no CameraManager, so a device without
            // the camera service is reported as CAMERA1.
            HardwareLevel camera1Level = HardwareLevel.CAMERA1;
            int camera1State = guardState;
            int camera1Next = (camera1State & 0x17) - ~(camera1State | 0x17) - 1;
            guardToken = camera1Next % 128;
            if (camera1Next % 2 != 0) {
                int trap = 40 / 0;
            }
            return camera1Level;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects args as {CameraFactory, Context, CameraApi}. Returns null for a null API or one that
     * is neither CAMERA1 nor CAMERA2.
     */
    private static Object getCameraByApi(Object[] args) {
        CameraFactory cameraFactory = (CameraFactory) args[0];
        Context context = (Context) args[1];
        CameraApi cameraApi = (CameraApi) args[2];
        int zero = 2 % 2;
        int next = guardState + 9;
        guardToken = next % 128;
        if (next % 2 != 0) {
            int trap = 6 / 0;
        }
        if (cameraApi != null) {
            switch (cameraApi) {
                case CAMERA1: {
                    // The keys sum to 0, which matches no case and so reaches enumerateCamera1.
                    // The context is not passed because the legacy API does not need it.
                    CameraSpecs cameraSpecs = (CameraSpecs) dispatch(new Object[0], 1076653866, -1076653866,
                            (int) System.currentTimeMillis());
                    int state = guardState;
                    int sum = (state & 1) + (state | 1);
                    guardToken = sum % 128;
                    if (sum % 2 != 0) {
                        throw null;
                    }
                    return cameraSpecs;
                }
                case CAMERA2: {
                    // The keys sum to 2, routing to enumerateCamera2 with the context in slot 0.
                    // Its CameraException2 passes through here unchanged, since this method has no
                    // catch.
                    CameraSpecs cameraSpecs = (CameraSpecs) dispatch(new Object[]{context}, 1277392195, -1277392193,
                            (int) System.currentTimeMillis());
                    int state = guardState;
                    int sum = ((state ^ 0x6f | state & 0x6f) << 1) - (~state & 0x6f | state & ~0x6f);
                    guardToken = sum % 128;
                    int parity = sum % 2;
                    return cameraSpecs;
                }
                default:
                    break;
            }
        }
        int token = guardToken;
        int sumAfter = (token & 8) + (token | 8) - 1;
        guardState = sumAfter % 128;
        if (sumAfter % 2 == 0) {
            int trap = 63 / 0;
        }
        return null;
    }

    /**
     * Builds a CAMERA1 CameraSpecs by querying Camera.CameraInfo for each index from 0 to
     * getNumberOfCameras()-1, ignoring args. With no cameras, an empty list is still wrapped and
     * returned.
     */
    private static Object enumerateCamera1(Object[] args) {
        int zero = 2 % 2;
        List<CameraSpec> cameraSpecList = new ArrayList<>();
        int numberOfCameras = Camera.getNumberOfCameras();
        int next = guardState + 91;
        guardToken = next % 128;
        int parity = next % 2;
        for (int index = 0; index < numberOfCameras; index++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            LensFacing lensFacing;
            // Facing 0 is Camera.CameraInfo.CAMERA_FACING_BACK. Every other value, including
            // CAMERA_FACING_FRONT (1), is treated as FRONT.
            if (cameraInfo.facing == 0) {
                int backState = guardState;
                int backNext = ((backState | 0x43) << 1) - (backState ^ 0x43);
                guardToken = backNext % 128;
                if (backNext % 2 != 0) {
                    lensFacing = LensFacing.BACK;
                    int trap = 92 / 0;
                } else {
                    lensFacing = LensFacing.BACK;
                }
                int backToken = guardToken + 45;
                guardState = backToken % 128;
                if (backToken % 2 == 0) {
                    int ratio = 3 / 5;
                }
            } else {
                lensFacing = LensFacing.FRONT;
                int frontToken = guardToken;
                int frontCommon = frontToken & 0x17;
                int frontNext = ((frontToken ^ 0x17 | frontCommon) << 1) - ~-((frontToken | 0x17) & ~frontCommon) - 1;
                guardState = frontNext % 128;
                int frontParity = frontNext % 2;
            }
            // The spec keeps the legacy camera index, so the list holds one entry per index, in
            // index order.
            cameraSpecList.add(new Camera1Spec(index, lensFacing));
            int loopToken = guardToken;
            int loopAnd = loopToken & 0x4d;
            int loopOr = loopToken | 0x4d;
            int loopNext = (loopAnd & loopOr) + (loopOr | loopAnd);
            guardState = loopNext % 128;
            int loopParity = loopNext % 2;
        }
        CameraSpecs cameraSpecs = new CameraSpecs(CameraApi.CAMERA1, cameraSpecList);
        int token = guardToken;
        int sum = (token & 0x59) + (token | 0x59);
        guardState = sum % 128;
        if (sum % 2 == 0) {
            int trap = 18 / 0;
        }
        return cameraSpecs;
    }

    /**
     * Builds a CAMERA2 CameraSpecs from CameraManager's id list, expecting args as {Context}.
     */
    private static Object enumerateCamera2(Object[] args) {
        try {
            int index = 0;
            Context context = (Context) args[0];
            int zero = 2 % 2;
            List<CameraSpec> cameraSpecList = new ArrayList<>();
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
                // A null CameraManager yields an empty CAMERA2 list rather than an error.
                if (cameraManager != null) {
                    int state = guardState;
                    int common = state & 0x7b;
                    int next = common + (state ^ 0x7b | common);
                    guardToken = next % 128;
                    int parity = next % 2;
                    String[] cameraIdList = cameraManager.getCameraIdList();
                    int length = cameraIdList.length;
                    int listState = guardState;
                    int listCommon = listState & 0x5b;
                    int listMasked = (listState | 0x5b) & ~listCommon;
                    int listDoubled = listCommon << 1;
                    int listNext = (listMasked & listDoubled) + (listMasked | listDoubled);
                    guardToken = listNext % 128;
                    int listParity = listNext % 2;
                    while (index < length) {
                        int loopState = guardState;
                        int loopCommon = loopState & 0x19;
                        int loopNext = loopCommon + (loopState ^ 0x19 | loopCommon);
                        guardToken = loopNext % 128;
                        int loopParity = loopNext % 2;
                        String cameraId = cameraIdList[index];
                        Integer facing = cameraManager.getCameraCharacteristics(cameraId)
                                .get(CameraCharacteristics.LENS_FACING);
                        // Cameras reporting no LENS_FACING are skipped. Each spec's index is taken
                        // from the current list size, so indices stay dense: with ids "0", "1" and
                        // "2", where "1" has no facing, the specs are (0, "0") and (1, "2").
                        if (facing != null) {
                            Object[] facingArgs = new Object[1];
                            int facingValue = facing.intValue();
                            facingArgs[0] = facingValue;
                            // The keys sum to 1, so dispatch routes the facing code to
                            // resolveLensFacing. Slot 0 carries the boxed Integer that method
                            // reads as a Number.
                            LensFacing lensFacing = (LensFacing) dispatch(facingArgs, -1719822054, 1719822055, facingValue);
                            cameraSpecList.add(new Camera2Spec(cameraSpecList.size(), lensFacing, cameraId));
                            int addedState = guardState;
                            int addedDiff = addedState ^ 0x35;
                            int addedDoubled = (addedState & 0x35 | addedDiff) << 1;
                            int addedNeg = -addedDiff;
                            int addedNext = (addedDoubled & addedNeg) + (addedDoubled | addedNeg);
                            guardToken = addedNext % 128;
                            int addedParity = addedNext % 2;
                        }
                        // advances index by one
                        int lowBits = index & ~0x5d;
                        int mixedBits = index ^ 0xffffffa2 | lowBits;
                        int shifted = ((lowBits | mixedBits) << 1) - (mixedBits ^ lowBits);
                        int shiftedCommon = shifted & 0x5f;
                        index = ((shifted ^ 0x5f | shiftedCommon) << 1) - ~-(~shiftedCommon & (shifted | 0x5f)) - 1;
                        int endToken = guardToken;
                        int endNext = (endToken ^ 9) - ~((endToken & 9) << 1) - 1;
                        guardState = endNext % 128;
                        int endParity = endNext % 2;
                    }
                }
                CameraSpecs cameraSpecs = new CameraSpecs(CameraApi.CAMERA2, cameraSpecList);
                int token = guardToken;
                int doubled = (token | 0x71) << 1;
                int negated = -(token ^ 0x71);
                int sum = ((doubled | negated) << 1) - (negated ^ doubled);
                guardState = sum % 128;
                int sumParity = sum % 2;
                return cameraSpecs;
            } catch (CameraAccessException | RuntimeException e) {
                e.printStackTrace();
                throw new CameraException2(CameraException2.ErrorCode.CAMERA_ERROR, e.getLocalizedMessage());
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets the checked CameraException2 leave this Object-returning method
            // without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps a camera2 LENS_FACING code from args[0], which must be a Number, to LensFacing. Code 0
     * (LENS_FACING_FRONT) gives FRONT and 2 (LENS_FACING_EXTERNAL) gives EXTERNAL. Any other code,
     * including 1 (LENS_FACING_BACK), gives BACK.
     */
    private static Object resolveLensFacing(Object[] args) {
        int facing = ((Number) args[0]).intValue();
        int zero = 2 % 2;
        int state = guardState;
        int doubled = (state ^ 0x37 | state & 0x37) << 1;
        int negated = -(~state & 0x37 | state & ~0x37);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        guardToken = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (facing != 0) {
            if (facing != 2) {
                LensFacing back = LensFacing.BACK;
                int backState = guardState;
                int backNext = ((backState | 0x56) << 1) - (backState ^ 0x56) - 1;
                guardToken = backNext % 128;
                if (backNext % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return back;
            }
            LensFacing external = LensFacing.EXTERNAL;
            int externalToken = guardToken;
            int externalOr = externalToken | 0x25;
            int externalDoubled = externalOr << 1;
            int externalNeg = -(~(externalToken & 0x25) & externalOr);
            int externalNext = ((externalDoubled | externalNeg) << 1) - (externalNeg ^ externalDoubled);
            guardState = externalNext % 128;
            int externalParity = externalNext % 2;
            return external;
        }
        LensFacing front = LensFacing.FRONT;
        int frontNext = guardToken + 5;
        guardState = frontNext % 128;
        int frontParity = frontNext % 2;
        return front;
    }

    /**
     * Routes to resolveLensFacing, since -1719822054 + 1719822055 = 1. The third key, set to the
     * code itself, does not affect routing.
     */
    private static LensFacing lensFacingOf(int facing) {
        return (LensFacing) dispatch(new Object[]{facing}, -1719822054, 1719822055, facing);
    }

    /**
     * The keys sum to 2, so this runs enumerateCamera2. The millisecond time in the third key has
     * no effect on the route.
     */
    private static CameraSpecs listCameras(Context context) throws CameraException2 {
        return (CameraSpecs) dispatch(new Object[]{context}, 1277392195, -1277392193, (int) System.currentTimeMillis());
    }

    /**
     * The keys sum to 0, which matches no case and falls through to enumerateCamera1.
     */
    private static CameraSpecs listLegacyCameras() {
        return (CameraSpecs) dispatch(new Object[0], 1076653866, -1076653866, (int) System.currentTimeMillis());
    }

    @Override
    public final CameraSpecs createCameraList(Context context, CameraApi cameraApi) throws CameraException2 {
        // The keys sum to 4, reaching getCameraByApi with args in the order {this, context,
        // cameraApi}. A null or unsupported API comes back as null, not as an exception.
        return (CameraSpecs) dispatch(new Object[]{this, context, cameraApi}, 1278125764, -1278125760,
                System.identityHashCode(this));
    }

    @Override
    public final HardwareLevel selectHardwareLevel(Context context) throws CameraException2 {
        // The keys sum to 3, reaching queryHardwareLevel. Failures to list cameras or to read
        // characteristics arrive here as CameraException2.
        return (HardwareLevel) dispatch(new Object[]{this, context}, -980585085, 980585088, System.identityHashCode(this));
    }

    @Override
    public final CameraController createCameraDevice(Context context, CameraSpec cameraSpec, CameraController.CameraCallback controllerCallback, CameraConfig cameraConfig, CameraCallback cameraCallback)
            throws CameraException2 {
        // The keys sum to 5, reaching createCamera2Session, whose expected slot order matches this
        // argument list exactly.
        return (CameraController) dispatch(new Object[]{this, context, cameraSpec, controllerCallback, cameraConfig, cameraCallback}, 299838981, -299838976,
                System.identityHashCode(this));
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original throwable, checked or
     * not, propagates unchanged. The RuntimeException return type only lets callers write throw
     * sneakyThrow(...), so the compiler sees every path end; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
