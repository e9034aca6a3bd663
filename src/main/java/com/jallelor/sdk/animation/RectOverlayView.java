/*
 * Draws stroked outlines and centre dots for up to four rectangles, each with its own paint. Each
 * constructor, setter and redraw goes through the static dispatcher getButtonClickListener, which
 * picks a private helper from the sum of selector and offset. The helpers either build paints or
 * store a Rect reference into an instance field. Constructors run initPaints first, so onDraw has
 * paints before any rectangle is set. Setters do not request a repaint themselves; redraw does
 * that through invalidate, and onDraw then reads the stored fields.
 */
package com.jallelor.sdk.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * An overlay that outlines up to four rectangles in different colours and marks their centres.
 */
public class RectOverlayView extends View {
    /**
     * The four paints are created by initPaints during construction, and onDraw uses them without
     * a null check.
     */
    private Paint redPaint;
    private Paint greenPaint;
    private Paint magentaPaint;
    private Paint bluePaint;

    private Rect redRect;
    private Rect greenRect;
    private Rect magentaRect;

    /**
     * Outlined with bluePaint, third in the drawing order of onDraw.
     */
    private Rect primaryRect;
    // Counters stepped on every call; their parity selects the guarded branches.
    private static int callCounter = 1;
    private static int state = 0;

    // Dispatches to the action chosen by selector + offset.
    public static Object getButtonClickListener(Object[] args, int selector, int offset, int seed) {
        Object result = null;
        // Sums 1 to 6 select the cases below, and any other sum falls to storePrimaryRect. For
        // example, 1014607382 + -1014607378 = 4 runs initPaints, and the primary setter's sum of 0
        // reaches the default.
        switch (selector + offset) {
            case 1: {
                View view = (RectOverlayView) args[0];
                int i = state + 125;
                callCounter = i % 128;
                // Only schedules a repaint; onDraw runs on a later draw pass.
                view.invalidate();
                int i2 = callCounter + 119;
                state = i2 % 128;
                break;
            }
            case 2:
                result = storeRedRect(args);
                break;
            case 3:
                result = createStrokePaint(args);
                break;
            case 4:
                result = initPaints(args);
                break;
            case 5: {
                RectOverlayView view = (RectOverlayView) args[0];
                Rect rect = (Rect) args[1];
                int i = callCounter + 57;
                state = i % 128;
                // Stores the caller's Rect itself, so later changes to that object show up on the
                // next draw.
                view.magentaRect = rect;
                int i2 = state + 123;
                callCounter = i2 % 128;
                break;
            }
            case 6:
                result = storeGreenRect(args);
                break;
            default:
                result = storePrimaryRect(args);
                break;
        }
        // The result is null in every case except 3, which returns the new Paint.
        return result;
    }

    public RectOverlayView(Context context) {
        super(context);
        // Sum 4 runs initPaints, so the paints exist before the first draw.
        getButtonClickListener(new Object[]{this}, 1014607382, -1014607378, System.identityHashCode(this));
    }

