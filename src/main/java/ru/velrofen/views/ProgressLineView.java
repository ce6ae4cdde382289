/*
 * Draws a horizontal step indicator: stepsCount circles spread evenly across the width, joined by
 * a line that is filled up to the current step. Drawables and sizes come from the ProgressLineView
 * XML attributes. onSizeChanged renders each drawable once into a bitmap sized for the current
 * width, and onDraw only copies those bitmaps to the canvas. The bitmaps are recycled on each size
 * change and on detach, so onDraw relies on onSizeChanged having run for the current size.
 */
package ru.velrofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ru.velrofen.R;

public class ProgressLineView extends View {
	private static final String DEBUG_TAG = "GSA:ProgressLineView";
	private int step;
	private int stepsCount;
	private int lineHeight;
	private int circleDiameter;
	private int markerTextColor;
	private int markerTextSize;
	private Bitmap emptyCircleBM;
	private Bitmap filledCircleBM;
	private Bitmap emptyLineBM;
	private Bitmap filledLineBM;
	private Drawable emptyCircle;
	private Drawable filledCircle;
	private Drawable emptyLine;
	private Drawable filledLine;
	private int emptyLineId;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressLineView, 0, 0);
		try {
			filledLine = a.getDrawable(R.styleable.ProgressLineView_plvFilledLine);
			filledCircle = a.getDrawable(R.styleable.ProgressLineView_plvFilledCircle);
			emptyLine = a.getDrawable(R.styleable.ProgressLineView_plvEmptyLine);
			emptyCircle = a.getDrawable(R.styleable.ProgressLineView_plvEmptyCircle);
			// These defaults are raw pixels, not dp: a 10 px line, 18 px circles and 10 px marker
			// text.
			lineHeight = a.getDimensionPixelSize(R.styleable.ProgressLineView_plvLineHeight, 10);
			circleDiameter = a.getDimensionPixelSize(R.styleable.ProgressLineView_plvCircleDiameter, 18);
			markerTextSize = a.getDimensionPixelSize(R.styleable.ProgressLineView_plvMarkerTextSize, 10);
			markerTextColor = a.getColor(R.styleable.ProgressLineView_plvMarkerTextColor, R.color.white);
			// stepsCount must stay above 1, because both the filled width and the circle spacing
			// divide by stepsCount - 1.
			stepsCount = a.getInteger(R.styleable.ProgressLineView_plvStepsCount, 3);
			setStep(a.getInteger(R.styleable.ProgressLineView_plvStep, 1));
			mPaint.setColor(context.getResources().getColor(R.color.black));
			mPaint.setTextSize(markerTextSize);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Stores the step without redrawing or rebuilding any bitmap. Circles pick it up at the next
	 * onDraw, but the filled-line bitmap keeps the width computed by the last onSizeChanged.
	 */
	public void setStep(int step) {
		this.step = step;
	}

	public ProgressLineView(Context context) {
		this(context, null);
	}

	public ProgressLineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d(DEBUG_TAG, String.format("Measured width %d and height %d", w, h));
		recycleBitmaps();

		// The empty line spans the width minus one diameter. onDraw starts it half a diameter in
		// from the left, so it runs between the centers of the first and last circles.
		emptyLineBM = Bitmap.createBitmap(w - circleDiameter, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(emptyLineBM);
		emptyLine.setBounds(0, 0, w - circleDiameter, lineHeight);
		emptyLine.draw(c);

		emptyCircleBM = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
		// One Canvas is reused by pointing it at each new bitmap before the next drawable is drawn
		// into it.
		c.setBitmap(emptyCircleBM);
		emptyCircle.setBounds(0, 0, circleDiameter, circleDiameter);
		emptyCircle.draw(c);
		
		filledCircleBM = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
		c.setBitmap(filledCircleBM);
		filledCircle.setBounds(0, 0, circleDiameter, circleDiameter);
		filledCircle.draw(c);

		if (step > 1) {
			// filled part reaches the center of the current step's circle, or the line end on the last step
			int filledWidth = (w / (stepsCount - 1)) * (step - 1);
			// Worked numbers with w = 300, three steps and 18 px circles: step 2 gives 150 - 9 =
			// 141, and step 3 gives 300 - 18 = 282, exactly the empty line width. The division
			// truncates, so a width not divisible by stepsCount - 1 loses a few pixels.
			if (step == stepsCount)
				filledWidth -= circleDiameter;
			else
				filledWidth -= circleDiameter / 2;
			filledLineBM = Bitmap.createBitmap(filledWidth, lineHeight, Bitmap.Config.ARGB_8888);
			c.setBitmap(filledLineBM);
			filledLine.setBounds(0, 0, filledWidth, lineHeight);
			filledLine.draw(c);
		}else{
			// A 1x1 placeholder keeps the field non-null for recycling. onDraw skips it when step
			// is 1 or less.
			filledLineBM = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The line and the circles are both centered vertically on the measured height.
		int lineY = (getMeasuredHeight() - lineHeight) / 2;
		int circleY = (getMeasuredHeight() - circleDiameter) / 2;
		int lineMargin = circleDiameter / 2;
		// This is the gap between circle edges that puts the first circle at the left edge and the
		// last at the right edge. With w = 300 and three 18 px circles it is (300 - 54) / 2 = 123,
		// which places circles at x = 0, 141 and 282.
		int beetweenDistance = (getMeasuredWidth() - stepsCount * circleDiameter) / (stepsCount - 1);

		canvas.drawBitmap(emptyLineBM, lineMargin, lineY, mPaint);
		if (step > 1)
			canvas.drawBitmap(filledLineBM, lineMargin, lineY, mPaint);

		int circleX = 0;
		for (int i = 1; i <= stepsCount; i++) {
			// Circles up to and including the current step are drawn filled.
			if (i <= step) {
				canvas.drawBitmap(filledCircleBM, circleX, circleY, mPaint);
			} else {
				canvas.drawBitmap(emptyCircleBM, circleX, circleY, mPaint);
			}
			circleX += circleDiameter + beetweenDistance;
		}
	}

	private void recycleBitmaps() {
		recycleBitmap(filledCircleBM);
		recycleBitmap(filledLineBM);
		recycleBitmap(emptyLineBM);
		recycleBitmap(emptyCircleBM);
	}

	private void recycleBitmap(Bitmap b) {
		// Skips fields that were never built and bitmaps already recycled by an earlier pass.
		if( b != null && ! b.isRecycled() )
			b.recycle();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Bitmaps recycled at detach are built again when the view comes back at the same size.
		if (getWidth() > 0)
			onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmaps();
	}
}
