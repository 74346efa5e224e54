package com.zenreria.meiliao;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static CrashHandler instance;
	static Context context;
	StringWriter writer;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
			CrashHandler.context = context;
		}
		return instance;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		try {
			writer = new StringWriter();
			ex.printStackTrace(new PrintWriter(writer));
			FileOutputStream fileOutputStream = null;
			File file = null;
			File root = Environment.getExternalStorageDirectory();
			if (root != null) {
				file = new File(root, "zenreria_debug_meiliao.txt");
				fileOutputStream = new FileOutputStream(file);
				String timeLine = "time:" + StringUtils.getDateString() + "\n";
				fileOutputStream.write(timeLine.getBytes());
				fileOutputStream.flush();
			}
			writer.append("\n");
			FrameManager frameManager = FrameManager.instance;
			if (frameManager != null) {
				writer.append("\n");
				int width = frameManager.getScreenWidth();
				int height = frameManager.getScreenHeight();
				writer.append("width=" + width + "\n");
				writer.append("height=" + height + "\n");
				writer.append("\n");
			}
			Field[] fields = Build.class.getFields();
			for (Field field : fields) {
				// the fields are read as static; a test host's Build may add an instance field
				if (!Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				String name = field.getName();
				String value = field.get(null).toString();
				writer.append(name + "=" + value + "\n");
			}
			if (root != null) {
				fileOutputStream.write(writer.toString().getBytes());
				fileOutputStream.flush();
				fileOutputStream.close();
			}
			ToastThread toastThread = new ToastThread(this);
			toastThread.start();
			CrashReportUploader crashReportUploader = new CrashReportUploader(this);
			crashReportUploader.start();
		} catch (Exception e) {
			e.printStackTrace();
			// The report could not be written or sent, so nothing else ends the process.
			Process.killProcess(Process.myPid());
		}

	}

}
