package com.selralia.app.gps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch: a rounded track with a knob. A tap flips it; a drag moves the knob and it
 * settles on the side where it is let go. Each change made by the user is reported to the
 * SlideListener (open for on, close for off); setState changes it silently.
 */
public class SlideSwitch extends View {

	public interface SlideListener {
		void open(View v);

		void close(View v);
	}

	private static final int COLOR_ON = 0xFF4CAF50;
	private static final int COLOR_OFF = 0xFFBDBDBD;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int touchSlop;
	private SlideListener listener;
	private boolean isOpen;
	/** Knob position, 0 = off side, 1 = on side. */
	private float knob;
	private float downX, downKnob;
	private boolean dragging;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		knob = isOpen ? 1 : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52 x 30 dp, e.g. 156 x 90 px at density 3, within what the parent allows.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		// Track colour follows the knob's side, so it changes midway through a drag.
		paint.setColor(knob > 0.5f ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob centre runs from r to w - r. Radius r - 3 leaves a 3 px rim.
		canvas.drawCircle(r + knob * (w - h), r, r - 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downKnob = knob;
			dragging = false;
			// Keeps a scrolling parent from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Moves within touchSlop stay a tap. Once past it, the gesture is a drag until the
			// lift.
			if (Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging && getWidth() > getHeight()) {
				// The knob follows the finger across the travel w - h, clamped to 0..1. E.g. with
				// 66 px travel, a 33 px drag from off gives 0.5.
				knob = Math.max(0, Math.min(1, downKnob + dx / (getWidth() - getHeight())));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap flips the switch. A drag settles on the nearer side, and exactly 0.5 goes off.
			// The listener hears only real changes.
			boolean open = dragging ? knob > 0.5f : !isOpen, changed = open != isOpen;
			setState(open);
			if (changed && listener != null) {
				if (open) {
					listener.open(this);
				} else {
					listener.close(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancel snaps the knob back to the unchanged state.
			setState(isOpen);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
