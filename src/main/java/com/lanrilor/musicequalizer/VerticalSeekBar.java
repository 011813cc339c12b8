/*
 * A SeekBar drawn and operated vertically. onMeasure and onSizeChanged swap width and height, so
 * the base class lays out a horizontal bar of the rotated size. onDraw rotates the canvas a
 * quarter turn to paint it upright. onTouchEvent maps the touch's y to progress, with the top as
 * the maximum. The listener is also kept locally so touch handling can report the vertical
 * progress to it.
 */
package com.lanrilor.musicequalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
		// Kept so onTouchEvent can call it again after recomputing progress from y.
		listener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Running the swapped size pass again makes the base class lay the bar out anew for the
		// new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 and then translating by -height places the horizontal bar's left end at
		// the bottom of the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("Pointer", "Action_down x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
			// There are no breaks, so down and move fall into the up case, and all three update
			// progress.
			case MotionEvent.ACTION_MOVE:
				Log.d("Pointer", "Action_Move x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
			case MotionEvent.ACTION_UP:
				Log.d("Pointer", "Action_up x: " + getX() + "  y:" + getY() + "event x: " + event.getX() + "  event y:" + event.getY());
				// Example: with max 100 and height 400, a touch at y 100 gives 100 - 25 = 75; y 0
				// gives 100, and y 400 gives 0.
				int i = getMax() - (int) (getMax() * event.getY() / getHeight());
				Log.d("VerticalSeekBar", "onTOuch UP " + i + " " + event.getY() + " height " + getHeight());
				setProgress(i);
				// super.onTouchEvent reported a progress taken from x as the user's; the user's
				// progress is this vertical one.
				if (listener != null)
					listener.onProgressChanged(this, getProgress(), true);
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			}
		} else {
			// A disabled bar reports the touch as unhandled.
			return false;
		}
		return true;
	}
}
