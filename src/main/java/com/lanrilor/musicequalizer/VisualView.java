/*
 * Draws an audio waveform as a connected polyline. setWaveform stores a byte array and invalidates
 * the view. onDraw spreads one point per byte evenly across the width, with the byte value setting
 * its height. After each draw, colorIndex steps the stroke width through strokeWidths and wraps
 * after seven frames.
 */
package com.lanrilor.musicequalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class VisualView extends View {
	private float[] linePoints;
	private Rect bounds = new Rect();
	private Paint linePaint = new Paint();
	@SuppressWarnings("unused")
	private Paint peakPaint = new Paint();
	@SuppressWarnings("unused")
	private Paint gridPaint = new Paint();

	public VisualView(Context context) {
		super(context);
		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(0, 128, 255));
	}

	int[] colors = new int[7];
	int[] strokeWidths = new int[7];
	{
		colors[0] = Color.BLUE;
		colors[1] = Color.CYAN;
		colors[2] = Color.RED;
		colors[3] = Color.GREEN;
		colors[4] = Color.YELLOW;
		colors[5] = Color.MAGENTA;
		colors[6] = Color.RED;

		strokeWidths[0] = 1;
		strokeWidths[1] = 2;
		strokeWidths[2] = 3;
		strokeWidths[3] = 4;
		strokeWidths[4] = 3;
		strokeWidths[5] = 2;
		strokeWidths[6] = 1;
	}

	int colorIndex;
	private byte[] waveform = null;

	public final void setWaveform(byte[] bytes) {
		this.waveform = bytes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waveform == null) {
			return;
		}
		// The buffer is reused while the length stays the same. Each of the length-1 segments takes
		// four floats: x0, y0, x1, y1.
		if (linePoints == null || linePoints.length != waveform.length * 4) {
			linePoints = new float[waveform.length * 4];
		}

		bounds.set(0, 0, getWidth(), getHeight());
		for (int i = 0; i < waveform.length - 1; i++) {
			// x runs from 0 for the first sample to the full width for the last. With 5 samples on
			// a view 400 wide, points fall at 0, 100, 200, 300 and 400.
			linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
			// Adding 128 and casting back to byte flips the sign bit. On a view 200 high, a sample
			// of 0 becomes -128 and lands at y 0, a sample of 64 becomes -64 and lands at y 50,
			// and a sample of -128 becomes 0 and lands on the centre line at y 100.
			linePoints[i * 4 + 1] = bounds.height() / 2 + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;
			linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
			linePoints[i * 4 + 3] = bounds.height() / 2 + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;
		}

		// Wraps before indexing, so strokeWidths is never read past its seven entries.
		if (colorIndex >= colors.length) {
			colorIndex = 0;
		}

		canvas.drawLines(linePoints, linePaint);
		// The width and colour set after drawing take effect on the next onDraw.
		linePaint.setStrokeWidth(strokeWidths[colorIndex]);
		linePaint.setColor(Color.parseColor("#00efff"));

		colorIndex++;
	}
}
