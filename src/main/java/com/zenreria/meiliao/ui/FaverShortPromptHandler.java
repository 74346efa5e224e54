/*
 * Each incoming message, whatever its contents, makes a NewsDao read the latest news into the
 * activity's promptAdvert field, then asks the activity to bind the prompt.
 */
package com.zenreria.meiliao.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.meiliao.database.NewsDao;

final class FaverShortPromptHandler extends Handler {

    private FaverShortPromptActivity activity;

    FaverShortPromptHandler(FaverShortPromptActivity faverShortPromptActivity) {
        activity = faverShortPromptActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        NewsDao dao = new NewsDao(activity.context);
        activity.promptAdvert = dao.getLatestNews();
        activity.bindPrompt();
    }

}
