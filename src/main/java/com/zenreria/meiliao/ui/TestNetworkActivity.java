/*
 * Diagnostic screen that shows the device IP and starts a network test as soon as it opens, with
 * menu items to rerun the test and to copy the results. runNetworkTest writes the starting text
 * into resultView and hands a fixed request to TestNetworkTask. sendMessage and sendConfirm pass
 * text to the TestNetworkHandler created in onCreate. getProxyConfig reads a proxy host and port
 * from the carrier content URI, and destroyed records whether onDestroy has run.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.config.ContactUris;
import com.zenreria.meiliao.net.HttpResult;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TestNetworkActivity extends BaseActivity {

	EditText resultView;
	Handler handler;
	boolean destroyed;

	/**
	 * Walks every interface and address and keeps the last non-loopback one, so with several
	 * addresses the last one listed wins. Returns null when there is none. On any exception the
	 * exception message becomes the result and is shown in place of the IP.
	 */
	private static String getLocalIpAddress() {
		String result = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						result = inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			result = ex.getMessage();
		}
		return result;
	}

	/**
	 * message.what stays 0 here. Use sendConfirm below to set it.
	 */
	final void sendMessage(String text) {
		Message message = new Message();
		message.obj = text;
		handler.sendMessage(message);
	}

	/**
	 * Unlike sendMessage, this sets message.what so the handler can tell the kinds of message
	 * apart.
	 */
	final void sendConfirm(String text, int what) {
		Message message = new Message();
		message.what = what;
		message.obj = text;
		handler.sendMessage(message);
	}

	/**
	 * Resets the result text each time, so a rerun replaces the earlier output instead of
	 * appending to it.
	 */
	private void runNetworkTest() {
		String localIP = getLocalIpAddress();
		// Covers the null returned when no non-loopback address was found.
		if (StringUtils.isEmpty(localIP))
			localIP = "无";
		resultView.setText("开始检测网络...\nIP地址：" + localIP);

		// test network
		HttpResult request = new HttpResult();
		java.util.List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("PN", "13000000000"));
		// The one-argument encode uses the platform default charset; this plain ASCII value comes
		// out unchanged.
		params.add(new BasicNameValuePair("C", URLEncoder
				.encode("TestNetwork")));
		request.setParams(params);
		new TestNetworkTask(this).execute(new HttpResult[]{request});
	}

	/**
	 * Returns {host String, port Integer} from the first row only. Returns null when there is no
	 * row, the host is empty, the port is 0 or less, or the query throws.
	 */
	final Object[] getProxyConfig() {
		Cursor cursor = null;
		try {
			cursor = this.getContentResolver().query(ContactUris.carrierUri,
					null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int nameColumn = cursor.getColumnIndex("proxy");
				int portColumn = cursor.getColumnIndex("port");
				String proxyValue = cursor.getString(nameColumn);
				int portValue = cursor.getInt(portColumn);
				if (!StringUtils.isEmpty(proxyValue) && portValue > 0)
					return new Object[] { proxyValue, portValue };
				else
					return null;
			}
		} catch (Exception ex) {
			LogUtils.logException(this.getClass(), ex);
		} finally {
			// Errors while closing are ignored so they cannot replace the value being returned.
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
			}
		}

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState,
				R.string.m_setting);
		setContentView(R.layout.network);

		resultView = (EditText) this.findViewById(R.id.editText1);
		destroyed = false;
		// The handler is assigned before the test starts, so sendMessage and sendConfirm have a
		// target while the test runs.
		handler = new TestNetworkHandler(this);
		runNetworkTest();// 运行测试
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag = super.onCreateOptionsMenu(menu);
		// Ids 300 and 301 are the ones matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 300, 10, "重新检测").setIcon(
				android.R.drawable.ic_menu_directions);

		menu.add(Menu.NONE, 301, 10, "复制内容").setIcon(
				android.R.drawable.ic_menu_set_as);
		return flag;
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy runs.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 300) {
			// re-test network.
			runNetworkTest();
		} else if (item.getItemId() == 301) {
			// Copies only when the result view exists and holds non-empty text.
			if (resultView != null) {
				String text = resultView.getText().toString();
				if (!StringUtils.isEmpty(text)) {
					ClipboardManager manager = (ClipboardManager) this
							.getSystemService(Context.CLIPBOARD_SERVICE);
					manager.setText(text);
					Toast toast = Toast.makeText(getApplicationContext(),
							"内容已复制", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

		// Both items still fall through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}
}
