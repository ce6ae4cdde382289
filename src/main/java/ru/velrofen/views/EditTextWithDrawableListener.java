package ru.velrofen.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that reports a touch on one of its compound drawables to a DrawableClickListener.
 */
public class EditTextWithDrawableListener extends EditText {

	public interface DrawableClickListener {
		/**
		 * The order matches getCompoundDrawables: index 0 left, 1 top, 2 right, 3 bottom.
		 */
		enum DrawablePosition { LEFT, TOP, RIGHT, BOTTOM }

		void onClick(EditTextWithDrawableListener view, DrawablePosition target);
	}

	private DrawableClickListener mListener;

	public EditTextWithDrawableListener(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextWithDrawableListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		mListener = listener;
	}

	/**
	 * A finger lifted over a drawable calls the listener and consumes the touch, which the field
	 * ends as cancelled (no press or long press left behind).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			// Only the lift is checked. The down has already reached the field and pressed it,
			// which the cancel below clears.
			DrawableClickListener.DrawablePosition target = touchedDrawable((int) event.getX(), (int) event.getY());
			if (target != null) {
				mListener.onClick(this, target);
				// The event is changed in place and set back to UP, so later handlers of the same
				// event still see the lift.
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				event.setAction(MotionEvent.ACTION_UP);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private DrawableClickListener.DrawablePosition touchedDrawable(int x, int y) {
		Drawable[] d = getCompoundDrawables();
		// Compound padding covers the drawable and its gap. Sides are tested before top and
		// bottom, so a corner reports LEFT or RIGHT.
		if (d[0] != null && x < getCompoundPaddingLeft())
			return DrawableClickListener.DrawablePosition.LEFT;
		if (d[2] != null && x > getWidth() - getCompoundPaddingRight())
			return DrawableClickListener.DrawablePosition.RIGHT;
		if (d[1] != null && y < getCompoundPaddingTop())
			return DrawableClickListener.DrawablePosition.TOP;
		if (d[3] != null && y > getHeight() - getCompoundPaddingBottom())
			return DrawableClickListener.DrawablePosition.BOTTOM;
		return null;
	}
}
