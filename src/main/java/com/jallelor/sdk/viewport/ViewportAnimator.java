/*
 * Keeps a uniform zoom level and a normalized pan offset for a view and animates them so that a
 * given rectangle of a source image fills the view. Every public and private method packs its
 * arguments into an Object array and calls dispatch with two constants whose sum picks the
 * operation, so dispatch and the static helpers hold all the logic. fitToBounds measures the view
 * through ViewMetrics, computes target scale and offsets, and builds three 400 ms animators that
 * play together. Their update listeners write animated values back into the instance fields. The
 * two static counters are shared by all instances and are advanced by nearly every operation.
 */
package com.jallelor.sdk.viewport;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.jallelor.sdk.metrics.ViewMetrics;

import java.util.Locale;

/**
 * Holds one viewport's scale and offset; the scale fields are written as a pair, so the zoom stays
 * uniform unless a caller changes only one of them.
 */
public final class ViewportAnimator {
    // Counters that drive the branch checks spread through the operations below.
    private static int branchSeed;
    private static int branchState = 1;

    /**
     * A scale of 1 means no zoom; fitToBounds uses scaleX as the starting point of its scale
     * animation.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Offsets default to 0.5, the centre, which is also what interpolateValue returns for a scale
     * of 1.
     */
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    // Routes every operation of this class; the operation is chosen by selector + offset,
    // the last argument does not affect the choice.
    public static Object dispatch(Object[] args, int selector, int offset, int salt) {
        Object result;
        // The wrappers pass constants that cancel to small case numbers, for example 800682904 +
        // -800682898 = 6 reaches updateOffsetX and 1878783436 + -1878783436 = 0 falls to the
        // default branch for getScaleX.
        switch (selector + offset) {
            case 1:
                result = updateOffsetY(args);
                break;
            case 2:
                result = queryViewHeight(args);
                break;
            case 3: {
                // Reached from createValueAnimator; casting through Number accepts the boxed Float
                // values that it passes.
                float from = ((Number) args[0]).floatValue();
                float to = ((Number) args[1]).floatValue();
                int next = branchSeed + 43;
                branchState = next % 128;
                ValueAnimator animator;
                if (next % 2 == 0) {
                    float[] values = new float[5];
                    values[0] = from;
                    values[0] = to;
                    animator = ValueAnimator.ofFloat(values);
                } else {
                    animator = ValueAnimator.ofFloat(from, to);
                }
                // setDuration returns the same animator, so the result is the 400 ms ValueAnimator
                // itself.
                result = animator.setDuration(400L);
                break;
            }
            case 4:
                result = offsetXOf(args);
                break;
            case 5:
                result = applyScaleRatio(args);
                break;
            case 6:
                result = updateOffsetX(args);
                break;
            case 7:
                result = queryViewWidth(args);
                break;
            case 8: {
                // Reached from toString; it reads the four fields straight from the instance, not
                // through the getters.
                ViewportAnimator viewport = (ViewportAnimator) args[0];
                int next = branchState + 23;
                branchSeed = next % 128;
                // The default locale decides the decimal separator, so output such as sX=1.500 may
                // print as sX=1,500 on some devices.
                Locale locale = Locale.getDefault();
                Object[] values = new Object[4];
                values[0] = viewport.scaleX;
                values[1] = viewport.scaleY;
                values[2] = viewport.offsetX;
                values[3] = viewport.offsetY;
                result = String.format(locale, "{sX=%.3f,sY=%.3f,offX=%.3f,offY=%.3f}", values);
                int after = branchSeed + 47;
                branchState = after % 128;
                break;
            }
            case 9:
                result = startAnimation(args);
                break;
            case 10:
                result = animateToBounds(args);
                break;
            case 11: {
                // Reached from getOffsetY; the float is boxed on return and the getter unboxes it.
                ViewportAnimator viewport = (ViewportAnimator) args[0];
                int next = branchSeed + 67;
                int state = next % 128;
                branchState = state;
                float value = viewport.offsetY;
                int after = state + 109;
                branchSeed = after % 128;
                result = value;
                break;
            }
            case 12: {
                ViewportAnimator viewport = (ViewportAnimator) args[0];
                ValueAnimator animation = (ValueAnimator) args[1];
                int next = branchSeed + 95;
                branchState = next % 128;
                // Runs on every frame of the scale animator built in case 15 and copies one
                // animated value into both scales; the cast to Float matches the boxed values that
                // ValueAnimator.ofFloat produces.
                viewport.scaleY = viewport.scaleX = ((Float) animation.getAnimatedValue()).floatValue();
                int after = branchState + 37;
                branchSeed = after % 128;
                result = null;
                break;
            }
            case 13: {
                // Converts a pixel position along a view extent into a normalized offset for a
                // given zoom.
                float position = ((Number) args[0]).floatValue();
                float extent = ((Number) args[1]).floatValue();
                float scale = ((Number) args[2]).floatValue();
                int next = branchState + 35;
                branchSeed = next % 128;
                // On the path that tests scale == 1.0f, a scale of 1 gives the centre 0.5 and
                // keeps scale - 1 out of the divisor; otherwise, for position 375, extent 1000 and
                // scale 2, 375 / 1000 * 2 / 1 = 0.75.
                result = next % 2 != 0 ? (position + extent) % scale * (scale * 1.0f)
                        : scale == 1.0f ? 0.5f : position / extent * scale / (scale - 1.0f);
                break;
            }
            case 14:
                result = applyScale(args);
                break;
            case 15: {
                // Reached from createScaleAnimator; unlike case 3 it also attaches a listener
                // bound to this viewport, so each frame updates both scale fields through
                // onScaleUpdate.
                ViewportAnimator viewport = (ViewportAnimator) args[0];
                float from = ((Number) args[1]).floatValue();
                float to = ((Number) args[2]).floatValue();
                int next = branchState + 121;
                branchSeed = next % 128;
                ValueAnimator animator = ValueAnimator.ofFloat(from, to);
                result = animator;
                animator.setDuration(400L);
                animator.addUpdateListener(animation -> viewport.onScaleUpdate(animation));
                int after = branchState + 63;
                branchSeed = after % 128;
                break;
            }
            case 16:
                result = scaleYOf(args);
                break;
            default:
                // Handles a sum of 0 from getScaleX, along with any sum no other case matches.
                result = scaleXOf(args);
                break;
        }
        return result;
    }

