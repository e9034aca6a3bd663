/*
 * Evaluates text formulas against camera readings and configuration values to produce a few
 * boolean flags and a scale, plus two time-based checks. Each formula runs on its own expression
 * chain made by buildShapeChain, which registers the comparison and logical operators, the
 * histogram lookup functions and two fixed variables. evaluate loads the current state into the
 * chain as variables just before each run. applyConfig, setCachedValue, setFrameSource and
 * setThresholdF feed state in. takeSnapshot then computes the derived values in a fixed order and
 * freezes them into a CaptureMetrics, which describe renders as text.
 */
package com.jallelor.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.sdk.cameray.CameraCallback;
import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.core.NumberFormatter;
import com.jallelor.sdk.utils.MathHelper;
import com.jallelor.sdk.utils.Smoother;

public class SignalEstimator {
    private ShapeChain shapeD;
    private ShapeChain shapeB;
    private ShapeChain shapeE;
    private ShapeChain shapeC;
    private ShapeChain shapeA;
    private ShapeChain shapeG;
    private ShapeChain shapeI;
    private ShapeChain shapeH;
    /**
     * Histogram used by the "h" lookup; it stays null until setFrameSource is called, and until
     * then the lookups return -1.
     */
    private ColorHistogram frameSource;
    /**
     * Copy of frameSource taken by resetFilters; the "ho" lookup reads it first and falls back to
     * frameSource.
     */
    private ColorHistogram lastFrame;
    /**
     * Fed by updateLux with formula results that pass its range check; its smoothed value becomes
     * the "c" variable and the log2 base of getElapsed.
     */
    private final Smoother filterA;
    private final Smoother filterB;
    /**
     * Stays null until resetFilters runs; while null, "so" falls back to filterB's current value.
     */
    private Double cachedValue;
    /**
     * This field and the four after it get the same defaults that applyConfig uses when a value is
     * absent, so a fresh instance and one given an empty update end up with the same numbers.
     */
    private double minRatio;
    private double offsetX;
    private double flagValue;
    private double limitValue;
    private double maxValue;
    private double lastValue;
    /**
     * Last update passed to applyConfig; createSnapshot copies fourteen of its values into the
     * snapshot, or nulls while none has been applied.
     */
    private ExifData pendingConfig;
    /**
     * These three flags record whether applyConfig received a value before the default replaced
     * it, so the snapshot can tell a real 100, 1.8 or 0.01 from a default.
     */
    private boolean wasSet;
    private boolean wasLimited;
    private boolean wasReset;
    /**
     * Refreshed at the start of every takeSnapshot, so "e" in later formulas of the same snapshot
     * sees the new value.
     */
    private double timeA;
    /**
     * Exposed to formulas as "v"; takeSnapshot sets it and may then replace it with shapeA's
     * result.
     */
    private double valueC;
    /**
     * Exposed as "vo"; takeSnapshot sets it to the base value and resetFilters sets it to valueC.
     */
    private double previousValue;
    private boolean isReady;
    private boolean isActive;
    private boolean isFlagged;
    private double scale;
    private boolean updateReady;
    private boolean durationReached;
    private double elapsedTime;
    /**
     * Null until the first takeSnapshot, which describe treats as nothing to report.
     */
    private CaptureMetrics snapshot;
    private final Context context;
    private final CameraCallback settings;
    private final LabelSource labels;

