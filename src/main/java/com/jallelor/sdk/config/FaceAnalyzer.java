/*
 * Adapts a SignalEstimator session to the Analyzer interface for camera frames with a detected
 * face. Each public method boxes its arguments and sends them through dispatch to a private static
 * body, which reads the instance from the first array slot. On the per-frame path, a crop from the
 * middle of the face box and a ColorHistogram of that crop are handed to the session. The
 * session's snapshot is then tagged with the camera API and wrapped with a FaceResult chosen from
 * the session's flags. A timing path uses the active, pending and startTime fields to tell the
 * listener when to stop or start its session.
 */
package com.jallelor.sdk.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.CameraApi;
import com.jallelor.sdk.cameray.CameraCallback;
import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.state.FaceResult;
import com.jallelor.sdk.state.StateHolder;

/**
 * Holds the per-analyzer state that the static bodies read and write. Each body gets its instance
 * as objArr[0] and never as this, so every body that touches fields needs that slot filled.
 */
public class FaceAnalyzer implements Analyzer {
    /**
     * Static counters shared by every FaceAnalyzer instance. The bodies keep recomputing each one
     * from the other, reduced % 128, and some of them branch on the parity of the new value.
     */
    private static int branchState = 1;
    private static int branchShadow = 0;
    /**
     * Crop made by the most recent frame that had a face. A frame with no face sets it back to
     * null, and getBitmap returns it.
     */
    private Bitmap backgroundBitmap;
    /**
     * Built once in the constructor. It receives the face value, the histogram, thresholds and
     * EXIF data, and it produces the CaptureMetrics snapshots and the flags that choose a
     * FaceResult.
     */
    private final SignalEstimator session;
    private final CameraApi cameraType;
    private final Analyzer.EngineCallback listener;
    /**
     * Changed only in setRunning, and only when the CAMERA1 check passes. In checkTimeout it picks
     * between evaluating the frame and deciding whether to resume.
     */
    private boolean active = false;
    /**
     * Set when shouldInterrupt stops the listener's session. A later call with no face and active
     * false then resumes at once, without asking shouldResume, and clears the flag.
     */
    private boolean pending = false;
    /**
     * Wall-clock millis stamped by setRunning. checkTimeout subtracts it from the current time to
     * get the elapsed value it passes to shouldInterrupt or shouldResume.
     */
    private long startTime = 0;

