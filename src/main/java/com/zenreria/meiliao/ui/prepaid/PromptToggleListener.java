/*
 * Click handler that toggles the static FaverPromptActivity.promptShown flag and hides or shows
 * the activity's faverPrompt view to match. The text is refreshed only when the prompt becomes
 * visible.
 */
package com.zenreria.meiliao.ui.prepaid;

import android.view.View;

import com.zenreria.meiliao.ui.FaverPromptActivity;

/**
 * 控制标语显示事件
 * 
 */
final class PromptToggleListener implements View.OnClickListener {
	private PrepaidNavigationActivity activity;

	PromptToggleListener(PrepaidNavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The flag is static, so its state is shared with every reader of
		// FaverPromptActivity.promptShown, not kept per activity.
		if (FaverPromptActivity.promptShown) {
			FaverPromptActivity.promptShown = false;
			this.activity.faverPrompt.setVisibility(View.GONE);
		} else {
			FaverPromptActivity.promptShown = true;
			this.activity.faverPrompt.setVisibility(View.VISIBLE);
			this.activity.faverPrompt.refreshText();
		}
	}
}
