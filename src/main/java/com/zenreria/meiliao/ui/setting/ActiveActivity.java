/*
 * Lists promotional activities kept in the local news table. onCreate prepares a loading dialog
 * and starts ActiveTask; handleNewsResponse checks the reply's ret code, replaces the stored rows
 * with the returned list and calls renderItems. renderItems reads every stored row back and
 * appends one inflated item and a divider per row to the container. Rendering also happens when
 * the reply cannot be processed or is not JSON, so rows already stored are still shown.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.meiliao.BaseActivity;
import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.AccountInfo;
import com.zenreria.meiliao.database.NewsDao;
import com.zenreria.meiliao.util.LoadingDialog;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠活动
 */
public class ActiveActivity extends BaseActivity {

	private LinearLayout container;
	private LinearLayout itemView;
	private int textColor;

	/**
	 * Set by handleNewsResponse from the reply's optional "t" field, or null when that field is
	 * absent.
	 */
	String serverTag;

	ArrayList items; // 优惠活动列表信息

	/**
	 * Appends to the container without removing earlier views; any exception stops the loop
	 * silently, leaving the rows added so far.
	 */
	final void renderItems() {

		try {
			ArrayList newsList = new NewsDao(this).getAllNews();

			int lastIndex = newsList.size() - 1;

			StringUtils.isEmpty(serverTag);

			for (int i = 0; i <= lastIndex; i++) {
				// Records come back as AccountInfo, holding the news title and content.
				AccountInfo activeInfo = (AccountInfo) newsList.get(i);

				String title = activeInfo.getTitle();
				String content = activeInfo.getContent();

				this.itemView = ((LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.activity_item, null));

				// 新信息图标位置
				this.itemView.findViewById(R.id.iv_new);
				
				// 设置标题,文本字段
				TextView titleField = (TextView) this.itemView
						.findViewById(R.id.tv_title);
				TextView contentField = (TextView) this.itemView
						.findViewById(R.id.tv_content);
				// The row index (0 to n-1) becomes the view id; the click listener is built with
				// only the activity, so this id is what tells the rows apart.
				this.itemView.setId(i);
				// Titles of 14 or more characters show their first 14 plus "...": a 20-character
				// title becomes 14 characters and an ellipsis, and an exactly 14-character title
				// still gets the ellipsis, while 13 characters show whole.
				if (title.length() >= 14) {
					titleField.setText(title.substring(0, 14) + "...");
				} else {
					titleField.setText(title);
				}

				// Content follows the same rule at 100 characters.
				if (content.length() >= 100) {
					contentField.setText(content.substring(0, 100) + "...");
				} else {
					contentField.setText(content);
				}

				itemView.setOnClickListener(new ActiveItemClickListener(this));

				View divider = new View(this);
				divider.setBackgroundResource(R.drawable.yhhd_fgx);
				// The width is MATCH_PARENT; the height is 15 pixels.
				divider
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 15));
				this.container.addView(this.itemView);
				this.container.addView(divider);
			}

		} catch (Exception e) {
		}
	}

	// 处理服务器返回的活动列表，保存到本地后刷新界面
	static void handleNewsResponse(ActiveActivity activity, Object result) {
		// A null result does nothing; a non-null result that is not a JSONObject renders the
		// stored rows and shows its text as a toast.
		if (result instanceof JSONObject) {
			JSONObject object = (JSONObject) result;
			try {
				String ret = object.getString("ret");
				// A ret longer than two characters is shown directly as a message; otherwise it is
				// parsed, -1 shows the raw ret, other nonzero codes go through getErrorMessage,
				// and only 0 goes on. For example "0" continues and "12" shows the mapped error.
				if (ret.length() > 2) {
					UiHelper.showToast(activity, ret);
					return;
				}
				int code = StringUtils.parseInt(ret);
				if (code == -1) {
					UiHelper.showToast(activity, ret);
					return;
				}
				if (code != 0) {
					UiHelper.showToast(activity, StringUtils.getErrorMessage(object, code));
					return;
				}

				try {
					NewsDao newsDao = new NewsDao(activity);
					activity.serverTag = object.has("t") ? object.getString("t") : null;
					JSONArray jsonArray = object.getJSONArray("c");
					if (jsonArray != null) {
						int length = jsonArray.length();
						int[] ids = null;
						String[] titles = null;
						String[] contents = null;
						// With zero entries the arrays stay null and the loop never runs, so the
						// table is not cleared and the old rows remain.
						if (length > 0) {
							ids = new int[length];
							titles = new String[length];
							contents = new String[length];
						}
						boolean cleared = false;
						for (int i = 0; i < length; i++) {
							JSONObject item = (JSONObject) jsonArray.opt(i);
							ids[i] = item.getInt("id");
							titles[i] = item.getString("title");
							contents[i] = item.getString("content");
							// 首条数据到达时清空旧的活动记录
							if (!cleared) {
								newsDao.clearTable("t_news");
								cleared = true;
							}
							newsDao.insertNews(ids[i], titles[i], contents[i]);
						}
					}
				} catch (Exception e) {
					LogUtils.logError(activity.getClass(), e);
				}
				// Runs whether storing succeeded or not.
				activity.renderItems();
			} catch (Exception e) {
				LogUtils.logError(activity.getClass(), e);
				activity.renderItems();
				UiHelper.showToast(activity,
						"抱歉，在处理服务器响应的结果时发生错误，请稍候重试！");
			}
		} else if (result != null) {
			activity.renderItems();
			UiHelper.showToast(activity, result.toString());
		}
	}

	/**
	 * Falls back to 0 if creating the DAO or the query throws.
	 */
	final int getLatestNewsId() {
		int latestId = 0;

		try {
			NewsDao newsDao = new NewsDao(this);
			latestId = newsDao.getLatestNewsId();
		} catch (Exception e) {
			LogUtils.logError(getClass(), e);
		}

		return latestId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTopBarWithTitle(savedInstanceState, R.string.m_setting_yhhd);
		setContentView(R.layout.set_active);

		this.container = ((LinearLayout) findViewById(R.id.ly_yhhd));
		this.textColor = getResources().getColor(R.color.black2);

		// The dialog is configured here but not shown here; it is handed to ActiveTask together
		// with this activity.
		LoadingDialog progressDialog = new LoadingDialog(this);
		progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取最新优惠活动信息...");
		new ActiveTask(this, progressDialog).execute();
	}
}
