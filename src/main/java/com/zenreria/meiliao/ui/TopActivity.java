/*
 * Title bar layout whose child views are looked up once, after inflation; its left button and left
 * area stay invisible until a click listener is set. setClickListener shows the left side and
 * attaches one listener to both the button and the layout around it, and setTitle writes the title
 * text. Both methods use fields filled in onFinishInflate, so they must not be called before
 * inflation finishes.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.meiliao.R;

public class TopActivity extends LinearLayout {

	/**
	 * Stops a second onFinishInflate call from looking the views up again and re-hiding the left
	 * side.
	 */
	private boolean initialized;

	private Button leftButton;
	private TextView titleView;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;

	private ImageView leftLine;
	private ImageView rightLine;
	@SuppressWarnings("unused")
	private Context context;

	public TopActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	/**
	 * Affects only the left layout, its button and its divider line.
	 */
	private void setViewsVisibility(int visible) {
		leftLayout.setVisibility(visible);
		leftButton.setVisibility(visible);
		leftLine.setVisibility(visible);

	}

	public final Button getLeftButton() {

		return leftButton;
	}

	public final void setClickListener(OnClickListener onClickListener) {
		setViewsVisibility(View.VISIBLE);
		leftButton.setOnClickListener(onClickListener);
		// The same listener goes on the surrounding layout too, so a tap near the button also
		// counts.
		leftLayout.setOnClickListener(onClickListener);
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!initialized) {
			initialized = true;

			leftButton = (Button) this.findViewById(R.id.btn_top_left);
			leftLayout = (RelativeLayout) this.findViewById(R.id.rl_top_left);

			rightLayout = (RelativeLayout) this.findViewById(R.id.rl_top_right);

			leftLine = (ImageView) this.findViewById(R.id.iv_top_y_line);
			rightLine = (ImageView) this
					.findViewById(R.id.iv_top_right_y_line);

			titleView = (TextView) this.findViewById(R.id.tv_top_title);
			// The left side starts hidden until a click listener is attached.
			setViewsVisibility(View.INVISIBLE);

		}
	}
}
