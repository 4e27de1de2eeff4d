package com.example.pinchuzudesign2.wheelTimeDemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. It shows the current item between two lines with the neighbouring
 * items above and below; a vertical drag moves the current item one step per item height, and
 * each change is reported to the changing listeners. On release the wheel settles on the
 * current item, animated with the interpolator from setInterpolator. A cyclic wheel wraps from
 * the last item to the first; otherwise it stops at the ends.
 */
public class WheelView extends View {
    /**
     * The height is five item heights: 20sp at a scale of 2 is a 40px text size, giving 80px items
     * and a 400px view.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private Scroller scroller;
    /** How far the items are drawn below their resting place while dragging or settling, in px. */
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.GRAY);
        // Each item is twice the text size tall.
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
    }

    /** Replaces the items; the current position is kept. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        // Stops any settle still running, since the new scroller starts idle and the old one would
        // no longer be read.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index and tells the changing listeners when it differs from the current item. A
     * cyclic wheel wraps the index; otherwise an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        // With no items the call changes nothing.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo also wraps negative indexes: with 12 items, -1 becomes 11 and 13
            // becomes 1.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Setting the index the wheel is already on calls no listener and does not redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adapter == null ? 0
                : (int) (textPaint.getTextSize() * (adapter.getMaximumLength() + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the middle of
        // the text on the centre line.
        float baseline = centre + offset - (fm.ascent + fm.descent) / 2;
        // One extra item on each side fills the gap left while dragging.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            if (index >= 0 && index < count) {
                // The current item is black and the others are grey.
                textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItem(index), getWidth() / 2f,
                        baseline + i * itemHeight, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops the settle, so the drag picks up from the present offset.
            scroller.forceFinished(true);
            lastY = event.getY();
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // offset adds up the drag until it reaches a whole item.
            offset += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down by whole items brings earlier items to the centre.
            int steps = Math.round(offset / itemHeight);
            int target = currentItem - steps;
            if (!cyclic) {
                // A non-cyclic wheel stops at the first and last item, so setCurrentItem never
                // gets an index it would ignore.
                target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
            }
            // When the wheel is clamped it moves by fewer steps than the finger: 80px items,
            // offset 160 and current item 1 give steps 2 but moved 1.
            int moved = cyclic ? steps : currentItem - target;
            setCurrentItem(target);
            // Takes off only the items actually moved, so the text stays under the finger; in the
            // example above offset becomes 80.
            offset -= moved * itemHeight;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Animates offset from where it is to 0; the cast drops any fraction of a pixel.
            scroller.startScroll(0, (int) offset, 0, -(int) offset);
            invalidate();
            break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // offset follows the scroller on each frame until it reaches 0.
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