    // Entry point used by the evaluator lambdas and other callers; the selector is derived from the first two keys.
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        // The switch value mixes first, second and salt with bitwise and arithmetic terms; any
        // result outside 1 to 21 falls to the default case, which builds a new chain.
        int notSalt = ~salt;
        int notSecond = ~second;
        Object result;
        try {
            switch (first * 758 + second * -756 + (first | notSalt) * -757 + ~(notSecond | first | salt) * 1514
                    + (~(first | second | salt) | (~(notSalt | notSecond) | ~(~first | notSecond))) * 757) {
                case 1:
                    result = clampArguments((String) args[0], (ShapeChain.Point) args[1]);
                    break;
                case 2:
                    result = greaterThan(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                case 3:
                    result = ((SignalEstimator) args[0]).evaluate((ShapeChain) args[1], (String) args[2]);
                    break;
                case 4:
                    result = ((SignalEstimator) args[0]).getTimeA();
                    break;
                case 5:
                    result = ((SignalEstimator) args[0]).getFilterBValue();
                    break;
                case 6:
                    result = lessOrEqual(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                case 7:
                    result = ((SignalEstimator) args[0]).getFilterAValue();
                    break;
                case 8:
                    result = ((SignalEstimator) args[0]).getCachedOrCurrentValue();
                    break;
                case 9:
                    result = ((SignalEstimator) args[0]).describe();
                    break;
                case 10:
                    result = ((SignalEstimator) args[0]).scaleValue(((Number) args[1]).doubleValue());
                    break;
                case 11:
                    result = ((SignalEstimator) args[0]).getSettingsFactor();
                    break;
                case 12:
                    result = ((SignalEstimator) args[0]).clampValue(((Number) args[1]).doubleValue());
                    break;
                case 13:
                    result = greaterOrEqual(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                case 14:
                    result = ((SignalEstimator) args[0]).evaluateClamp((String) args[1], (ShapeChain.Point) args[2]);
                    break;
                case 15:
                    result = logicalOr(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                case 16:
                    result = logicalAnd(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                case 17:
                    ((SignalEstimator) args[0]).initialize();
                    // The void cases return null so every path assigns result.
                    result = null;
                    break;
                case 18:
                    ((SignalEstimator) args[0]).updateLux();
                    result = null;
                    break;
                case 19:
                    result = ((SignalEstimator) args[0]).evaluateScale((String) args[1], (ShapeChain.Point) args[2]);
                    break;
                case 20:
                    result = ((SignalEstimator) args[0]).getElapsed();
                    break;
                case 21:
                    result = lessThan(((Number) args[0]).doubleValue(), ((Character) args[1]).charValue(),
                            ((Number) args[2]).doubleValue());
                    break;
                default:
                    result = ((SignalEstimator) args[0]).buildShapeChain();
                    break;
            }
        } catch (EstimatorException e) {
            // sneakyThrow rethrows the checked EstimatorException unchanged, so callers of
            // dispatch can receive it even though the method declares no checked exceptions.
            throw sneakyThrow(e);
        }
        return result;
    }

    /**
     * All fields must be set before initialize, because buildShapeChain reads lastValue (0.0 here)
     * into "F" and its lambdas call back into this instance.
     */
    SignalEstimator(Context context, LabelSource labels, CameraCallback settings) {
        filterA = new Smoother(0.4);
        filterB = new Smoother(0.4);
        cachedValue = null;
        minRatio = 0.01;
        offsetX = 0.0;
        flagValue = 0.0;
        limitValue = 1.8;
        maxValue = 100.0;
        lastValue = 0.0;
        pendingConfig = null;
        wasSet = false;
        wasLimited = false;
        wasReset = false;
        timeA = 0.0;
        valueC = 0.0;
        previousValue = 0.0;
        isReady = false;
        isActive = false;
        isFlagged = false;
        scale = 1.0;
        updateReady = false;
        durationReached = false;
        elapsedTime = 0.0;
        snapshot = null;
        this.context = context;
        this.settings = settings;
        this.labels = labels;
        initialize();
    }

    /**
     * The name is ignored; three successive reads from the same point are passed to
     * MathHelper.invoke in the order they were read, and the Double it returns is unboxed.
     */
    private static double clampArguments(String name, ShapeChain.Point point) {
        double first = nextArgument(point);
        double second = nextArgument(point);
        double third = nextArgument(point);
        return ((Double) MathHelper.invoke(new Object[]{first, second, third}, 2106342576, -2106342575,
                (int) System.currentTimeMillis())).doubleValue();
    }

    /**
     * Reads one numeric argument for a formula function from the point and unboxes it.
     */
    private static double nextArgument(ShapeChain.Point point) {
        return ((Double) ShapeChain.Point.invoke(new Object[]{point}, -406194086, 406194086,
                System.identityHashCode(point))).doubleValue();
    }

    /**
     * The operator symbol is ignored in this and the next five helpers; results are 1.0 for true
     * and 0.0 for false, so formulas can chain them with & and |.
     */
    private static double greaterThan(double left, char symbol, double right) {
        if (left > right) {
            return 1.0;
        }
        return 0.0;
    }

    private static double lessThan(double left, char symbol, double right) {
        if (left < right) {
            return 1.0;
        }
        return 0.0;
    }

    private static double greaterOrEqual(double left, char symbol, double right) {
        if (left >= right) {
            return 1.0;
        }
        return 0.0;
    }

    private static double lessOrEqual(double left, char symbol, double right) {
        if (left <= right) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Only an exact 1.0 counts as true, so 0.5 & 1 gives 0.0.
     */
    private static double logicalAnd(double left, char symbol, double right) {
        if (1.0 == left && 1.0 == right) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Returns 1.0 when either side is exactly 1.0; 2 | 0 gives 0.0.
     */
    private static double logicalOr(double left, char symbol, double right) {
        if (1.0 != left && 1.0 != right) {
            return 0.0;
        }
        return 1.0;
    }

    /**
     * The result may be null, and getElapsed, clampValue, scaleValue and resetFilters treat null
     * as "no value".
     */
    private static Double smoothedValue(Smoother smoother) {
        return (Double) Smoother.invoke(new Object[]{smoother}, 1580937657, -1580937657,
                System.identityHashCode(smoother));
    }

    /**
     * Passes both the possibly null value and the fallback to MathHelper.invoke and unboxes its
     * Double result.
     */
    private static double orDefault(Double value, double fallback) {
        return ((Double) MathHelper.invoke(new Object[]{value, fallback}, -1446073653, 1446073653,
                (int) System.currentTimeMillis())).doubleValue();
    }

    /**
     * The integer from the histogram op is divided by 255.0, so 255 maps to 1.0 and 51 to 0.2.
     */
    private static double histogramValue(ColorHistogram histogram, double position) {
        return ((Integer) ColorHistogram.dispatchHistogramOp(new Object[]{histogram, position}, -1562949360, 1562949360,
                System.identityHashCode(histogram))).intValue() / 255.0;
    }

    private static String formatValue(double value) {
        return (String) NumberFormatter.invoke(new Object[]{Double.valueOf(value)}, 1174858091, -1174858090,
                (int) System.currentTimeMillis());
    }

    /**
     * Resolves a text from labels using the two keys; takeSnapshot, updateLux, tryUpdate and
     * updateDuration run these texts as formulas, and describe prints them.
     */
    private String label(int first, int second) {
        return (String) LabelSource.invoke(new Object[]{labels}, first, second, System.identityHashCode(labels));
    }

    /**
     * Uses the chain that is returned, not the one passed in, which is why every caller reassigns
     * the result.
     */
    private ShapeChain setVariable(ShapeChain chain, String name, double value) {
        return (ShapeChain) ShapeChain.invoke(new Object[]{chain, name, value}, 93459818, -93459818,
                System.identityHashCode(chain));
    }

    /**
     * A null factor from settings becomes 1.0, the neutral value for the "z" variable.
     */
    private double getSettingsFactor() {
        Number factor = settings.getFactor();
        if (factor == null) {
            return 1.0;
        }
        return factor.doubleValue();
    }

    // Loads the current values into the chain's variables and evaluates the given formula.
    private double evaluate(ShapeChain chain, String formula) throws EstimatorException {
        // The getters run at call time, so each formula sees the filter and cached values as they
        // stand at that moment; EvaluationException is wrapped so callers deal with a single
        // exception type.
        double result;
        try {
            ShapeChain current = setVariable(chain, "a", offsetX);
            current = setVariable(current, "c", getFilterAValue());
            current = setVariable(current, "e", timeA);
            current = setVariable(current, "i", maxValue);
            current = setVariable(current, "n", limitValue);
            current = setVariable(current, "s", getFilterBValue());
            current = setVariable(current, "so", getCachedOrCurrentValue());
            current = setVariable(current, "t", minRatio);
            current = setVariable(current, "v", valueC);
            current = setVariable(current, "vo", previousValue);
            current = setVariable(current, "z", getSettingsFactor());
            result = ((Double) ShapeChain.invoke(new Object[]{current, formula}, 1715876084, -1715876079,
                    System.identityHashCode(current))).doubleValue();
        } catch (EvaluationException e) {
            throw new EstimatorException(e);
        }
        return result;
    }

    /**
     * Every registration returns a chain that must replace the previous one; the six operators
     * share one selector and the three functions share another.
     */
    private ShapeChain buildShapeChain() {
        ShapeChain chain = new ShapeChain();
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain, "clamp",
                (ShapeChain.Evaluator) (name, point) -> clampArguments(name, point)},
                -23581354, 23581361, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('>', 10, 10, 66, false,
                (left, symbol, right) -> greaterThan(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('<', 10, 10, 66, false,
                (left, symbol, right) -> lessThan(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('&', 5, 5, 66, false,
                (left, symbol, right) -> logicalAnd(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('|', 5, 5, 66, false,
                (left, symbol, right) -> logicalOr(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('\u00a3', 10, 10, 66, false,
                (left, symbol, right) -> greaterOrEqual(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain,
                new ShapeChain.Operator('\u20ac', 10, 10, 66, false,
                (left, symbol, right) -> lessOrEqual(left, symbol, right))},
                -1412263366, 1412263369, System.identityHashCode(chain));
        // "h" and "ho" call back into this instance, so a chain reads frameSource, lastFrame,
        // filterB and cachedValue as they are when the formula runs.
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain, "h",
                (ShapeChain.Evaluator) (name, point) -> evaluateClamp(name, point)},
                -23581354, 23581361, System.identityHashCode(chain));
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain, "ho",
                (ShapeChain.Evaluator) (name, point) -> evaluateScale(name, point)},
                -23581354, 23581361, System.identityHashCode(chain));
        // "A" and "F" are set only here, so they hold their values from build time; a later
        // setThresholdF changes "F" only after initialize rebuilds the chains.
        chain = (ShapeChain) ShapeChain.invoke(new Object[]{chain, "A",
                ((Double) BitmapUtils.dispatchImageOp(new Object[0], -1826294848, 1826294849,
                (int) System.currentTimeMillis())).doubleValue()},
                466642163, -466642151, System.identityHashCode(chain));
        chain = setVariable(chain, "F", lastValue);
        return chain;
    }

    /**
     * The name is ignored; one argument is read from the point and used as the histogram position.
     */
    private double evaluateClamp(String name, ShapeChain.Point point) {
        return clampValue(nextArgument(point));
    }

    private double evaluateScale(String name, ShapeChain.Point point) {
        return scaleValue(nextArgument(point));
    }

    /**
     * Replaces all eight chains, resetting any variables set on them since they were built, such
     * as "F".
     */
    private void initialize() {
        shapeE = buildShapeChain();
        shapeD = buildShapeChain();
        shapeC = buildShapeChain();
        shapeB = buildShapeChain();
        shapeA = buildShapeChain();
        shapeI = buildShapeChain();
        shapeH = buildShapeChain();
        shapeG = buildShapeChain();
    }

    // Feeds the evaluated reading into the first filter when it lies within range.
    private void updateLux() throws EstimatorException {
        double value = evaluate(shapeG, label(-1278973425, 1278973440));
        // The reading is dropped when it is below 0, above 100000, or when minRatio exceeds 10;
        // for example, 250 with the default minRatio of 0.01 is passed on.
        if (!(value < 0.0) && !(value > 100000.0) && !(minRatio > 10.0)) {
            Smoother.invoke(new Object[]{filterA, value}, 281376115, -281376112, System.identityHashCode(filterA));
        }
    }

    // Base-2 logarithm of limitValue squared over minRatio, or 0 when either is not positive.
    private double getTimeA() {
        // With the defaults 1.8 and 0.01, 3.24 / 0.01 = 324 and log2(324) is about 8.34.
        if (minRatio > 0.0 && limitValue > 0.0) {
            return Math.log(limitValue * limitValue / minRatio) / Math.log(2.0);
        }
        return 0.0;
    }

    /**
     * Both getters pass -1.0 as the fallback, the same marker the lookups return when they have no
     * data.
     */
    private double getFilterAValue() {
        return orDefault(smoothedValue(filterA), -1.0);
    }

    private double getFilterBValue() {
        return orDefault(smoothedValue(filterB), -1.0);
    }

    /**
     * Returns cachedValue when resetFilters has set it, otherwise filterB's current value.
     */
    private double getCachedOrCurrentValue() {
        return orDefault(cachedValue, getFilterBValue());
    }

    /**
     * log2 of filterA's smoothed value, so 400 gives about 8.64, 1 gives 0 and 0 gives negative
     * infinity; with no value yet it returns -1.
     */
    private double getElapsed() {
        Double value = smoothedValue(filterA);
        if (value == null) {
            return -1.0;
        }
        return Math.log(value) / Math.log(2.0);
    }

    /**
     * Returns -1 unless filterB holds a value and a frame source is set; otherwise the histogram
     * is read at position.
     */
    private double clampValue(double position) {
        if (smoothedValue(filterB) != null) {
            ColorHistogram histogram = frameSource;
            if (histogram != null) {
                return histogramValue(histogram, position);
            }
        }
        return -1.0;
    }

    // Same lookup as clampValue, but prefers the values kept by resetFilters().
    private double scaleValue(double position) {
        // The value only decides whether a lookup happens; the result comes from the histogram
        // alone.
        Double value = cachedValue != null ? cachedValue : smoothedValue(filterB);
        ColorHistogram histogram = lastFrame;
        if (histogram == null) {
            histogram = frameSource;
        }
        if (value != null && histogram != null) {
            return histogramValue(histogram, position);
        }
        return -1.0;
    }

    /**
     * Order matters: timeA first, then the base value, then the optional shapeA result, then the
     * filterA update, then the four flag formulas, so each step sees the values the earlier ones
     * set.
     */
    final synchronized CaptureMetrics takeSnapshot(boolean updateValue) throws EstimatorException {
        timeA = getTimeA();
        double value;
        // A flagValue of 0.0, whether left as the default or supplied by applyConfig, means the
        // value comes from filterA through getElapsed.
        if (flagValue == 0.0) {
            value = getElapsed();
        } else {
            value = flagValue;
        }
        valueC = value;
        // Both start equal, so a shapeA formula sees "v" and "vo" with the same base value.
        previousValue = value;
        if (updateValue) {
            valueC = evaluate(shapeA, label(-1114041044, 1114041044));
        }
        // filterA is updated after getElapsed has read it, so the base value uses the filter state
        // before this call's reading.
        updateLux();
        // A result counts as true only when it is exactly 1.0, which matches the 0/1 output of the
        // operators.
        isReady = evaluate(shapeD, label(1861743445, -1861743442)) == 1.0;
        isActive = evaluate(shapeE, label(-593037731, 593037740)) == 1.0;
        isFlagged = evaluate(shapeC, label(1233800180, -1233800170)) == 1.0;
        scale = evaluate(shapeB, label(1150874198, -1150874197));
        snapshot = createSnapshot();
        return snapshot;
    }

    /**
     * The caller already holds the lock on this instance, and Java monitors are reentrant, so the
     * nested synchronized call does not block.
     */
    private synchronized CaptureMetrics createSnapshot() {
        ExifData config;
        // The argument order must match the CaptureMetrics constructor; the two lookups are
        // sampled at position 0.5, and the second argument comes from the same image op that set
        // "A".
        return new CaptureMetrics(
                lastValue,
                ((Double) BitmapUtils.dispatchImageOp(new Object[0], -1826294848, 1826294849,
                        (int) System.currentTimeMillis())).doubleValue(),
                offsetX,
                getFilterAValue(),
                timeA,
                clampValue(0.5),
                scaleValue(0.5),
                maxValue,
                wasSet,
                limitValue,
                wasLimited,
                getFilterBValue(),
                getCachedOrCurrentValue(),
                minRatio,
                wasReset,
                valueC,
                getSettingsFactor(),
                previousValue,
                isFlagged,
                isReady,
                isActive,
                scale,
                updateReady,
                durationReached,
                elapsedTime,
                (config = pendingConfig) != null ? config.getSensingMethod() : null,
                (config = pendingConfig) != null ? config.getSaturation() : null,
                (config = pendingConfig) != null ? config.getComponentsConfiguration() : null,
                (config = pendingConfig) != null ? config.getColorSpace() : null,
                (config = pendingConfig) != null ? config.getMeteringMode() : null,
                (config = pendingConfig) != null ? config.getSubjectArea() : null,
                (config = pendingConfig) != null ? config.getExposureBias() : null,
                (config = pendingConfig) != null ? config.getSubjectDistance() : null,
                (config = pendingConfig) != null ? config.getBrightness() : null,
                (config = pendingConfig) != null ? config.getFocalLength() : null,
                (config = pendingConfig) != null ? config.getExposureTime() : null,
                (config = pendingConfig) != null ? config.getIso() : null,
                (config = pendingConfig) != null ? config.getFNumber() : null,
                (config = pendingConfig) != null ? config.getAperture() : null);
    }

    final synchronized boolean tryUpdate(long time) throws EstimatorException {
        // The long is divided by 1000.0, so 2500 becomes 2.5, and that value is bound to "p" for
        // this formula only.
        elapsedTime = time / 1000.0;
        ShapeChain chain = setVariable(shapeI, "p", elapsedTime);
        updateReady = evaluate(chain, label(49265341, -49265329)) == 1.0;
        return updateReady;
    }

    final synchronized boolean updateDuration(long timestamp) throws EstimatorException {
        // Shares elapsedTime with tryUpdate, so whichever ran last sets the "p" value shown by the
        // snapshot.
        elapsedTime = timestamp / 1000.0;
        ShapeChain chain = setVariable(shapeH, "p", elapsedTime);
        durationReached = evaluate(chain, label(-352773719, 352773727)) == 1.0;
        return durationReached;
    }

    final synchronized boolean isReady() {
        return isReady;
    }

    final synchronized boolean isActive() {
        return isActive;
    }

    final synchronized boolean isFlagged() {
        return isFlagged;
    }

    final synchronized double getScale() {
        return scale;
    }

    // Keeps the current frame and filter value for the "o" variants of the formulas.
    final synchronized void resetFilters() {
        // After this, "ho", "so" and "vo" keep these values while frameSource, filterB and valueC
        // move on.
        lastFrame = frameSource;
        cachedValue = smoothedValue(filterB);
        previousValue = valueC;
    }

    final synchronized void applyConfig(ExifData update) {
        // Each dispatch selector pulls one optional Double from the update; the presence flags are
        // recorded before orDefault replaces a null.
        offsetX = orDefault((Double) ExifData.dispatch(new Object[]{update}, 1876919787, -1876919787,
                System.identityHashCode(update)), 0.0);
        Double iso = (Double) ExifData.dispatch(new Object[]{update}, -1248693879, 1248693897,
                System.identityHashCode(update));
        wasSet = iso != null;
        maxValue = orDefault(iso, 100.0);
        Double fNumber = (Double) ExifData.dispatch(new Object[]{update}, 2077711823, -2077711813,
                System.identityHashCode(update));
        wasLimited = fNumber != null;
        limitValue = orDefault(fNumber, 1.8);
        flagValue = orDefault((Double) ExifData.dispatch(new Object[]{update}, 356689096, -356689084,
                System.identityHashCode(update)), 0.0);
        Double exposure = (Double) ExifData.dispatch(new Object[]{update}, 110962945, -110962928,
                System.identityHashCode(update));
        wasReset = exposure != null;
        minRatio = orDefault(exposure, 0.01);
        // An absent value here keeps the current lastValue instead of falling back to a constant.
        lastValue = orDefault((Double) ExifData.dispatch(new Object[]{update}, 1314425607, -1314425602,
                System.identityHashCode(update)), lastValue);
        pendingConfig = update;
    }

    final synchronized void setCachedValue(Double value) {
        // A non-null value goes to filterB through the same call updateLux uses for filterA; null
        // makes a different one-argument call on filterB.
        if (value != null) {
            Smoother.invoke(new Object[]{filterB, value}, 281376115, -281376112, System.identityHashCode(filterB));
            return;
        }
        Smoother.invoke(new Object[]{filterB}, 1609387017, -1609387015, System.identityHashCode(filterB));
    }

    /**
     * A null threshold is ignored; otherwise the float is widened to double.
     */
    final synchronized void setThresholdF(Float threshold) {
        if (threshold != null) {
            lastValue = threshold.floatValue();
        }
    }

    final synchronized void setFrameSource(ColorHistogram source) {
        frameSource = source;
    }

    final String describe() {
        // Returns an empty string until takeSnapshot has run at least once.
        if (snapshot == null) {
            return "";
        }
        String[] lines = new String[22];
        lines[0] = "<- tc: " + label(-929915542, 929915558);
        lines[1] = "<- tf: " + label(707922378, -707922376);
        lines[2] = "<- tb: " + label(2008655999, -2008655980);
        lines[3] = "<- sd: " + label(902023417, -902023403);
        lines[4] = "<- ev: " + label(-130044800, 130044811);
        lines[5] = "<- su: " + label(-1193294472, 1193294478);
        lines[6] = "<- sl: " + label(39051124, -39051119);
        lines[7] = "<- cl: " + label(-1550396841, 1550396848);
        lines[8] = "A = " + formatValue(snapshot.valueA);
        lines[9] = "F = " + formatValue(snapshot.valueF) + " z = " + formatValue(snapshot.valueZ);
        lines[10] = "a = " + formatValue(snapshot.valueLowerA);
        lines[11] = "c = " + formatValue(snapshot.valueC);
        lines[12] = "e = " + formatValue(snapshot.valueE);
        lines[13] = "h[o](0.5) = " + formatValue(snapshot.hMedian) + " [" + formatValue(snapshot.hoMedian) + "]";
        lines[14] = "i = " + formatValue(snapshot.valueI);
        lines[15] = "n = " + formatValue(snapshot.valueN);
        lines[16] = "s[o] = " + formatValue(snapshot.valueS) + " [" + formatValue(snapshot.valueSo) + "]";
        lines[17] = "t = " + formatValue(snapshot.valueT);
        lines[18] = "v[o] = " + formatValue(snapshot.valueV) + " [" + formatValue(snapshot.valueVo) + "]";
        lines[19] = "p = " + formatValue(snapshot.valueP);
        // The boolean is shown as 1 when false and 2 when true.
        lines[20] = "ld = " + (!snapshot.usesCamera2 ? 1 : 2);
        lines[21] = "-> tc = " + snapshot.flagTc + " tf = " + snapshot.flagTf + " tb = " + snapshot.flagTb
                + " sd = " + (String) NumberFormatter.invoke(new Object[]{Double.valueOf(snapshot.valueSd)},
                1481272754, -1481272754, (int) System.currentTimeMillis())
                + " su = " + snapshot.flagSu + " sl = " + snapshot.flagSl;
        return TextUtils.join("\n", lines);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
