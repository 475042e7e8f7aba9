/*
 * Draws a grey full ring, a blue arc over it for the progress and centered text, all from fields
 * changed through setProgress and setText. Each setter calls invalidate, so the next onDraw shows
 * the new value. Stroke widths and text size are set once in the constructor.
 */
package com.zentaFen.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条，中间显示文字
 */
public class DonutProgress extends View {
	private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();
	private int progress = 0;
	private String text = "";

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		// Sizes are in dp scaled by density: 3 dp is 6 px at density 2.
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(3 * density);
		progressPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		textPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		textPaint.setTextSize(10 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param progress 0到100
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke width keeps the stroke inside the view bounds, so the ring
		// is not clipped at the edges.
		float inset = ringPaint.getStrokeWidth() / 2;
		rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(rect, 0, 360, false, ringPaint);
		// Starts at -90 degrees, the top of the ring, and sweeps clockwise; progress 25 gives 90
		// degrees, a quarter ring. Float division keeps fractional degrees.
		canvas.drawArc(rect, -90, 360 * progress / 100f, false, progressPaint);
		// Centers the text box vertically; ascent is negative. Example: height 100, ascent -10 and
		// descent 3 give a baseline at 50 + 3.5 = 53.5.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
