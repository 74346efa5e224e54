package com.zenreria.meiliao.alipay;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.zenreria.meiliao.ui.SysDialog;

public final class AppUtils {
	/**
	 * Reads all lines from the specified input stream, joined without line
	 * separators, and closes the stream.
	 * 
	 * @param inputStream
	 *            The input stream
	 * @return Text read from the input stream
	 */
	public static String readStream(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return builder.toString();
	}

	/**
	 * String转JSONObject
	 * 
	 * @param query
	 *            key=value pairs joined by the separator
	 * @param separator
	 *            regular expression separating the pairs
	 * @return JSONObject holding the parsed pairs
	 */
	public static JSONObject parseQuery(String query, String separator) {
		JSONObject object = new JSONObject();

		try {

			String[] queryParts = query.split(separator);
			for (int i = 0; i < queryParts.length; i++) {
				String key = queryParts[i].split("=")[0];
				object.put(key, queryParts[i].substring(key.length() + 1));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	public static void showConfirmDialog(final Activity activity, final String content) {
		SysDialog dialog = new SysDialog(activity);
		dialog.setMessage(content);
		dialog.setCancelButton("取消", false, new CancelClickListener(dialog));
		dialog.setOkButton("确定", new ConfirmClickListener(dialog));
		dialog.show();
	}

}
