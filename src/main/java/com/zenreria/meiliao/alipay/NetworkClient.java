/*
 * Sends HTTP requests for the payment code. postRequest form-encodes a JSON string as one field
 * and returns the response body, and downloadFile streams a URL into a local file. Both first
 * refresh the shared proxy field through updateProxy, then open the connection through that proxy
 * when one is set. Constructing a client also replaces the process-wide default HTTPS hostname
 * verifier. Failures are printed and reported as a null response or false.
 */
package com.zenreria.meiliao.alipay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class NetworkClient {
	private Context context;
	/**
	 * Milliseconds, as HttpURLConnection expects, so both timeouts are 30 seconds.
	 */
	private int connectTimeout = 30000;																// 连接超时时间
	private int readTimeout = 30000;																// 读取超时时间
	/**
	 * Recomputed at the start of every request, so it reflects the network active at call time.
	 */
	private Proxy proxy = null;																		// 代理

	public NetworkClient(Context context) {
		this.context = context;
		// Installs a default verifier that delegates to the one installed before it
		HostnameVerifier verifier = new DelegatingHostnameVerifier(this);
		// This is a static setting, so it affects every HttpsURLConnection opened later in the
		// process, not only this client's.
		HttpsURLConnection.setDefaultHostnameVerifier(verifier);
	}

	// =======================

	/**
	 * Update proxy setting by connectivity manager network info.
	 */
	private void updateProxy() {
		// 获取网络状态信息
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Cleared first so a proxy from an earlier mobile connection is not reused on Wi-Fi or
		// when offline.
		proxy = null;

		// 获取代理主机地址和端口号
		if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();

			// Without a default proxy host the request goes out directly.
			if (proxyHost != null) {
				InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
				proxy = new Proxy(java.net.Proxy.Type.HTTP, address);
			}
		}
	}

	/**
	 * Request to server via POST method.
	 * 
	 * @param paramsJson
	 *            Request parameter
	 * @param httpUrl
	 *            Request URL
	 * @return Server's response
	 */
	public final String postRequest(String paramsJson, String httpUrl) {
		HttpURLConnection connection = null;
		updateProxy();
		String response = null;

		try {
			// 请求参数
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The whole JSON payload travels as the single form field requestData.
			pairs.add(new BasicNameValuePair("requestData", paramsJson));
			// 使用URL post请求
			UrlEncodedFormEntity requestEntity = new UrlEncodedFormEntity(pairs, "utf-8");
			URL url = new URL(httpUrl);
			if (proxy != null) {
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			// 设置时间
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Must be set before connect, otherwise getOutputStream fails.
			connection.setDoOutput(true);
			connection.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			// 链接
			connection.connect();

			OutputStream outstream = connection.getOutputStream();
			requestEntity.writeTo(outstream);
			outstream.flush();

			// 获取返回数据
			response = AppUtils.readStream(connection.getInputStream());
			String responseLog = "response " + response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * 下载文件
	 * 
	 * @param httpUrl
	 *            to search resource
	 * @param filePath
	 *            save path
	 * @return true/false
	 */
	public final boolean downloadFile(String httpUrl, String filePath) {
		boolean ret = false;
		InputStream in = null;
		FileOutputStream fos = null;
		int count;
		HttpURLConnection connection = null;
		updateProxy();

		try {
			URL url = new URL(httpUrl);
			if (proxy != null) {
				connection = (HttpURLConnection) url.openConnection(proxy);
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			File localFile = new File(filePath);
			// Returns false when the file already exists, and FileOutputStream then truncates it,
			// so old content is replaced.
			localFile.createNewFile();
			fos = new FileOutputStream(localFile);
			byte[] buf = new byte[1024];
			// Loops until read reports end of stream with -1.
			while ((count = in.read(buf)) > 0) {
				fos.write(buf, 0, count);
			}
			// Closed here so that a failure on close counts as a failed download; closing again in
			// finally does no harm.
			fos.close();
			in.close();
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (in != null)
					in.close();
			} catch (IOException ignored) {
			}
			if (connection != null)
				connection.disconnect();
		}
		// True only when the whole body was written without an IOException.
		return ret;
	}
}
