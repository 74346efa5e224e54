package com.zenreria.meiliao;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	
	public static List activities = new ArrayList();
	
	public static void finishAll() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = (Activity) activities.get(i);
			if (activity != null)
				activity.finish();
			activities.remove(i);
		}
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void onCreate() {
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler
				.getInstance(getApplicationContext()));
	}
}