    // Routes each call to its implementation by the selector arguments.
    public static Object dispatch(Object[] objArr, int i, int i1, int i2) {
        try {
            // Mixes the first selector with the third, which every caller fills with the target
            // object's identity hash. The switch value therefore depends on all three ints
            // together.
            int i3 = ~i2 | i;
            Object result;
            // The result must be 1 to 12 to reach a named body. Any other value runs processFrame.
            switch (i * -494 + i1 * -494 + ~(i | i1) * -495 + i3 * 495 + (~(~i | ~i1) | ~i3) * 495) {
                case 1:
                    result = resetSession(objArr);
                    break;
                case 2:
                    result = pollFrame(objArr);
                    break;
                case 3:
                    result = checkTimeout(objArr);
                    break;
                case 4:
                    result = describe(objArr);
                    break;
                case 5:
                    result = getBrightness(objArr);
                    break;
                case 6:
                    {
                        // Inline body: passes the boxed long to session.tryUpdate and returns its
                        // boolean unchanged.
                        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
                        long longValue = ((Number) objArr[1]).longValue();
                        int i4 = 2 % 2;
                        int i5 = branchShadow;
                        int i6 = (i5 & 106) + (i5 | 106) - 1;
                        branchState = i6 % 128;
                        int i7 = i6 % 2;
                        boolean due = faceAnalyzer.session.tryUpdate(longValue);
                        int i8 = branchState;
                        int i9 = i8 & 87;
                        int i10 = ((i8 | 87) & ~i9) - ~(-(-(i9 << 1))) - 1;
                        branchShadow = i10 % 128;
                        int i11 = i10 % 2;
                        result = due;
                        break;
                    }
                case 7:
                    result = setRunning(objArr);
                    break;
                case 8:
                    result = removeListener(objArr);
                    break;
                case 9:
                    result = analyseFrame(objArr);
                    break;
                case 10:
                    result = isCamera1(objArr);
                    break;
                case 11:
                    result = getBitmap(objArr);
                    break;
                case 12:
                    result = setThreshold(objArr);
                    break;
                default:
                    result = processFrame(objArr);
                    break;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Only cameraType and listener are kept. The context, label source and camera callback go
     * straight into the new SignalEstimator.
     */
    public FaceAnalyzer(Context context, CameraApi cameraType, LabelSource labelSource, Analyzer.EngineCallback listener, CameraCallback cameraCallback) {
        this.session = new SignalEstimator(context, labelSource, cameraCallback);
        this.cameraType = cameraType;
        this.listener = listener;
    }

    @Override
    public final double getScale() {
        // Unboxes the dispatched Object as a double, so the body it reaches must return a Double.
        return (double) dispatch(new Object[]{this}, -1501946300, 1501946305, System.identityHashCode(this));
    }

    /**
     * Passes the ExifData to session.applyConfig and returns null, whatever the name says.
     */
    private static Object removeListener(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        ExifData exifData = (ExifData) objArr[1];
        int i = 2 % 2;
        int i2 = branchShadow;
        int i3 = ((i2 ^ 67) + ((i2 & 67) << 1)) % 128;
        branchState = i3;
        if (i3 % 2 == 0) {
            faceAnalyzer.session.applyConfig(exifData);
            throw null;
        }
        faceAnalyzer.session.applyConfig(exifData);
        return null;
    }

    @Override
    public final void applyExifData(ExifData exifData) {
        // Sends this and the ExifData together, so the body it reaches reads the ExifData from
        // objArr[1].
        dispatch(new Object[]{this, exifData}, -2112567394, 2112567402, System.identityHashCode(this));
    }

    /**
     * Forwards a float to session.setThresholdF. The value is read through Number, so any boxed
     * numeric type works.
     */
    private static Object setThreshold(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        float floatValue = ((Number) objArr[1]).floatValue();
        int i = 2 % 2;
        int i2 = branchState;
        int i3 = (i2 & 49) + (i2 | 49);
        branchShadow = i3 % 128;
        int i4 = i3 % 2;
        faceAnalyzer.session.setThresholdF(floatValue);
        int i5 = branchState;
        int i6 = i5 + 41;
        branchShadow = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return null;
    }

    @Override
    public final void updateThreshold(float f) {
        // Autoboxes the float into the array. setThreshold then reads it back with floatValue().
        dispatch(new Object[]{this, f}, 375446550, -375446538, System.identityHashCode(this));
    }

    /**
     * Chooses the per-frame evaluation by the boolean that the usesCamera1 selector returns.
     */
    private static Object analyseFrame(Object[] objArr) {
        Object[] objArr2 = new Object[1];
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        objArr2[0] = faceAnalyzer;
        Bitmap bitmap = (Bitmap) objArr[1];
        FaceFeature faceFeature = (FaceFeature) objArr[2];
        int i = 2 % 2;
        int i2 = branchState + 87;
        branchShadow = i2 % 128;
        int i3 = i2 % 2;
        // Same selector as usesCamera1, so z is true only when cameraType is CAMERA1.
        boolean z = (boolean) dispatch(objArr2, -1631776158, 1631776168, System.identityHashCode(faceAnalyzer));
        if (!z) {
            // For non-CAMERA1 setups, the frame goes to the evaluateFrame selector and its
            // StateHolder is returned.
            StateHolder result = (StateHolder) dispatch(new Object[]{faceAnalyzer, bitmap, faceFeature}, 715846432, -715846432, System.identityHashCode(faceAnalyzer));
            int i4 = branchShadow;
            int i5 = i4 & 113;
            int i6 = (((i4 ^ 113) | i5) << 1) - ((i4 | 113) & ~i5);
            branchState = i6 % 128;
            int i7 = i6 % 2;
            return result;
        }
        int i4 = branchShadow;
        int i5 = (i4 ^ 9) + ((i4 & 9) << 1);
        branchState = i5 % 128;
        int i6 = i5 % 2;
        // For CAMERA1, the evaluateWithTimeout selector is used instead, with the same three
        // arguments.
        StateHolder result = (StateHolder) dispatch(new Object[]{faceAnalyzer, bitmap, faceFeature}, 498696371, -498696368, System.identityHashCode(faceAnalyzer));
        int i7 = branchState;
        int i8 = i7 & 107;
        int i9 = -(-((i7 ^ 107) | i8));
        int i10 = (i8 & i9) + (i9 | i8);
        branchShadow = i10 % 128;
        if (i10 % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public final void setActive(boolean z) {
        // Autoboxes the flag. setRunning reads it back as Boolean.
        dispatch(new Object[]{this, z}, -1755790825, 1755790832, System.identityHashCode(this));
    }

    /**
     * Turns one frame and its optional face into a StateHolder. It first updates the session's
     * inputs, then takes a snapshot, and then picks a FaceResult. Throwables leave through
     * rethrow.
     */
    private static Object processFrame(Object[] objArr) {
        try {
            FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
            Bitmap bitmap = (Bitmap) objArr[1];
            FaceFeature faceFeature = (FaceFeature) objArr[2];
            int i = 2 % 2;
            int i1 = branchState;
            int i2 = i1 + 111;
            branchShadow = i2 % 128;
            int i3 = i2 % 2;
            // With no face, the session's cached value and frame source are cleared, and so is
            // backgroundBitmap. Later snapshots and getFaceCrop then do not reflect an earlier
            // face.
            if (faceFeature == null) {
                int i4 = i1 & 59;
                int i5 = ((i1 | 59) & ~i4) + (i4 << 1);
                branchShadow = i5 % 128;
                int i6 = i5 % 2;
                faceAnalyzer.session.setCachedValue(null);
                faceAnalyzer.session.setFrameSource(null);
                faceAnalyzer.backgroundBitmap = null;
                int i7 = branchShadow;
                int i8 = i7 & 73;
                int i9 = (i7 ^ 73) | i8;
                int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
                branchState = i10 % 128;
                int i11 = i10 % 2;
            } else {
                Object[] objArr2 = new Object[5];
                objArr2[0] = bitmap;
                // Fetches the face bounding box as a RectF from FaceFeature's own dispatch.
                RectF rectF = (RectF) FaceFeature.dispatch(new Object[]{faceFeature}, 1583073776, -1583073776, System.identityHashCode(faceFeature));
                // Horizontal inset is 30% of the box width, truncated to an int. For a box 200
                // wide this gives (int)(200*0.6/2) = 60.
                int i4 = (int) ((rectF.right - rectF.left) * 0.6d / 2.0d);
                // Vertical inset is 20% of the box height. For a box 100 high this gives
                // (int)(100*0.4/2) = 20.
                int i5 = (int) ((rectF.bottom - rectF.top) * 0.4d / 2.0d);
                int i6 = (int) rectF.left;
                int i7 = ~i5;
                int i8 = i6 & i4;
                int i9 = -(-((i6 ^ i4) | i8));
                // The and/xor terms add up to i6 + i4, so the crop's x is the box's left edge plus
                // the horizontal inset. For left 50 and inset 60, x is 110.
                int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
                int i11 = (int) rectF.top;
                int identityHashCode = System.identityHashCode(faceAnalyzer);
                int i12 = i5 * -574;
                int i13 = -(-(i11 * -574));
                int i14 = ((i12 ^ i13) | (i12 & i13)) << 1;
                int i15 = -((~i13 & i12) | (~i12 & i13));
                int i16 = (i14 & i15) + (i15 | i14);
                int i17 = ~identityHashCode;
                int i18 = i7 & i17;
                int i19 = (i7 | i17) & ~i18;
                int i20 = ~((i19 & i18) | (i19 ^ i18));
                int i21 = ~i11;
                int i22 = ~identityHashCode;
                int i23 = (i21 & i22) | (~i21 & identityHashCode);
                int i24 = i21 & identityHashCode;
                int i25 = (i23 ^ i24) | (i23 & i24);
                int i26 = ~i25 & (i25 | ~i25);
                int i27 = -(-(((i26 & i20) | (i20 ^ i26)) * 1150));
                int i28 = (i16 ^ i27) - ~((i27 & i16) << 1) - 1;
                int i29 = ~i11 & (i21 | i11);
                int i30 = (i29 & i22) | (~i29 & identityHashCode);
                int i31 = i29 & identityHashCode;
                int i32 = ~((i31 & i30) | (i30 ^ i31));
                int i33 = (i17 ^ i11) | (i11 & i17);
                int i34 = (i33 | ~i33) & ~i33;
                int i35 = -~(((i32 & i34) | ((~i34 & i32) | (~i32 & i34))) * -575);
                int i36 = -2 - ~((i28 & i35) + (i35 | i28));
                int i37 = ~i5;
                int i38 = (i37 & identityHashCode) | (i37 ^ identityHashCode);
                int i39 = (i38 | ~i38) & ~i38;
                int i40 = i17 & i5;
                int i41 = ((i17 | i5) & ~i40) | i40;
                int i42 = (i41 | ~i41) & ~i41;
                int i43 = i39 & i42;
                int i44 = -(-((((i42 | i39) & ~i43) | i43) * 575));
                int i45 = i36 ^ i44;
                int i46 = (i44 & i36) << 1;
                int i47 = (int) (rectF.right - rectF.left);
                int i48 = -(i4 * 2);
                int i49 = (int) (rectF.bottom - rectF.top);
                int i50 = -(i5 * 2);
                // Argument order for the image op is bitmap, x, y, width, height.
                objArr2[1] = i10;
                objArr2[2] = ((i45 | i46) << 1) - (i46 ^ i45);
                // Works out to width minus twice the inset, the middle 40% of the box. For width
                // 200 and inset 60, this is 200 - 120 = 80.
                objArr2[3] = ((~i48 & i47) | (~i47 & i48)) - ~(-(-((i47 & i48) << 1))) - 1;
                // Height minus twice the vertical inset, the middle 60%. For height 100 and inset
                // 20, this is 100 - 40 = 60.
                objArr2[4] = (i49 ^ i50) + ((i49 & i50) << 1);
                // The fourth dispatch argument here is the crop x, not an identity hash.
                Bitmap scale = (Bitmap) BitmapUtils.dispatchImageOp(objArr2, -807064297, 807064297, i10);
                faceAnalyzer.backgroundBitmap = scale;
                // The histogram is built from the crop, not the full frame. The same crop is kept
                // as backgroundBitmap.
                ColorHistogram histogram = new ColorHistogram(scale);
                // Gives the session a double read from the face through FaceFeature's dispatch. It
                // must be set before takeSnapshot so the snapshot includes it.
                faceAnalyzer.session.setCachedValue(((Double) FaceFeature.dispatch(new Object[]{faceFeature}, 2019515742, -2019515741, System.identityHashCode(faceFeature))).doubleValue());
                faceAnalyzer.session.setFrameSource(histogram);
                int i51 = branchState + 29;
                branchShadow = i51 % 128;
                int i52 = i51 % 2;
            }
            // Runs on both branches. With no face it still snapshots, using the cleared inputs.
            // The flag passed in is the CAMERA1 check.
            CaptureMetrics metrics = faceAnalyzer.session.takeSnapshot((boolean) dispatch(new Object[]{faceAnalyzer}, -1631776158, 1631776168, System.identityHashCode(faceAnalyzer)));
            // Tags the snapshot with the camera API before it is wrapped and returned.
            faceAnalyzer.publishResult(metrics);
            // READY is the default. It stays when a face is present, the session is not flagged,
            // and neither isActive nor isReady is true.
            FaceResult faceResult = FaceResult.READY;
            if (faceFeature == null) {
                int i4 = branchState + 123;
                branchShadow = i4 % 128;
                if (i4 % 2 != 0) {
                    faceResult = FaceResult.NO_FACE;
                    int i5 = 8 / 0;
                } else {
                    faceResult = FaceResult.NO_FACE;
                }
                int i5 = branchState + 77;
                branchShadow = i5 % 128;
                if (i5 % 2 != 0) {
                    int i6 = 2 / 5;
                }
            } else if (!faceAnalyzer.session.isFlagged()) {
                if (faceAnalyzer.session.isActive()) {
                    int i4 = branchShadow + 100;
                    int i5 = ~i4 + (i4 << 1);
                    branchState = i5 % 128;
                    int i6 = i5 % 2;
                    faceResult = FaceResult.TOO_FAR;
                    int i7 = branchState;
                    int i8 = i7 & 23;
                    int i9 = (i7 | 23) & ~i8;
                    int i10 = -(-(i8 << 1));
                    int i11 = ((i9 | i10) << 1) - (i9 ^ i10);
                    branchShadow = i11 % 128;
                    int i12 = i11 % 2;
                } else if (faceAnalyzer.session.isReady()) {
                    int i4 = branchState;
                    int i5 = i4 ^ 125;
                    int i6 = ((i4 & 125) | i5) << 1;
                    int i7 = -i5;
                    int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
                    branchShadow = i8 % 128;
                    int i9 = i8 % 2;
                    faceResult = FaceResult.TOO_CLOSE;
                    int i10 = branchState;
                    int i11 = (i10 ^ 8) + ((i10 & 8) << 1);
                    int i12 = ~i11 + (i11 << 1);
                    branchShadow = i12 % 128;
                    int i13 = i12 % 2;
                }
            } else {
                int i4 = branchState;
                int i5 = (i4 & ~45) | (~i4 & 45);
                int i6 = (i4 & 45) << 1;
                int i7 = (i5 & i6) + (i6 | i5);
                branchShadow = i7 % 128;
                if (i7 % 2 != 0) {
                    faceResult = FaceResult.TOO_BRIGHT;
                    int i8 = 18 / 0;
                } else {
                    faceResult = FaceResult.TOO_BRIGHT;
                }
            }
            // The StateHolder always carries the same metrics that were passed to publishResult.
            // Only the FaceResult differs between cases.
            StateHolder result = new StateHolder(faceResult, metrics);
            int i4 = branchState + 91;
            branchShadow = i4 % 128;
            int i5 = i4 % 2;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Drives the listener's session from elapsed time and face presence. When active, it returns
     * the evaluated StateHolder. Otherwise it may resume the session and returns null.
     */
    private static Object checkTimeout(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        Bitmap bitmap = (Bitmap) objArr[1];
        FaceFeature faceFeature = (FaceFeature) objArr[2];
        int i = 2 % 2;
        int i1 = branchShadow;
        int i2 = i1 ^ 39;
        int i3 = ((i1 & 39) | i2) << 1;
        int i4 = -i2;
        int i5 = (i3 & i4) + (i3 | i4);
        branchState = i5 % 128;
        int i6 = i5 % 2;
        // Measured from startTime on every call. If setRunning never ran, startTime is 0, so this
        // is the full epoch time.
        long elapsed = System.currentTimeMillis() - faceAnalyzer.startTime;
        // While active, each frame is evaluated first. Only after that is the session stopped or
        // left running.
        if (faceAnalyzer.active) {
            int i7 = branchShadow;
            int i8 = i7 & 13;
            int i9 = -(-((i7 ^ 13) | i8));
            int i10 = (i8 & i9) + (i9 | i8);
            branchState = i10 % 128;
            if (i10 % 2 == 0) {
                StateHolder result = (StateHolder) dispatch(new Object[]{faceAnalyzer, bitmap, faceFeature}, 715846432, -715846432, System.identityHashCode(faceAnalyzer));
                throw null;
            }
            // Same selector as evaluateFrame, so this returns the same StateHolder a direct
            // evaluation would give.
            StateHolder result = (StateHolder) dispatch(new Object[]{faceAnalyzer, bitmap, faceFeature}, 715846432, -715846432, System.identityHashCode(faceAnalyzer));
            // Losing the face stops the listener's session at once. pending is not set, so no fast
            // resume is armed.
            if (faceFeature == null) {
                faceAnalyzer.listener.stopSession();
                int i11 = branchShadow;
                int i12 = -2 - ~((i11 & 94) + (i11 | 94));
                branchState = i12 % 128;
                int i13 = i12 % 2;
            } else if ((boolean) dispatch(new Object[]{faceAnalyzer, Long.valueOf(elapsed)}, -1633088362, 1633088364, System.identityHashCode(faceAnalyzer))) {
                int i11 = branchState + 48;
                int i12 = ~i11 + (i11 << 1);
                branchShadow = i12 % 128;
                int i13 = i12 % 2;
                faceAnalyzer.pending = true;
                faceAnalyzer.listener.stopSession();
                int i14 = branchState;
                int i15 = i14 ^ 111;
                int i16 = -(-((i14 & 111) << 1));
                int i17 = (i15 ^ i16) + ((i16 & i15) << 1);
                branchShadow = i17 % 128;
                int i18 = i17 % 2;
            }
            int i11 = branchState;
            int i12 = i11 & 95;
            int i13 = i11 | 95;
            int i14 = ((i12 | i13) << 1) - (i13 ^ i12);
            branchShadow = i14 % 128;
            if (i14 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return result;
        }
        // Leaving the inner block, by breaking out of resume or by falling through, reaches the
        // resume steps. Only breaking out of skipResume avoids them.
        skipResume:
        {
            resume:
            {
                // When inactive, a frame with a face always falls through to resume. Without a
                // face, a pending interrupt resumes at once; otherwise shouldResume decides.
                if (faceFeature == null) {
                    int i7 = branchShadow;
                    int i8 = (i7 ^ 71) + ((i7 & 71) << 1);
                    branchState = i8 % 128;
                    if (i8 % 2 == 0) {
                        boolean wasPending = faceAnalyzer.pending;
                        int i9 = 86 / 0;
                        if (wasPending) {
                            break resume;
                        }
                    } else if (faceAnalyzer.pending) {
                        break resume;
                    }
                    // Same selector as shouldResume, which receives the elapsed millis. A false
                    // result skips the restart.
                    if (!(boolean) dispatch(new Object[]{faceAnalyzer, Long.valueOf(elapsed)}, 784466843, -784466837, System.identityHashCode(faceAnalyzer))) {
                        break skipResume;
                    }
                }
            }
            // Clears pending before restarting, so one interrupt causes at most one direct resume.
            faceAnalyzer.pending = false;
            faceAnalyzer.listener.startSession();
            int i7 = branchShadow;
            int i8 = i7 & 99;
            int i9 = i8 + ((i7 ^ 99) | i8);
            branchState = i9 % 128;
            int i10 = i9 % 2;
        }
        int i7 = branchShadow;
        int i8 = i7 & 119;
        int i9 = ((i7 ^ 119) | i8) << 1;
        int i10 = -((i7 | 119) & ~i8);
        int i11 = (i9 & i10) + (i10 | i9);
        branchState = i11 % 128;
        if (i11 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Returns a boxed Boolean that is true only when cameraType is CameraApi.CAMERA1.
     */
    private static Object isCamera1(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        int i = 2 % 2;
        int i2 = branchState;
        int i3 = i2 & 33;
        int i4 = (((i2 ^ 33) | i3) << 1) - ~(-((i2 | 33) & ~i3)) - 1;
        branchShadow = i4 % 128;
        int i5 = i4 % 2;
        if (faceAnalyzer.cameraType == CameraApi.CAMERA1) {
            int i6 = branchState;
            int i7 = (i6 ^ 56) + ((i6 & 56) << 1) - 1;
            int i8 = i7 % 128;
            branchShadow = i8;
            int i9 = i7 % 2;
            int i10 = (i8 ^ 117) + ((i8 & 117) << 1);
            branchState = i10 % 128;
            if (i10 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        int i6 = branchShadow;
        int i7 = i6 ^ 25;
        int i8 = -(-((i6 & 25) << 1));
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        branchState = i9 % 128;
        int i10 = i9 % 2;
        return false;
    }

    /**
     * Records the running flag and restarts the timer, but only for CAMERA1 setups. For other APIs
     * active and startTime keep their values.
     */
    private static Object setRunning(Object[] objArr) {
        Object[] objArr2 = new Object[1];
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        objArr2[0] = faceAnalyzer;
        boolean booleanValue = ((Boolean) objArr[1]).booleanValue();
        int i = 2 % 2;
        int i2 = branchShadow;
        int i3 = i2 & 15;
        int i4 = (i2 ^ 15) | i3;
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        branchState = i5 % 128;
        int i6 = i5 % 2;
        boolean z = (boolean) dispatch(objArr2, -1631776158, 1631776168, System.identityHashCode(faceAnalyzer));
        if (z) {
            int i7 = branchState + 21;
            branchShadow = i7 % 128;
            int i8 = i7 % 2;
            // active and startTime are written together, so elapsed in checkTimeout counts from
            // the latest change to the flag.
            faceAnalyzer.active = booleanValue;
            faceAnalyzer.startTime = System.currentTimeMillis();
            // Turning on also resets the session's filters through the resetFilters selector.
            // Turning off leaves them as they are.
            if (booleanValue) {
                int i9 = branchState + 27;
                branchShadow = i9 % 128;
                if (i9 % 2 != 0) {
                    dispatch(new Object[]{faceAnalyzer}, -1571007101, 1571007102, System.identityHashCode(faceAnalyzer));
                    ((Object) null).hashCode();
                    throw null;
                }
                dispatch(new Object[]{faceAnalyzer}, -1571007101, 1571007102, System.identityHashCode(faceAnalyzer));
                int i10 = branchShadow;
                int i11 = ((i10 ^ 95) | (i10 & 95)) << 1;
                int i12 = -((~i10 & 95) | (i10 & ~95));
                int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
                branchState = i13 % 128;
                int i14 = i13 % 2;
            }
        }
        int i15 = branchState;
        int i16 = ((i15 | 6) << 1) - (i15 ^ 6) - 1;
        branchShadow = i16 % 128;
        if (i16 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    /**
     * Forwards a long to session.updateDuration and returns its result. Throwables leave through
     * rethrow.
     */
    private static Object pollFrame(Object[] objArr) {
        try {
            FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
            long longValue = ((Number) objArr[1]).longValue();
            int i = 2 % 2;
            int i2 = branchShadow;
            int i3 = (i2 ^ 17) + ((i2 & 17) << 1);
            branchState = i3 % 128;
            int i4 = i3 % 2;
            SignalEstimator estimator = faceAnalyzer.session;
            if (i4 == 0) {
                estimator.updateDuration(longValue);
                throw null;
            }
            return estimator.updateDuration(longValue);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final String getDescription() {
        return (String) dispatch(new Object[]{this}, -105543232, 105543236, System.identityHashCode(this));
    }

    /**
     * Calls session.resetFilters and returns null. setRunning and resetFilters reach this kind of
     * reset through the shared selector.
     */
    private static Object resetSession(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        int i = 2 % 2;
        int i2 = branchShadow;
        int i3 = (i2 & 109) + (i2 | 109);
        branchState = i3 % 128;
        if (i3 % 2 == 0) {
            faceAnalyzer.session.resetFilters();
            int i4 = 72 / 0;
        } else {
            faceAnalyzer.session.resetFilters();
        }
        return null;
    }

    /**
     * Private wrapper whose selector matches the inline call in setRunning.
     */
    private void resetFilters() {
        dispatch(new Object[]{this}, -1571007101, 1571007102, System.identityHashCode(this));
    }

    /**
     * Private wrapper whose selector matches the inline call in checkTimeout's resume decision.
     */
    private boolean shouldResume(long j) throws EstimatorException {
        return (boolean) dispatch(new Object[]{this, Long.valueOf(j)}, 784466843, -784466837, System.identityHashCode(this));
    }

    /**
     * Private wrapper whose selector matches the inline call in checkTimeout's interrupt decision.
     */
    private boolean shouldInterrupt(long j) throws EstimatorException {
        return (boolean) dispatch(new Object[]{this, Long.valueOf(j)}, -1633088362, 1633088364, System.identityHashCode(this));
    }

    /**
     * Returns backgroundBitmap as it is. This is null before the first face and after any faceless
     * frame.
     */
    private static Object getBitmap(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        int i = 2 % 2;
        int i2 = branchShadow;
        int i3 = ((i2 | 105) << 1) - (i2 ^ 105);
        branchState = i3 % 128;
        int i4 = i3 % 2;
        Bitmap bitmap = faceAnalyzer.backgroundBitmap;
        if (i4 == 0) {
            throw null;
        }
        return bitmap;
    }

    /**
     * Returns the String that SignalEstimator's own dispatch produces for this session.
     */
    private static Object describe(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        int i = 2 % 2;
        int i2 = branchState + 45;
        branchShadow = i2 % 128;
        int i3 = i2 % 2;
        SignalEstimator estimator = faceAnalyzer.session;
        if (i3 != 0) {
            String s = (String) SignalEstimator.dispatch(new Object[]{estimator}, 975485971, -975485962, System.identityHashCode(estimator));
            throw null;
        }
        return (String) SignalEstimator.dispatch(new Object[]{estimator}, 975485971, -975485962, System.identityHashCode(estimator));
    }

    @Override
    public final Bitmap getFaceCrop() {
        // Casts the dispatched Object to Bitmap.
        return (Bitmap) dispatch(new Object[]{this}, -1391687679, 1391687690, System.identityHashCode(this));
    }

    /**
     * Returns session.getScale() boxed as a Double.
     */
    private static Object getBrightness(Object[] objArr) {
        FaceAnalyzer faceAnalyzer = (FaceAnalyzer) objArr[0];
        int i = 2 % 2;
        int i2 = branchState;
        int i3 = (i2 & 94) + (i2 | 94) - 1;
        branchShadow = i3 % 128;
        int i4 = i3 % 2;
        SignalEstimator estimator = faceAnalyzer.session;
        double scale;
        if (i4 != 0) {
            scale = estimator.getScale();
            int i5 = 85 / 0;
        } else {
            scale = estimator.getScale();
        }
        int i5 = branchShadow;
        int i6 = i5 ^ 9;
        int i7 = -(-((i5 & 9) << 1));
        int i8 = (i6 & i7) + (i7 | i6);
        branchState = i8 % 128;
        if (i8 % 2 == 0) {
            throw null;
        }
        return scale;
    }

    /**
     * Private wrapper whose selector matches the camera check in analyseFrame and setRunning.
     */
    private boolean usesCamera1() {
        return (boolean) dispatch(new Object[]{this}, -1631776158, 1631776168, System.identityHashCode(this));
    }

    /**
     * Private wrapper whose selector matches the CAMERA1 branch of analyseFrame.
     */
    private com.jallelor.sdk.state.StateHolder evaluateWithTimeout(Bitmap bitmap, FaceFeature faceFeature) throws EstimatorException {
        return (com.jallelor.sdk.state.StateHolder) dispatch(new Object[]{this, bitmap, faceFeature}, 498696371, -498696368, System.identityHashCode(this));
    }

    /**
     * Private wrapper whose selector matches the non-CAMERA1 branch of analyseFrame and the call
     * in checkTimeout.
     */
    private com.jallelor.sdk.state.StateHolder evaluateFrame(Bitmap bitmap, FaceFeature faceFeature) throws EstimatorException {
        return (com.jallelor.sdk.state.StateHolder) dispatch(new Object[]{this, bitmap, faceFeature}, 715846432, -715846432, System.identityHashCode(this));
    }

    @Override
    public final com.jallelor.sdk.state.StateHolder analyze(Bitmap bitmap, FaceFeature faceFeature) throws EstimatorException {
        // Unlike the private wrappers, this selector appears nowhere else in this class. Which
        // body it reaches is set by dispatch's switch.
        return (com.jallelor.sdk.state.StateHolder) dispatch(new Object[]{this, bitmap, faceFeature}, -981562929, 981562938, System.identityHashCode(this));
    }

    /**
     * Synchronized on the analyzer, so two threads publishing through the same instance do not
     * interleave.
     */
    private synchronized void publishResult(CaptureMetrics captureMetrics) {
        int i = 2 % 2;
        int i2 = branchShadow;
        boolean z = true;
        int i3 = ((i2 ^ 21) | (i2 & 21)) << 1;
        int i4 = -((~i2 & 21) | (i2 & ~21));
        int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
        branchState = i5 % 128;
        int i6 = i5 % 2;
        // usesCamera2 ends up true for any cameraType other than CAMERA1, including null.
        if (this.cameraType != CameraApi.CAMERA1) {
            int i7 = branchShadow;
            int i8 = (i7 | 39) << 1;
            int i9 = -(i7 ^ 39);
            int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
            branchState = i10 % 128;
            int i11 = i10 % 2;
            int i12 = 2 % 2;
        } else {
            int i7 = branchState + 97;
            branchShadow = i7 % 128;
            int i8 = i7 % 2;
            int i9 = 2 % 2;
            z = false;
        }
        captureMetrics.usesCamera2 = z;
        int i7 = branchShadow + 125;
        branchState = i7 % 128;
        if (i7 % 2 != 0) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable leaves unwrapped. The
        // RuntimeException return type lets callers write throw rethrow(...) to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
