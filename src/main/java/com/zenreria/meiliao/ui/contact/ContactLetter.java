/*
 * Draws a vertical letter index bar on a TextView: the 27 entries of LETTERS are stacked top to
 * bottom in equal slots, and the selected letter is drawn in blue. ContactsActivity maps a touch's
 * y position to a letter using getLetterHeight. That value is computed in onDraw, so it is 0 until
 * the first draw.
 */
package com.zenreria.meiliao.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenreria.meiliao.R;

public class ContactLetter extends TextView
{
	/*
	 * # represents other
	 */
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Height of one letter slot. It is set in each onDraw and also used as the text size.
	 */
	private float letterHeight;

	/**
	 * selected letter
	 */
	private String selectedLetter = null;

	public ContactLetter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Returns the height of one letter.
	 * 
	 * @return float
	 */
	public final float getLetterHeight()
	{
		return letterHeight;
	}

	/**
	 * set selectedLetter
	 * 
	 * @param letter
	 */
	public final void setSelectedLetter(String letter)
	{
		this.selectedLetter = letter;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int width = this.getWidth();
		// 15 px at the bottom are left out of the slots. Example: a 285 px view gives 270 / 27 =
		// 10 px per letter.
		int height = this.getHeight() - 15;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// While pressed, the letters that are not selected are drawn white instead of gray8.
		paint.setColor(isPressed() ? Color.WHITE : getResources().getColor(
				R.color.gray8));

		letterHeight = height * 1.0f / LETTERS.length;
		paint.setTextSize(letterHeight);

		for (int i = 0; i < LETTERS.length; i++)
		{
			// Centers each letter horizontally, using that letter's measured width.
			int x = (width - (int) paint.measureText(LETTERS[i])) / 2;

			int color;

			// equalsIgnoreCase with a null selectedLetter matches no entry, so nothing is drawn
			// blue.
			if (LETTERS[i].equalsIgnoreCase(selectedLetter))
			{
				color = getResources().getColor(R.color.blue);
			}
			else
			{
				color = isPressed() ? Color.WHITE : getResources().getColor(
						R.color.gray8);
			}

			paint.setColor(color);
			// The text baseline sits at the bottom of slot i. Example: with 10 px slots, "A" (i =
			// 1) is drawn at y = 20.
			canvas.drawText(LETTERS[i], x, letterHeight * (i + 1), paint);
		}
	}
}
