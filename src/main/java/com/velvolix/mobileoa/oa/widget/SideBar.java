/*
 * Draws a fixed column of 27 index labels, A to Z then "#", in equal-height cells that fill the
 * view's height. A touch maps its height to a cell and shows that label in the TextView given by
 * setTextView, and lifting or cancelling the touch hides it again.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A–Z index bar; while it is touched, the letter under the finger shows in the given TextView.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal slice of the height, and the text is sized to 80% of it.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a cell above the cell's bottom, so with a height of 540
			// each cell is 20 and "A" is drawn at y = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same proportion as in onDraw: y = 45 in a 540-tall bar gives 45 / 540 * 27 = 2.25,
		// which truncates to 2, so "C" is shown.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
		if (textView != null) {
			if (!up && index >= 0 && index < LETTERS.length) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(VISIBLE);
			} else {
				textView.setVisibility(GONE);
			}
		}
		// Consuming every event, DOWN included, is what keeps the MOVE and UP events of the same
		// gesture coming here.
		return true;
	}
}
