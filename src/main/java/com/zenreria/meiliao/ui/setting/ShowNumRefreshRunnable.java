package com.zenreria.meiliao.ui.setting;

/**
 * Posted after a failed request to run ShowNumActivity.restoreAutoCheckBox for the given activity.
 */
final class ShowNumRefreshRunnable implements Runnable {
	
	private ShowNumActivity activity;
	
	ShowNumRefreshRunnable(ShowNumActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		ShowNumActivity.restoreAutoCheckBox(activity);
	}

}