    public RectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getButtonClickListener(new Object[]{this}, 1014607382, -1014607378, System.identityHashCode(this));
    }

    public RectOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getButtonClickListener(new Object[]{this}, 1014607382, -1014607378, System.identityHashCode(this));
    }

    private static Object initPaints(Object[] args) {
        RectOverlayView rectOverlayView = (RectOverlayView) args[0];
        int i = callCounter + 75;
        state = i % 128;
        // Sum 3 builds a new stroke paint, so each of the four fields holds a distinct Paint
        // object.
        rectOverlayView.greenPaint = (Paint) getButtonClickListener(new Object[0], -516065305, 516065308, (int) System.currentTimeMillis());
        // The colour is given as a packed ARGB int.
        rectOverlayView.greenPaint.setColor(-16711936);
        rectOverlayView.redPaint = (Paint) getButtonClickListener(new Object[0], -516065305, 516065308, (int) System.currentTimeMillis());
        rectOverlayView.redPaint.setColor(-65536);
        rectOverlayView.magentaPaint = (Paint) getButtonClickListener(new Object[0], -516065305, 516065308, (int) System.currentTimeMillis());
        rectOverlayView.magentaPaint.setColor(-65281);
        rectOverlayView.bluePaint = (Paint) getButtonClickListener(new Object[0], -516065305, 516065308, (int) System.currentTimeMillis());
        rectOverlayView.bluePaint.setColor(-16776961);
        int i2 = callCounter + 71;
        state = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 47 / 0;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i = state + 39;
        callCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        // Each rectangle is skipped while null, so any subset can be shown. They are drawn in the
        // order green, red, primary, magenta, so later outlines cover earlier ones where they
        // overlap.
        if (this.greenRect != null) {
            int i2 = state + 25;
            callCounter = i2 % 128;
            canvas.drawRect(this.greenRect, this.greenPaint);
            // exactCenterX and exactCenterY give float centres, so a rect from left 0 to right 5
            // has its dot at x 2.5.
            canvas.drawCircle(this.greenRect.exactCenterX(), this.greenRect.exactCenterY(), 4.0f, this.greenPaint);
            int i3 = callCounter + 121;
            state = i3 % 128;
        }
        if (this.redRect != null) {
            int i4 = callCounter + 101;
            state = i4 % 128;
            canvas.drawRect(this.redRect, this.redPaint);
            canvas.drawCircle(this.redRect.exactCenterX(), this.redRect.exactCenterY(), 4.0f, this.redPaint);
            int i5 = callCounter + 95;
            state = i5 % 128;
        }
        if (this.primaryRect != null) {
            int i6 = state + 11;
            callCounter = i6 % 128;
            if (i6 % 2 == 0) {
                canvas.drawRect(this.primaryRect, this.bluePaint);
                canvas.drawCircle(this.primaryRect.exactCenterX(), this.primaryRect.exactCenterY(), 4.0f, this.bluePaint);
                int i7 = 43 / 0;
            } else {
                canvas.drawRect(this.primaryRect, this.bluePaint);
                canvas.drawCircle(this.primaryRect.exactCenterX(), this.primaryRect.exactCenterY(), 4.0f, this.bluePaint);
            }
            int i8 = state + 57;
            callCounter = i8 % 128;
        }
        if (this.magentaRect != null) {
            int i9 = callCounter + 31;
            state = i9 % 128;
            canvas.drawRect(this.magentaRect, this.magentaPaint);
            canvas.drawCircle(this.magentaRect.exactCenterX(), this.magentaRect.exactCenterY(), 4.0f, this.magentaPaint);
            int i10 = callCounter + 61;
            state = i10 % 128;
        }
        int i11 = callCounter + 101;
        state = i11 % 128;
        if (i11 % 2 != 0) {
            int i12 = 78 / 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int i = state + 57;
        callCounter = i % 128;
        if (i % 2 == 0) {
            // super.draw runs the standard View drawing sequence, which calls onDraw.
            super.draw(canvas);
            throw null;
        }
        super.draw(canvas);
    }

    private static Object storePrimaryRect(Object[] args) {
        RectOverlayView rectOverlayView = (RectOverlayView) args[0];
        Rect rect = (Rect) args[1];
        int i = state + 9;
        callCounter = i % 128;
        if (i % 2 == 0) {
            rectOverlayView.primaryRect = rect;
            int i2 = 98 / 0;
        } else {
            rectOverlayView.primaryRect = rect;
        }
        int i3 = callCounter + 115;
        state = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Setting null hides the green outline, because onDraw skips null rectangles.
     */
    private static Object storeGreenRect(Object[] args) {
        RectOverlayView rectOverlayView = (RectOverlayView) args[0];
        Rect rect = (Rect) args[1];
        int i = state + 49;
        callCounter = i % 128;
        if (i % 2 == 0) {
            rectOverlayView.greenRect = rect;
            throw null;
        }
        rectOverlayView.greenRect = rect;
        return null;
    }

    /**
     * Stores the reference without copying it; null hides the red outline.
     */
    private static Object storeRedRect(Object[] args) {
        RectOverlayView rectOverlayView = (RectOverlayView) args[0];
        Rect rect = (Rect) args[1];
        int i = state + 7;
        callCounter = i % 128;
        if (i % 2 == 0) {
            rectOverlayView.redRect = rect;
            throw null;
        }
        rectOverlayView.redRect = rect;
        return null;
    }

    private static Object createStrokePaint(Object[] args) {
        // STROKE style outlines the rectangles and leaves their interiors unpainted.
        Paint paint = new Paint();
        // With the radius of 4 used in onDraw, an 8-pixel stroke covers radius 0 to 8, so each
        // centre marker is a solid dot.
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.STROKE);
        int i = callCounter + 83;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return paint;
    }

    private static Paint createPaint() {
        // Sum 3 reaches createStrokePaint, the same path initPaints takes.
        return (Paint) getButtonClickListener(new Object[0], -516065305, 516065308, (int) System.currentTimeMillis());
    }

    public final void redraw() {
        // Sum 1 reaches the invalidate case; call this after any setter to show the change.
        getButtonClickListener(new Object[]{this}, 550341544, -550341543, System.identityHashCode(this));
    }

    public final void setMagentaRect(Rect magentaRect) {
        // Sum 5 stores the magenta rectangle directly in the dispatcher's case.
        getButtonClickListener(new Object[]{this, magentaRect}, 2144169393, -2144169388, System.identityHashCode(this));
    }

    public final void setRedRectFromCaller(Rect redRect) {
        // Sum 2 runs storeRedRect.
        getButtonClickListener(new Object[]{this, redRect}, -439799861, 439799863, System.identityHashCode(this));
    }

    public final void setGreenRectFromCaller(Rect greenRect) {
        // Sum 6 runs storeGreenRect.
        getButtonClickListener(new Object[]{this, greenRect}, -720469116, 720469122, System.identityHashCode(this));
    }

    public final void setPrimaryRectFromCaller(Rect primaryRect) {
        // The offset cancels the selector to give 0, which reaches the default case,
        // storePrimaryRect.
        getButtonClickListener(new Object[]{this, primaryRect}, -1124167639, 1124167639, System.identityHashCode(this));
    }

    private void initView() {
        // Sum 4 reruns initPaints, which replaces all four paints with new objects.
        getButtonClickListener(new Object[]{this}, 1014607382, -1014607378, System.identityHashCode(this));
    }
}
