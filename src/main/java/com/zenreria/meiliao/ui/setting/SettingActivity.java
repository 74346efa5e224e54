/*
 * A layout for the "more" settings page, despite its Activity name. Once inflated, it sets the
 * title, finds the new-version badge, and gives each row its own listener holding this layout.
 * register stores the layout as the static instance, takes the FrameManager navigator and updates
 * the badge. logout clears the session and local tables, then opens the login screen through that
 * navigator.
 */
package com.zenreria.meiliao.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.MemberDao;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.database.InviteUserDao;
import com.zenreria.meiliao.database.RecordDao;
import com.zenreria.meiliao.database.UserDao;
import com.zenreria.meiliao.config.UserSession;
import com.zenreria.meiliao.ui.BaseLinearLayout;
import com.zenreria.meiliao.ui.FrameManager;
import com.zenreria.meiliao.ui.LoginActivity;
import com.zenreria.meiliao.ui.TopActivity;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;
import com.zenreria.meiliao.util.UiHelper;

public class SettingActivity extends BaseLinearLayout {

	Context context;
	/** 是否已初始化 */
	private boolean inflated = false;

	/** 新版本标识 */
	private ImageView newVersionImage;

	FrameManager navigator;

	/**
	 * Null until register runs; getInstance returns whichever layout registered last.
	 */
	private static SettingActivity instance;

	/**
	 * The constructor's context is kept for the DAOs and the version-code lookup used later.
	 */
	public SettingActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public static SettingActivity getInstance() {
		return instance;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!inflated) {
			TopActivity top = (TopActivity) findViewById(R.id.top_contain);
			top.setTitle("更多");
			
			newVersionImage = (ImageView) findViewById(R.id.iv_newversion);
			
			// 账户设置
			RelativeLayout btnAcctSet = (RelativeLayout) findViewById(R.id.ll_setting_zhset);
			btnAcctSet.setOnClickListener(new OpenAccountSetListener(this));

			// 我的账户
			RelativeLayout btnMyacct = (RelativeLayout) findViewById(R.id.ll_setting_wdzh);
			btnMyacct.setOnClickListener(new OpenStatisticsListener(this));

			// 主叫显示
			RelativeLayout btnShowNum = (RelativeLayout) findViewById(R.id.ll_setting_caller_id);
			btnShowNum.setOnClickListener(new ShowNumClickListener(this));

			// 优惠活动
			RelativeLayout btnPromotion = (RelativeLayout) findViewById(R.id.ll_setting_yhhd);
			btnPromotion.setOnClickListener(new OpenActiveListener(this));

			// 推荐好友
			RelativeLayout btnRecommend = (RelativeLayout) findViewById(R.id.ll_setting_tjhy);
			btnRecommend.setOnClickListener(new OpenInviteListener(this));

			// 客服咨询
			RelativeLayout btnService = (RelativeLayout) findViewById(R.id.ll_setting_kefu);
			btnService.setOnClickListener(new CustomerServiceListener(this));

			// 帮助
			RelativeLayout btnHelp = (RelativeLayout) findViewById(R.id.ll_setting_help);
			btnHelp.setOnClickListener(new OpenHelpListener(this));

			// 意见反馈
			RelativeLayout btnFeedback = (RelativeLayout) findViewById(R.id.ll_setting_yjfk);
			btnFeedback.setOnClickListener(new OpenSuggestionListener(this));

			// 关于
			RelativeLayout btnAbout = (RelativeLayout) findViewById(R.id.ll_setting_about);
			btnAbout.setOnClickListener(new OpenAboutUsListener(this));

			// 注销按钮
			Button logoutView = (Button) findViewById(R.id.btn_logout);
			logoutView.setOnClickListener(new LogoutClickListener(this));
		}
	}

	/**
	 * 显示版本标志
	 */
	public final void refreshNewVersionFlag() {
		// Does nothing until onFinishInflate has found the badge view.
		if (null != newVersionImage) {
			String clientVersion = readLocalVersion();
			// With no stored version the badge is hidden. Otherwise it shows only when the stored
			// version code is greater than the installed one.
			if (StringUtils.isEmpty(clientVersion)) {
				newVersionImage.setVisibility(View.GONE);
			} else {
				// For example, a stored "12" against an installed code of 11 shows the badge,
				// while a stored 11 against 11 hides it.
				if (StringUtils.parseInt(clientVersion) > StringUtils.getVersionCode(context)) {
					newVersionImage.setVisibility(View.VISIBLE);
				} else {
					newVersionImage.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns null when the config read fails, which refreshNewVersionFlag treats the same as an
	 * empty value.
	 */
	private String readLocalVersion() {
		String version = null;
		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(context);
			version = configDao.getConfig("version");
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), e);
		}
		return version;
	}

	/**
	 * 重置状态
	 */
	public final void resetState() {
		initialized = false;
	}

	public final void register() {
		instance = this;
		// logout reads navigator to reach the main activity, so register must have run before
		// logout; otherwise that call dereferences null.
		navigator = FrameManager.instance;
		refreshNewVersionFlag();
	}

	/** 注销：清除本地用户数据后返回登录界面 */
	static void logout(SettingActivity activity) {
		// The in-memory session is cleared first, so it is already empty even if a table clean-up
		// below fails.
		UserSession.phoneNumber = "";
		UserSession.skey = "";
		UserSession.token = null;
		com.zenreria.meiliao.ui.MoneyPromptActivity.message = null;
		// Each clean-up step has its own try block, so one failing DAO does not stop the rest.
		// Only a failure clearing the user table is printed; the others are silently ignored.
		try {
			UserDao userDao = new UserDao(activity.context);
			userDao.clearTable("t_user");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ConfigDao configDao = new ConfigDao(activity.context);
			configDao.removeConfig("addrbookinitstate");
			configDao.removeConfig("showtime");
		} catch (Exception e) {
		}
		try {
			MemberDao addressBookDao = new MemberDao(activity.context);
			addressBookDao.clearMembers();
		} catch (Exception e) {
		}
		try {
			RecordDao recordDao = new RecordDao(activity.context);
			recordDao.clearAll();
		} catch (Exception e) {
		}
		try {
			InviteUserDao inviteUserDao = new InviteUserDao(activity.context);
			inviteUserDao.clearTable("t_inviteuser");
		} catch (Exception e) {
		}
		// The login screen is started from the main activity obtained through navigator, not from
		// this layout's own context.
		UiHelper.startActivityOptionalFinish(activity.navigator.getMainActivity(),
				LoginActivity.class, null, true);
	}

}
