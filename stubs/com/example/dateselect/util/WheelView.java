// Replacement for the wheel date picker's WheelView (com.example.dateselect, not served): a vertical wheel View that
// shows its adapter's items around the current one, with a label, and is turned by dragging or tapping.
package com.example.dateselect.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    /** Text size of the items, in pixels. */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    /** Run when the current item changes; WheelMain uses it to keep the day wheel to the month's days. */
    Runnable changingListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float offset;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TEXT_SIZE = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item, kept within the adapter's items. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            currentItem = index;
            if (changingListener != null) {
                changingListener.run();
            }
        }
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = (adapter == null ? 2 : adapter.getMaximumLength()) + (label == null ? 0 : label.length() * 2);
        int width = (int) (chars * TEXT_SIZE * 0.7f) + TEXT_SIZE;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(VISIBLE_ITEMS * itemHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        int itemHeight = itemHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x22000000);
        canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            String item = adapter.getItem(currentItem + k);
            if (item == null) {
                continue;
            }
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(item, getWidth() / 2f, center + k * itemHeight + offset + TEXT_SIZE / 3f, paint);
            if (k == 0 && label != null) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, getWidth() / 2f + paint.measureText(item) / 2 + 4, center + offset + TEXT_SIZE / 3f, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return super.onTouchEvent(event);
        }
        float y = event.getY();
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                offset = y - downY;
                dragged |= Math.abs(offset) > itemHeight / 4f;
                int steps = -Math.round(offset / itemHeight);
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    downY -= steps * itemHeight;
                    offset = y - downY;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
                    setCurrentItem(currentItem + Math.round((y - getHeight() / 2f) / itemHeight));
                }
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