    /**
     * Supplies getScaleX with the boxed scaleX of the instance in args[0].
     */
    private static Object scaleXOf(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        int next = branchState + 87;
        branchSeed = next % 128;
        float value = viewport.scaleX;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Supplies getScaleY with the boxed scaleY of the instance in args[0].
     */
    private static Object scaleYOf(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        int seed = branchSeed;
        int next = seed + 109;
        branchState = next % 128;
        float value = viewport.scaleY;
        if (next % 2 == 0) {
            throw null;
        }
        int after = seed + 119;
        branchState = after % 128;
        return value;
    }

    /**
     * Supplies getOffsetX with the boxed offsetX of the instance in args[0].
     */
    private static Object offsetXOf(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        float value = viewport.offsetX;
        int next = branchState + 85;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return value;
    }

    /**
     * Backs setScaleRatio and expects the viewport, the numerator and the denominator in that
     * order.
     */
    private static Object applyScaleRatio(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        int numerator = ((Number) args[1]).intValue();
        int denominator = ((Number) args[2]).intValue();
        int next = branchSeed + 29;
        branchState = next % 128;
        // The cast to float comes before the division, so 3 and 2 give 1.5 rather than 1; a zero
        // denominator gives an infinite or NaN float, not an exception.
        viewport.setScale((float) numerator / denominator);
        int after = branchState + 1;
        branchSeed = after % 128;
        if (after % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return null;
    }

    /**
     * Backs fitToBounds: args hold the viewport, the target Rect in source pixels and the source
     * Size.
     */
    private static Object animateToBounds(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        Rect rect = (Rect) args[1];
        Size size = (Size) args[2];
        int next = branchSeed + 111;
        branchState = next % 128;
        // A zero source height makes this aspect infinite or NaN, so the source size needs both
        // dimensions positive.
        float sourceAspect = (float) size.getWidth() / size.getHeight();
        // Each getViewWidth or getViewHeight call queries ViewMetrics again, so the view size is
        // read several times during one fit.
        float viewAspect = (float) getViewWidth() / getViewHeight();
        float targetScale;
        float targetOffsetX;
        float targetOffsetY;
        // Example: a 1000x500 view (aspect 2) and a 1000x1000 source (aspect 1) fail this test and
        // take the else branch.
        if (viewAspect < sourceAspect) {
            // Source is wider than the view: fit by width and centre vertically.
            Size fitted = new Size(getViewWidth(), (int) (getViewWidth() / sourceAspect));
            float widthRatio = (float) rect.width() / size.getWidth();
            int boundsWidth = (int) (fitted.getWidth() * widthRatio);
            Size bounds = new Size(boundsWidth, (int) (boundsWidth / viewAspect));
            // The zoom is the view height over the height of the view-shaped box that encloses the
            // rect once fitted.
            targetScale = (float) getViewHeight() / bounds.getHeight();
            float left = rect.left * (fitted.getWidth() * 1.0f / size.getWidth());
            // bottom is the gap between the rect's bottom edge and the source's bottom edge,
            // converted to fitted pixels, so vertical offsets are measured from the bottom.
            float bottom = (size.getHeight() - rect.bottom) * (fitted.getHeight() * 1.0f / size.getHeight());
            // Adds half of the empty band above and below the fitted image so the position is
            // measured in view pixels.
            float centredBottom = (getViewHeight() - fitted.getHeight()) / 2.0f + bottom;
            targetOffsetX = interpolateValue(left, getViewWidth(), targetScale);
            targetOffsetY = interpolateValue(centredBottom, getViewHeight(), targetScale);
            int after = branchSeed + 77;
            branchState = after % 128;
        } else {
            // Source is taller than the view: fit by height and centre horizontally.
            Size fitted = new Size((int) (getViewHeight() * sourceAspect), getViewHeight());
            float heightRatio = (float) rect.height() / size.getHeight();
            int boundsHeight = (int) (fitted.getHeight() * heightRatio);
            Size bounds = new Size((int) (boundsHeight * viewAspect), boundsHeight);
            // Continuing the example, fitted is 500x500; a rect from 250 to 750 gives boundsHeight
            // 250, bounds 500x250 and a target scale of 500 / 250 = 2.
            targetScale = (float) getViewHeight() / bounds.getHeight();
            float left = rect.left * (fitted.getWidth() * 1.0f / size.getWidth());
            float bottom = (size.getHeight() - rect.bottom) * (fitted.getHeight() * 1.0f / size.getHeight());
            // In the example the left edge 250 becomes 125 fitted pixels and 375 after centring,
            // which interpolateValue turns into offsetX 0.75; bottom 125 over height 500 gives
            // offsetY 0.5.
            float centredLeft = (getViewWidth() - fitted.getWidth()) / 2.0f + left;
            targetOffsetX = interpolateValue(centredLeft, getViewWidth(), targetScale);
            targetOffsetY = interpolateValue(bottom, getViewHeight(), targetScale);
            int after = branchSeed + 91;
            branchState = after % 128;
        }
        // Animations start from the current field values, so a fit called during another fit
        // continues from wherever the fields are at that moment.
        ValueAnimator scaleAnimator = viewport.createScaleAnimator(viewport.scaleX, targetScale);
        ValueAnimator offsetXAnimator = createValueAnimator(viewport.offsetX, targetOffsetX);
        ValueAnimator offsetYAnimator = createValueAnimator(viewport.offsetY, targetOffsetY);
        // The offset animators come from case 3 without listeners, so they are attached here; the
        // scale animator already has its own.
        offsetXAnimator.addUpdateListener(animation -> viewport.onOffsetXUpdate(animation));
        offsetYAnimator.addUpdateListener(animation -> viewport.onOffsetYUpdate(animation));
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators run at the same time, and the offsets reach their targets as the
        // zoom reaches its target.
        animatorSet.play(scaleAnimator).with(offsetXAnimator).with(offsetYAnimator);
        // Posting to the main Looper makes startAnimation run the set on the main thread, which
        // ValueAnimator needs, so the frame callbacks that change the fields also arrive there.
        new Handler(Looper.getMainLooper())
                .post(() -> dispatch(new Object[]{animatorSet}, -311576870, 311576879, (int) System.currentTimeMillis()));
        int last = branchSeed + 97;
        branchState = last % 128;
        if (last % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Target of onOffsetXUpdate; stores the current animated value of the offset X animator.
     */
    private static Object updateOffsetX(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        ValueAnimator animation = (ValueAnimator) args[1];
        int next = branchSeed + 17;
        branchState = next % 128;
        viewport.offsetX = ((Float) animation.getAnimatedValue()).floatValue();
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return null;
    }

    /**
     * Target of onOffsetYUpdate; stores the current animated value of the offset Y animator.
     */
    private static Object updateOffsetY(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        ValueAnimator animation = (ValueAnimator) args[1];
        int next = branchState + 55;
        branchSeed = next % 128;
        viewport.offsetY = ((Float) animation.getAnimatedValue()).floatValue();
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Runs from the main-thread post in animateToBounds with the AnimatorSet as its only argument.
     */
    private static Object startAnimation(Object[] args) {
        AnimatorSet animatorSet = (AnimatorSet) args[0];
        int next = branchState + 117;
        branchSeed = next % 128;
        animatorSet.start();
        int after = branchState + 17;
        branchSeed = after % 128;
        if (after % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return null;
    }

    /**
     * Target of setScale; it writes the same value to both scale fields without animating.
     */
    private static Object applyScale(Object[] args) {
        ViewportAnimator viewport = (ViewportAnimator) args[0];
        float scale = ((Number) args[1]).floatValue();
        int next = branchSeed + 91;
        branchState = next % 128;
        viewport.scaleX = scale;
        viewport.scaleY = scale;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return null;
    }

    /**
     * Backs getViewWidth; the width comes from the integer that ViewMetrics.dispatch returns.
     */
    private static Object queryViewWidth(Object[] args) {
        int next = branchSeed + 61;
        branchState = next % 128;
        if (next % 2 == 0) {
            ((Integer) ViewMetrics.dispatch(new Object[0], -215157977, 215157979,
                    (int) System.currentTimeMillis())).intValue();
            throw null;
        }
        return ((Integer) ViewMetrics.dispatch(new Object[0], -215157977, 215157979,
                (int) System.currentTimeMillis())).intValue();
    }

    /**
     * Backs getViewHeight in the same way through another ViewMetrics.dispatch call.
     */
    private static Object queryViewHeight(Object[] args) {
        int next = branchState + 95;
        branchSeed = next % 128;
        int height = ((Integer) ViewMetrics.dispatch(new Object[0], 1343405665, -1343405662,
                (int) System.currentTimeMillis())).intValue();
        int after = branchState + 77;
        branchSeed = after % 128;
        if (after % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        return height;
    }

    private void onOffsetXUpdate(ValueAnimator animation) {
        // Frame listener for the offset X animator; the sum 6 selects updateOffsetX.
        dispatch(new Object[]{this, animation}, 800682904, -800682898, System.identityHashCode(this));
    }

    private void onOffsetYUpdate(ValueAnimator animation) {
        // Frame listener for the offset Y animator; the sum 1 selects updateOffsetY.
        dispatch(new Object[]{this, animation}, -1871794633, 1871794634, System.identityHashCode(this));
    }

    private void onScaleUpdate(ValueAnimator animation) {
        // Frame listener added in case 15; the sum 12 sets both scales from the frame.
        dispatch(new Object[]{this, animation}, -1303818563, 1303818575, System.identityHashCode(this));
    }

    @Override
    public final String toString() {
        // The sum 8 formats the four fields, for example {sX=1.000,sY=1.000,offX=0.500,offY=0.500}
        // for a new instance in an English locale.
        return (String) dispatch(new Object[]{this}, 104133540, -104133532, System.identityHashCode(this));
    }

    private static int getViewHeight() {
        return ((Integer) dispatch(new Object[0], 1334060973, -1334060971, (int) System.currentTimeMillis())).intValue();
    }

    private static int getViewWidth() {
        return ((Integer) dispatch(new Object[0], 620892173, -620892166, (int) System.currentTimeMillis())).intValue();
    }

    private void setScale(float scale) {
        // The sum 14 selects applyScale, which sets both scales at once.
        dispatch(new Object[]{this, scale}, -432182421, 432182435, System.identityHashCode(this));
    }

    private static ValueAnimator createValueAnimator(float from, float to) {
        // The sum 3 builds an unattached 400 ms float animator.
        return (ValueAnimator) dispatch(new Object[]{from, to}, -1214791634, 1214791637, (int) System.currentTimeMillis());
    }

    private ValueAnimator createScaleAnimator(float from, float to) {
        // The sum 15 builds a 400 ms animator that already drives this viewport's scale.
        return (ValueAnimator) dispatch(new Object[]{this, from, to}, -724308839, 724308854, System.identityHashCode(this));
    }

    public final void fitToBounds(Rect rect, Size size) {
        // Returns once the animation is queued; the fields change later, frame by frame, on the
        // main thread.
        dispatch(new Object[]{this, rect, size}, 1902739602, -1902739592, System.identityHashCode(this));
    }

    private static float interpolateValue(float position, float extent, float scale) {
        // The sum 13 selects the offset formula; the values travel boxed and come back as a Float.
        return ((Float) dispatch(new Object[]{position, extent, scale}, -1463099538, 1463099551, (int) System.currentTimeMillis()))
                .floatValue();
    }

    public final void setScaleRatio(int numerator, int denominator) {
        // The numerator serves as the last argument here, and dispatch ignores it when choosing
        // the case; the ratio is applied at once, without animation.
        dispatch(new Object[]{this, numerator, denominator}, 2136651595, -2136651590, numerator);
    }

    public final float getOffsetY() {
        return ((Float) dispatch(new Object[]{this}, 584899493, -584899482, System.identityHashCode(this))).floatValue();
    }

    public final float getOffsetX() {
        return ((Float) dispatch(new Object[]{this}, -2142065523, 2142065527, System.identityHashCode(this))).floatValue();
    }

    public final float getScaleY() {
        return ((Float) dispatch(new Object[]{this}, 139777548, -139777532, System.identityHashCode(this))).floatValue();
    }

    public final float getScaleX() {
        return ((Float) dispatch(new Object[]{this}, 1878783436, -1878783436, System.identityHashCode(this))).floatValue();
    }
}
