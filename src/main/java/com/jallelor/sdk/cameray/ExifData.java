/*
 * Holds twenty camera exposure and image settings as nullable Double values, filled once by one of
 * two constructors. One constructor reads a camera2 TotalCaptureResult and leaves most fields
 * null; the other reads string tags from an ExifInterface and converts every one. Conversions go
 * through DoubleConverter.convert, and the aperture and f-number pair also goes through
 * Decoder2.decode. Every public getter and toString calls the static dispatch with an argument
 * pair whose sum picks a case, and that case reads from args[0]. The per-field cases also rewrite
 * the static flowCounter and flowState, which all instances share, so their values depend on the
 * order of every earlier call.
 */
package com.jallelor.sdk.cameray;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.exifinterface.media.ExifInterface;

import com.jallelor.sdk.utils.Decoder2;

public final class ExifData {
    // Control-flow state shared by the accessors below.
    private static int flowCounter = 1;
    /**
     * Like flowCounter, it is only ever assigned a value taken % 128, so its magnitude stays below
     * 128. It starts at 0, and flowCounter starts at 1.
     */
    private static int flowState;
    /**
     * Filled differently by each constructor. In the capture-result path, fNumber is this same
     * object. In the ExifInterface path, both fields come from Decoder2.decode over the converted
     * aperture and f-number values, passed in opposite orders.
     */
    private final Double aperture;
    private final Double brightness;
    private final Double colorSpace;
    private final Double componentsConfiguration;
    private final Double contrast;
    private final Double exposureBias;
    /**
     * Holds seconds in the capture-result path, where the sensor's nanoseconds are divided by 1e9.
     */
    private final Double exposureTime;
    private final Double fNumber;
    private final Double focalLength;
    private final Double gainControl;
    private final Double iso;
    private final Double maxApertureValue;
    private final Double meteringMode;
    private final Double saturation;
    private final Double sensingMethod;
    private final Double spatialFrequencyResponse;
    private final Double subjectArea;
    private final Double subjectDistance;
    private final Double subjectDistanceRange;
    private final Double whiteBalance;

