/*
 * Turns each touch into an angle from 0 to 180 degrees, stores it, redraws and tells the knob
 * listener, while setAngle only stores and redraws, for showing a saved value. onDraw paints the
 * pointer in the same frame the touch mapping uses, so a touch lands under the pointer.
 */
package com.lanrilor.musicequalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob turned by touch through half a circle: 0 degrees points left, 90 up and 180 right. It
 * takes touches through its own OnTouchListener, so that a listener set over it (a disabled one)
 * stops them until enableKnob puts its own back.
 */
public class CircularKnobView extends View {
	public interface KnobListener {
		void onKnobChanged();
	}

	private float angle;
	private KnobListener knobListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final OnTouchListener knobTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches below the centre snap to the nearer end of the half circle.
			float degrees = (float) Math.toDegrees(Math.atan2(getHeight() / 2f - event.getY(),
					getWidth() / 2f - event.getX()));
			// On a 100 by 100 view, a touch at (60, 90) gives about -104 degrees and becomes 180,
			// and one at (40, 90) gives about -76 and becomes 0; straight down gives exactly -90,
			// which also becomes 0.
			angle = degrees < -90 ? 180 : Math.max(0, degrees);
			invalidate();
			if (knobListener != null)
				knobListener.onKnobChanged();
			// Consuming every event keeps onTouchEvent from running, and each down, move or up
			// sets the angle anew.
			return true;
		}
	};

	public CircularKnobView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableKnob();
	}

	public void setKnobListener(KnobListener listener) {
		knobListener = listener;
	}

	public float getAngle() {
		return angle;
	}

	/** Sets and shows the angle without calling the listener. */
	public void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	public void enableKnob() {
		setOnTouchListener(knobTouchListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nine tenths of the smaller half-side leaves a margin: a 100 by 100 view draws a disc of
		// radius 45.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
		paint.setColor(Color.DKGRAY);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(radius / 8);
		double radians = Math.toRadians(angle);
		// Subtracting cos and sin matches the touch frame, because screen y grows downward: angle
		// 90 ends the pointer at (cx, cy - radius), straight up.
		canvas.drawLine(cx, cy, cx - radius * (float) Math.cos(radians),
				cy - radius * (float) Math.sin(radians), paint);
	}
}
