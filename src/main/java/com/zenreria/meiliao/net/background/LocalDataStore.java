package com.zenreria.meiliao.net.background;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.zenreria.meiliao.util.LogUtils;

/**
 * 本地文本数据：每个key对应应用files目录下的一个文本文件。
 */
public final class LocalDataStore {

	private LocalDataStore() {
	}

	/**
	 * 读取key对应的文本，文件不存在或读取失败时返回""（不返回null）
	 */
	public static String readData(Context context, String key) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (java.io.FileNotFoundException e) {
			return "";
		} catch (Exception e) {
			LogUtils.logError(LocalDataStore.class, e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 保存key对应的文本，覆盖原有内容
	 */
	public static void writeData(Context context, String key, String value) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(key, Context.MODE_PRIVATE);
			out.write(value.getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtils.logError(LocalDataStore.class, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