    /**
     * Copies seven values from the capture result and sets the other thirteen fields to null,
     * because this path reads no source for them. The Float keys (aperture, focal length, focus
     * distance) share one DoubleConverter argument pair, and the Integer keys share another. Each
     * call's salt is the current time in milliseconds, truncated to int.
     */
    public ExifData(TotalCaptureResult result) {
        this.aperture = (Double) DoubleConverter.convert(new Object[]{(Float) result.get(CaptureResult.LENS_APERTURE)}, -2050782144, 2050782145, (int) System.currentTimeMillis());
        // Assigns the same Double reference, so getAperture and getFNumber return one object for
        // instances built here.
        this.fNumber = this.aperture;
        Integer sensitivity = (Integer) result.get(CaptureResult.SENSOR_SENSITIVITY);
        // A missing or zero sensitivity becomes null instead of being converted, so this path
        // never yields an ISO of 0. Any other value goes through the Integer argument pair.
        this.iso = (sensitivity == null || sensitivity.intValue() == 0) ? null : (Double) DoubleConverter.convert(new Object[]{sensitivity}, 1403371273, -1403371273, (int) System.currentTimeMillis());
        Long exposureNanos = (Long) result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        // Converts nanoseconds to seconds in double arithmetic: 10,000,000 ns gives 0.01, and
        // 33,333,333 ns gives about 0.0333. A zero or missing exposure yields null, matching the
        // ISO rule.
        this.exposureTime = (exposureNanos == null || exposureNanos.longValue() == 0) ? null : Double.valueOf(exposureNanos.longValue() / 1000000000.0d);
        this.focalLength = (Double) DoubleConverter.convert(new Object[]{(Float) result.get(CaptureResult.LENS_FOCAL_LENGTH)}, -2050782144, 2050782145, (int) System.currentTimeMillis());
        // This constructor reads no brightness source, so this field and the null fields after it
        // are always null for instances built here.
        this.brightness = null;
        this.subjectDistance = (Double) DoubleConverter.convert(new Object[]{(Float) result.get(CaptureResult.LENS_FOCUS_DISTANCE)}, -2050782144, 2050782145, (int) System.currentTimeMillis());
        // Unlike ISO, exposure compensation has no zero or null check, so a compensation of 0
        // still reaches the converter.
        this.exposureBias = (Double) DoubleConverter.convert(new Object[]{(Integer) result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)}, 1403371273, -1403371273, (int) System.currentTimeMillis());
        this.subjectArea = null;
        this.meteringMode = null;
        this.colorSpace = null;
        this.sensingMethod = null;
        this.componentsConfiguration = null;
        this.saturation = null;
        this.contrast = null;
        this.gainControl = null;
        this.whiteBalance = null;
        this.subjectDistanceRange = null;
        this.maxApertureValue = null;
        this.spatialFrequencyResponse = null;
    }

    /**
     * Reads all twenty tags before converting any of them; ExifInterface.getAttribute returns null
     * for an absent tag. Each string goes through DoubleConverter.convert with one shared argument
     * pair. Aperture and f-number are both converted before either field is set, because each
     * field's final value is derived from both.
     */
    public ExifData(ExifInterface exifInterface) {
        String apertureAttribute = exifInterface.getAttribute(ExifInterface.TAG_APERTURE_VALUE);
        String fNumberAttribute = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
        String exposureTimeAttribute = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        String isoAttribute = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        String brightnessAttribute = exifInterface.getAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE);
        String focalLengthAttribute = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        String subjectDistanceAttribute = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE);
        String exposureBiasAttribute = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);
        String subjectAreaAttribute = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_AREA);
        String meteringModeAttribute = exifInterface.getAttribute(ExifInterface.TAG_METERING_MODE);
        String colorSpaceAttribute = exifInterface.getAttribute(ExifInterface.TAG_COLOR_SPACE);
        String sensingMethodAttribute = exifInterface.getAttribute(ExifInterface.TAG_SENSING_METHOD);
        String componentsConfigurationAttribute = exifInterface.getAttribute(ExifInterface.TAG_COMPONENTS_CONFIGURATION);
        String saturationAttribute = exifInterface.getAttribute(ExifInterface.TAG_SATURATION);
        String contrastAttribute = exifInterface.getAttribute(ExifInterface.TAG_CONTRAST);
        String gainControlAttribute = exifInterface.getAttribute(ExifInterface.TAG_GAIN_CONTROL);
        String whiteBalanceAttribute = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        String subjectDistanceRangeAttribute = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE_RANGE);
        String maxApertureValueAttribute = exifInterface.getAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE);
        String spatialFrequencyResponseAttribute = exifInterface.getAttribute(ExifInterface.TAG_SPATIAL_FREQUENCY_RESPONSE);
        Double apertureValue = (Double) DoubleConverter.convert(new Object[]{apertureAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        Double fNumberValue = (Double) DoubleConverter.convert(new Object[]{fNumberAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        // Decoder2.decode receives the converted aperture value first and the f-number second. The
        // fNumber assignment below passes the same two values reversed, so each field starts from
        // its own tag and also sees the other.
        this.aperture = (Double) Decoder2.decode(new Object[]{apertureValue, fNumberValue}, -1446073653, 1446073653, (int) System.currentTimeMillis());
        this.exposureTime = (Double) DoubleConverter.convert(new Object[]{exposureTimeAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.iso = (Double) DoubleConverter.convert(new Object[]{isoAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.fNumber = (Double) Decoder2.decode(new Object[]{fNumberValue, apertureValue}, -1446073653, 1446073653, (int) System.currentTimeMillis());
        this.brightness = (Double) DoubleConverter.convert(new Object[]{brightnessAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.focalLength = (Double) DoubleConverter.convert(new Object[]{focalLengthAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.subjectDistance = (Double) DoubleConverter.convert(new Object[]{subjectDistanceAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.exposureBias = (Double) DoubleConverter.convert(new Object[]{exposureBiasAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.subjectArea = (Double) DoubleConverter.convert(new Object[]{subjectAreaAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.meteringMode = (Double) DoubleConverter.convert(new Object[]{meteringModeAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.colorSpace = (Double) DoubleConverter.convert(new Object[]{colorSpaceAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.sensingMethod = (Double) DoubleConverter.convert(new Object[]{sensingMethodAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.componentsConfiguration = (Double) DoubleConverter.convert(new Object[]{componentsConfigurationAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.saturation = (Double) DoubleConverter.convert(new Object[]{saturationAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.contrast = (Double) DoubleConverter.convert(new Object[]{contrastAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.gainControl = (Double) DoubleConverter.convert(new Object[]{gainControlAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.whiteBalance = (Double) DoubleConverter.convert(new Object[]{whiteBalanceAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.subjectDistanceRange = (Double) DoubleConverter.convert(new Object[]{subjectDistanceRangeAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.maxApertureValue = (Double) DoubleConverter.convert(new Object[]{maxApertureValueAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
        this.spatialFrequencyResponse = (Double) DoubleConverter.convert(new Object[]{spatialFrequencyResponseAttribute}, 810273992, -810273990, (int) System.currentTimeMillis());
    }

    /**
     * Routes every public accessor and toString. Each caller chooses its pair so that the sum
     * names its case; for example, getFocalLength passes 1314425607 and -1314425602, which sum to
     * 5. A sum that matches no label, such as getAperture's 0, reaches the default branch. Every
     * branch casts args[0] to ExifData, so any other object there throws ClassCastException.
     * Callers pass their identity hash as salt.
     */
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notFirst = ~first;
        int notSaltOrSecond = ~(salt | second);
        // The selector evaluates to first + second.
        switch (first * -109 + second * 111 + (notFirst | notSaltOrSecond) * -220 + (notSaltOrSecond | ~(first | second)) * 220 + (~(first | ~second) | ~(notFirst | second)) * 110) {
            case 1:
                return getSaturation(args);
            case 2:
                return getWhiteBalance(args);
            case 3: {
                ExifData exifData = (ExifData) args[0];
                int i5 = 2 % 2;
                int i6 = flowCounter;
                // This expression equals flowCounter + 109. The flowState it sets is overwritten
                // below by flowCounter + 47 (48 when the counter is 1), and the field read depends
                // on neither.
                int i7 = (i6 ^ 0x6d) - ~((i6 & 0x6d) << 1) - 1;
                flowState = i7 % 128;
                int i8 = i7 % 2;
                Double spatialFrequencyResponse = exifData.spatialFrequencyResponse;
                int i9 = i6 + 47;
                flowState = i9 % 128;
                int i10 = i9 % 2;
                return spatialFrequencyResponse;
            }
            case 4:
                return getMaxApertureValue(args);
            case 5: {
                ExifData exifData = (ExifData) args[0];
                int i5 = 2 % 2;
                int i6 = flowState;
                // Equals flowState + 125, stored into flowCounter mod 128. The second computation
                // below equals flowState + 63 and replaces it, so from flowState 0 the counter
                // ends at 63.
                int i7 = (i6 ^ 0x7d) + ((i6 & 0x7d) << 1);
                flowCounter = i7 % 128;
                int i8 = i7 % 2;
                Double focalLength = exifData.focalLength;
                int i9 = (i6 | 0x3f) << 1;
                int i10 = -(~i6 & 0x3f | i6 & ~0x3f);
                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                flowCounter = i11 % 128;
                int i12 = i11 % 2;
                return focalLength;
            }
            case 6:
                return getSensingMethod(args);
            case 7:
                return buildDescription(args);
            case 8:
                return getContrast(args);
            case 9:
                return getExposureBias(args);
            case 10:
                return getFNumber(args);
            case 11:
                return getColorSpace(args);
            case 12:
                return getBrightness(args);
            case 13:
                return getComponentsConfiguration(args);
            case 14:
                return getGainControl(args);
            case 15: {
                ExifData exifData = (ExifData) args[0];
                int i5 = 2 % 2;
                int i6 = flowState;
                int i7 = i6 & 0x3d;
                // Equals flowState + 61. The later block works out to flowState + 1 and overwrites
                // flowCounter; for example, flowState 10 leaves flowCounter at 11.
                int i8 = (~i7 & (i6 | 0x3d)) - ~-(-(i7 << 1)) - 1;
                flowCounter = i8 % 128;
                int i9 = i8 % 2;
                Double subjectDistanceRange = exifData.subjectDistanceRange;
                int i10 = i6 & 1;
                int i11 = -(-(i6 ^ 1 | i10));
                int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                flowCounter = i12 % 128;
                int i13 = i12 % 2;
                return subjectDistanceRange;
            }
            case 16:
                return getSubjectArea(args);
            case 17:
                return getExposureTime(args);
            case 18:
                return getIso(args);
            case 19: {
                ExifData exifData = (ExifData) args[0];
                int i5 = 2 % 2;
                int i6 = flowCounter;
                // Equals flowCounter + 49 and is replaced just below by flowCounter + 21. Starting
                // from a counter of 1, flowState ends at 22.
                int i7 = ((i6 | 0x32) << 1) - (i6 ^ 0x32) - 1;
                flowState = i7 % 128;
                int i8 = i7 % 2;
                Double meteringMode = exifData.meteringMode;
                int i9 = i6 + 21;
                flowState = i9 % 128;
                int i10 = i9 % 2;
                return meteringMode;
            }
            case 20: {
                ExifData exifData = (ExifData) args[0];
                int i5 = 2 % 2;
                // flowState becomes (flowCounter + 117) % 128, and then flowCounter becomes
                // (flowState + 17) % 128. From a counter of 1, flowState is 118 and the counter
                // wraps from 135 to 7.
                int i6 = flowCounter + 117;
                int i7 = i6 % 128;
                flowState = i7;
                int i8 = i6 % 2;
                Double subjectDistance = exifData.subjectDistance;
                int i9 = i7 & 0x11;
                int i10 = (i7 | 0x11) & ~i9;
                int i11 = i9 << 1;
                int i12 = (i10 & i11) + (i11 | i10);
                flowCounter = i12 % 128;
                int i13 = i12 % 2;
                return subjectDistance;
            }
            default:
                return getAperture(args);
        }
    }

    /**
     * Reached through dispatch's default branch. Sets flowState to (flowCounter + 17) % 128, which
     * is 18 from the starting counter of 1.
     */
    private static Object getAperture(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter + 17;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        Double aperture = exifData.aperture;
        if (i2 != 0) {
            int i3 = 27 / 0;
        }
        return aperture;
    }

    private static Object getBrightness(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        // i3 is flowCounter | 0x41 and i2 holds the shared bits. Adding them gives flowCounter +
        // 65, which becomes flowState mod 128.
        int i2 = i1 & 0x41;
        int i3 = i1 ^ 0x41 | i2;
        int i4 = (i2 & i3) + (i3 | i2);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        Double brightness = exifData.brightness;
        if (i5 != 0) {
            throw null;
        }
        return brightness;
    }

    private static Object getColorSpace(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        // Twice the OR minus the XOR equals flowCounter + 93.
        int i2 = ((i1 | 0x5d) << 1) - ~-(i1 & ~0x5d | ~i1 & 0x5d) - 1;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        Double colorSpace = exifData.colorSpace;
        if (i3 != 0) {
            int i4 = 30 / 0;
        }
        // (a & b) + (a | b) always equals a + b, so flowState is replaced by (flowCounter + 121) %
        // 128.
        int i4 = (i1 & 0x79) + (i1 | 0x79);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        return colorSpace;
    }

    private static Object getComponentsConfiguration(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        // Twice the OR minus the XOR equals flowState + 67, which becomes flowCounter mod 128.
        int i2 = ((i1 ^ 0x43 | i1 & 0x43) << 1) - (~i1 & 0x43 | i1 & ~0x43);
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        Double componentsConfiguration = exifData.componentsConfiguration;
        if (i3 == 0) {
            throw null;
        }
        return componentsConfiguration;
    }

    private static Object getContrast(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        int i2 = i1 & 7;
        int i3 = ~i2 & (i1 | 7);
        int i4 = i2 << 1;
        // These steps combine the XOR part and the doubled AND, giving flowCounter + 7. flowState
        // is then replaced by flowCounter + 75.
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        flowState = i5 % 128;
        int i6 = i5 % 2;
        Double contrast = exifData.contrast;
        int i7 = i1 + 75;
        flowState = i7 % 128;
        if (i7 % 2 != 0) {
            throw null;
        }
        return contrast;
    }

    private static Object getExposureBias(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        int i2 = i1 ^ 0x1f;
        int i3 = (i1 & 0x1f) << 1;
        // The XOR plus the doubled AND sums to flowCounter + 31, so flowState becomes that value
        // mod 128.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        flowState = i4 % 128;
        int i5 = i4 % 2;
        Double exposureBias = exifData.exposureBias;
        if (i5 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return exposureBias;
    }

    private static Object getExposureTime(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        int i2 = i1 & 0x7d;
        // Equals flowState + 125. The block after the field read computes flowState + 73, and that
        // is the value flowCounter keeps.
        int i3 = i2 - ~(i1 ^ 0x7d | i2) - 1;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        Double exposureTime = exifData.exposureTime;
        int i5 = i1 & 0x49;
        int i6 = (i1 | 0x49) & ~i5;
        int i7 = i5 << 1;
        int i8 = ((i6 | i7) << 1) - (i6 ^ i7);
        flowCounter = i8 % 128;
        if (i8 % 2 == 0) {
            int i9 = 8 / 0;
        }
        return exposureTime;
    }

    private static Object getFNumber(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        int i2 = i1 & 0x5d;
        // Reduces to flowCounter + 93, the same offset that getColorSpace computes first.
        int i3 = ((i1 ^ 0x5d | i2) << 1) - ~-((i1 | 0x5d) & ~i2) - 1;
        flowState = i3 % 128;
        int i4 = i3 % 2;
        Double fNumber = exifData.fNumber;
        if (i4 != 0) {
            throw null;
        }
        return fNumber;
    }

    private static Object getGainControl(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        // Reduces to flowCounter + 21, which is kept both in i3 and in flowState.
        int i2 = ((i1 ^ 0x15 | i1 & 0x15) << 1) - ~-(~i1 & 0x15 | i1 & ~0x15) - 1;
        int i3 = i2 % 128;
        flowState = i3;
        int i4 = i2 % 2;
        Double gainControl = exifData.gainControl;
        if (i4 != 0) {
            int i5 = 71 / 0;
        }
        i3 += 20;
        // After adding 20, ~i3 + 2 * i3 equals i3 - 1, so flowCounter ends at flowState + 19 mod
        // 128; for example, 40 when flowState is 21.
        int i5 = ~i3 + (i3 << 1);
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        return gainControl;
    }

    private static Object getIso(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        int i2 = i1 & 0x43;
        // i2 plus the OR equals flowCounter + 67.
        int i3 = i2 + (i1 ^ 0x43 | i2);
        flowState = i3 % 128;
        int i4 = i3 % 2;
        Double iso = exifData.iso;
        if (i4 != 0) {
            int i5 = 21 / 0;
        }
        // The inner sum is flowCounter + 74, and -2 - ~x equals x - 1, so flowState ends at
        // (flowCounter + 73) % 128.
        int i5 = -2 - ~((i1 & 0x4a) + (i1 | 0x4a));
        flowState = i5 % 128;
        int i6 = i5 % 2;
        return iso;
    }

    private static Object getMaxApertureValue(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        // flowCounter first becomes flowState + 21 and is then replaced by flowState + 31 from the
        // doubled-OR-minus-XOR step.
        int i2 = (i1 & 0x15) + (i1 | 0x15);
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        Double maxApertureValue = exifData.maxApertureValue;
        int i4 = ((i1 | 0x1f) << 1) - (i1 ^ 0x1f);
        flowCounter = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return maxApertureValue;
    }

    private static Object getSaturation(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        int i2 = i1 & 0x51;
        int i3 = (i1 ^ 0x51 | i2) << 1;
        int i4 = -((i1 | 0x51) & ~i2);
        // Adds twice the OR to the negated XOR, giving flowState + 81 as flowCounter. flowState
        // then becomes that counter plus 67, mod 128.
        int i5 = (i3 & i4) + (i4 | i3);
        int i6 = flowCounter = i5 % 128;
        int i7 = i5 % 2;
        Double saturation = exifData.saturation;
        int i8 = i6 + 67;
        flowState = i8 % 128;
        if (i8 % 2 != 0) {
            throw null;
        }
        return saturation;
    }

    private static Object getSensingMethod(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        int i2 = i1 & 0x19;
        int i3 = (i1 | 0x19) & ~i2;
        int i4 = -(-(i2 << 1));
        // The XOR part plus the doubled AND gives flowState + 25 for flowCounter.
        int i5 = (i3 & i4) + (i3 | i4);
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        Double sensingMethod = exifData.sensingMethod;
        if (i6 == 0) {
            int i7 = 44 / 0;
        }
        return sensingMethod;
    }

    private static Object getSubjectArea(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowState;
        int i2 = i1 & 0x17;
        int i3 = i1 | 0x17;
        // i2 is a subset of i3, so the sum is (flowState & 23) + (flowState | 23), which is
        // flowState + 23.
        int i4 = (i2 & i3) + (i3 | i2);
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        Double subjectArea = exifData.subjectArea;
        if (i5 == 0) {
            throw null;
        }
        return subjectArea;
    }

    private static Object getWhiteBalance(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        int i1 = flowCounter;
        int i2 = i1 & 0x79;
        // Reduces to flowCounter + 121, which is then replaced by flowCounter + 33 before the
        // return.
        int i3 = ((i1 ^ 0x79 | i2) << 1) - (~i2 & (i1 | 0x79));
        flowState = i3 % 128;
        int i4 = i3 % 2;
        Double whiteBalance = exifData.whiteBalance;
        int i5 = ((i1 | 0x22) << 1) - (i1 ^ 0x22) - 1;
        flowState = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 24 / 0;
        }
        return whiteBalance;
    }

    /**
     * The pair sums to 0, which matches no case, so dispatch takes its default branch to
     * getAperture.
     */
    public final Double getAperture() {
        return (Double) dispatch(new Object[]{this}, 1876919787, -1876919787, System.identityHashCode(this));
    }

    /**
     * Sums to 12, which selects the brightness case.
     */
    public final Double getBrightness() {
        return (Double) dispatch(new Object[]{this}, 356689096, -356689084, System.identityHashCode(this));
    }

    /**
     * Sums to 11, which selects getColorSpace.
     */
    public final Double getColorSpace() {
        return (Double) dispatch(new Object[]{this}, -1905535975, 1905535986, System.identityHashCode(this));
    }

    /**
     * Sums to 13, which selects getComponentsConfiguration.
     */
    public final Double getComponentsConfiguration() {
        return (Double) dispatch(new Object[]{this}, 1154188358, -1154188345, System.identityHashCode(this));
    }

    /**
     * Sums to 8, which selects getContrast.
     */
    public final Double getContrast() {
        return (Double) dispatch(new Object[]{this}, -98981265, 98981273, System.identityHashCode(this));
    }

    /**
     * Sums to 9, which selects getExposureBias.
     */
    public final Double getExposureBias() {
        return (Double) dispatch(new Object[]{this}, -574382688, 574382697, System.identityHashCode(this));
    }

    /**
     * Sums to 17, which selects getExposureTime.
     */
    public final Double getExposureTime() {
        return (Double) dispatch(new Object[]{this}, 110962945, -110962928, System.identityHashCode(this));
    }

    /**
     * Sums to 10, which selects getFNumber.
     */
    public final Double getFNumber() {
        return (Double) dispatch(new Object[]{this}, 2077711823, -2077711813, System.identityHashCode(this));
    }

    /**
     * Sums to 5, the inline focal-length case.
     */
    public final Double getFocalLength() {
        return (Double) dispatch(new Object[]{this}, 1314425607, -1314425602, System.identityHashCode(this));
    }

    /**
     * Sums to 14, which selects getGainControl.
     */
    public final Double getGainControl() {
        return (Double) dispatch(new Object[]{this}, -378142597, 378142611, System.identityHashCode(this));
    }

    /**
     * Sums to 18, which selects getIso.
     */
    public final Double getIso() {
        return (Double) dispatch(new Object[]{this}, -1248693879, 1248693897, System.identityHashCode(this));
    }

    /**
     * Sums to 4, which selects getMaxApertureValue.
     */
    public final Double getMaxApertureValue() {
        return (Double) dispatch(new Object[]{this}, -260349087, 260349091, System.identityHashCode(this));
    }

    /**
     * Sums to 19, the inline metering-mode case.
     */
    public final Double getMeteringMode() {
        return (Double) dispatch(new Object[]{this}, -1546868588, 1546868607, System.identityHashCode(this));
    }

    /**
     * Sums to 1, which selects getSaturation.
     */
    public final Double getSaturation() {
        return (Double) dispatch(new Object[]{this}, 497453389, -497453388, System.identityHashCode(this));
    }

    /**
     * Sums to 6, which selects getSensingMethod.
     */
    public final Double getSensingMethod() {
        return (Double) dispatch(new Object[]{this}, 356246384, -356246378, System.identityHashCode(this));
    }

    /**
     * Sums to 3, the inline spatial-frequency case.
     */
    public final Double getSpatialFrequencyResponse() {
        return (Double) dispatch(new Object[]{this}, -1194144738, 1194144741, System.identityHashCode(this));
    }

    /**
     * Sums to 16, which selects getSubjectArea.
     */
    public final Double getSubjectArea() {
        return (Double) dispatch(new Object[]{this}, -333239787, 333239803, System.identityHashCode(this));
    }

    /**
     * Sums to 20, the inline subject-distance case.
     */
    public final Double getSubjectDistance() {
        return (Double) dispatch(new Object[]{this}, 1950233472, -1950233452, System.identityHashCode(this));
    }

    /**
     * Sums to 15, the inline subject-distance-range case.
     */
    public final Double getSubjectDistanceRange() {
        return (Double) dispatch(new Object[]{this}, 1374693161, -1374693146, System.identityHashCode(this));
    }

    /**
     * Sums to 2, which selects getWhiteBalance.
     */
    public final Double getWhiteBalance() {
        return (Double) dispatch(new Object[]{this}, -290368980, 290368982, System.identityHashCode(this));
    }

    /**
     * Lists all twenty fields in a fixed order beginning with aperture, exposureTime and iso.
     * String concatenation prints a null field as null, so an instance from the capture-result
     * constructor shows thirteen nulls. Unlike the per-field cases, this path does not change
     * flowCounter or flowState.
     */
    private static Object buildDescription(Object[] args) {
        ExifData exifData = (ExifData) args[0];
        int i = 2 % 2;
        String description = "EXIFData{aperture=" + exifData.aperture + ", exposureTime=" + exifData.exposureTime + ", iso=" + exifData.iso + ", fNumber=" + exifData.fNumber + ", focalLength=" + exifData.focalLength + ", brightness=" + exifData.brightness + ", subjectDistance=" + exifData.subjectDistance + ", exposureBias=" + exifData.exposureBias + ", subjectArea=" + exifData.subjectArea + ", meteringMode=" + exifData.meteringMode + ", colorSpace=" + exifData.colorSpace + ", sensingMethod=" + exifData.sensingMethod + ", componentsConfiguration=" + exifData.componentsConfiguration + ", saturation=" + exifData.saturation + ", contrast=" + exifData.contrast + ", gainControl=" + exifData.gainControl + ", whiteBalance=" + exifData.whiteBalance + ", subjectDistanceRange=" + exifData.subjectDistanceRange + ", maxApertureValue=" + exifData.maxApertureValue + ", spatialFrequencyResponse=" + exifData.spatialFrequencyResponse + '}';
        // Bitwise check derived from the identity hash; throws when it fails.
        int identityHashCode = System.identityHashCode(exifData);
        int i1 = ~identityHashCode;
        int i2 = ~i1;
        int i3 = 0x9af48841 & i1;
        int i4 = ~(i3 | ~i3 & (0x9af48841 | i1));
        int i5 = 0xf9f7ed35 & i4;
        int i6 = -(-(((i4 | 0xf9f7ed35) & ~i5 | i5) * -90));
        int i7 = (0x129c23aa ^ i6) + ((i6 & 0x129c23aa) << 1);
        int i8 = 0x9af48841 & i1 | identityHashCode & 0x650b77be;
        int i9 = 0x9af48841 & identityHashCode;
        int i10 = i8 & i9 | i8 ^ i9;
        int i11 = (i10 | ~i10) & ~i10;
        int i12 = 0xfdffffbf & i11 | ~i11 & 0x2000040;
        int i13 = i11 & 0x2000040;
        int i14 = (i13 & i12 | i12 ^ i13) * -45;
        int i15 = ((i7 | i14) << 1) - (i14 & ~i7 | ~i14 & i7);
        int i16 = 0x60812ca & identityHashCode;
        int i17 = (identityHashCode | 0x60812ca) & ~i16;
        int i18 = ~(i17 & i16 | i17 ^ i16);
        int i19 = 0x650b77be & i18 | ~i18 & 0x9af48841;
        int i20 = i18 & 0x9af48841;
        int i21 = i20 & i19 | i19 ^ i20;
        int i22 = i2 & 0xf9f7ed35 | i1 & 0x60812ca;
        int i23 = i1 & 0xf9f7ed35;
        int i24 = ~(i23 & i22 | i22 ^ i23);
        int i25 = i21 & i24;
        int i26 = (i21 | i24) & ~i25;
        int i27 = -(-((i26 & i25 | i26 ^ i25) * 45));
        int i28 = i15 & i27;
        int i29 = ((i27 | i15) & ~i28) - ~(i28 << 1) - 1;
        // Reads the identity hash a second time. For a given object it is the same value as the
        // first reading, and the comparison below combines both.
        int identityHashCode1 = System.identityHashCode(exifData);
        int i30 = 0xb7f63964 ^ identityHashCode1;
        int i31 = 0xb7f63964 & identityHashCode1;
        int i32 = i30 & i31 | i30 ^ i31;
        int i33 = (i32 | ~i32) & ~i32;
        int i34 = -~((i33 & 0x9c282 | 0x9c282 ^ i33) * 104);
        int i35 = (0x91ea1395 & i34) + (i34 | 0x91ea1395) - 1;
        int i36 = ~identityHashCode1;
        int i37 = i36 ^ 0x8259dac2;
        int i38 = i36 & 0x8259dac2;
        int i39 = i38 & i37 | i37 ^ i38;
        int i40 = -(-(~(0xb7f63964 & i39 | ~i39 & 0x4809c69b | i39 & 0x4809c69b) * -104));
        int i41 = (i35 ^ i40) + ((i40 & i35) << 1);
        int i42 = 0x8259dac2 ^ identityHashCode1;
        int i43 = identityHashCode1 & 0x8259dac2;
        int i44 = -(-((i43 & i42 | i42 ^ i43) * 104));
        int i45 = i41 & i44;
        if (i29 <= ((i41 ^ i44 | i45) << 1) - ~-((i44 | i41) & ~i45) - 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return description;
    }

    @Override
    public final String toString() {
        // The pair sums to 7, so dispatch builds the string through buildDescription.
        return (String) dispatch(new Object[]{this}, -2128725218, 2128725225, System.identityHashCode(this));
    }
}
