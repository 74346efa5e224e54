/*
 * Keeps a floating tip panel (tipView) and a mini button (miniView) over other apps, using shared
 * LayoutParams and a static WindowManager that are both set up in onCreate. onCreate also measures
 * the left panel, builds four 300 ms scale animations and gives each listener class a reference to
 * this service; those classes read and change its package-visible fields. Operation 100 queues
 * message 200 on ViewUpdateHandler, which works with isHomeForeground. removeWindows drops that
 * message and detaches both windows only when the static showing flag says they were added.
 */
package com.zenreria.meiliao.net.background;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.zenreria.meiliao.R;
import com.zenreria.meiliao.database.ConfigDao;
import com.zenreria.meiliao.util.LogUtils;
import com.zenreria.meiliao.util.StringUtils;

/**
 * 主界面小贴士服务：桌面在前台时显示悬浮窗，窗口里有四个常用联系人（配置 hometip_1..4，格式 key&phone&name）。
 * 启动参数 operation：100 显示，101 关闭，102 重新读取联系人。
 */
public class HomeTipService extends Service {
	/**
	 * Static, so the helper classes can reach the window manager and params without an instance;
	 * each onCreate replaces them.
	 */
	static WindowManager windowManager;
	static WindowManager.LayoutParams layoutParams;
	/** 两个窗口是否已加到 WindowManager */
	static boolean showing;

	View tipView;
	View miniView;
	View tipLayout;
	View tipRightLayout;
	View miniButton;
	View smallLayout;
	/** 小按钮在屏幕右边时为 true（小按钮放在左边） */
	boolean atRight;
	/**
	 * Set by onExpandStarted and cleared by hideTipWindow, which can cut an opening animation
	 * short.
	 */
	boolean animating;
	int tipHeight;
	int tipWidth;
	int screenHeight;
	/**
	 * Each animation pivots at the panel's vertical centre: the plain ones at its left edge, and
	 * the Right ones at its right edge.
	 */
	Animation showAnimation;
	Animation showAnimationRight;
	private Animation hideAnimation;
	private Animation hideAnimationRight;
	ViewUpdateHandler messageHandler;

	ImageView headImage1, headImage2, headImage3, headImage4;
	ImageView headImage1s, headImage2s, headImage3s, headImage4s;
	TextView nameText1, nameText2, nameText3, nameText4;
	TextView nameText1s, nameText2s, nameText3s, nameText4s;
	/**
	 * Index i of headCloseIds, headCloseIdsSmall and tipKeys belongs to slot i+1, so index 0 goes
	 * with hometip_1.
	 */
	int[] headCloseIds = { R.id.img_hometip_head1_x, R.id.img_hometip_head2_x,
			R.id.img_hometip_head3_x, R.id.img_hometip_head4_x };
	int[] headCloseIdsSmall = { R.id.img_hometip_head1s_x, R.id.img_hometip_head2s_x,
			R.id.img_hometip_head3s_x, R.id.img_hometip_head4s_x };
	String[] tipKeys = { "hometip_1", "hometip_2", "hometip_3", "hometip_4" };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		layoutParams = new WindowManager.LayoutParams();
		// From Android 8 (API 26) apps must use TYPE_APPLICATION_OVERLAY for such windows, so
		// TYPE_PHONE is used only on older versions.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so key input and the back key keep going to the app underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner; on a
		// 1920-pixel-high screen the window starts at y=960.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = screenHeight / 2;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(this);
		tipView = inflater.inflate(R.layout.hometip_window, null);
		miniView = inflater.inflate(R.layout.hometip_mini, null);
		tipLayout = tipView.findViewById(R.id.ll_hometip_left);
		tipRightLayout = tipView.findViewById(R.id.ll_hometip_right);
		smallLayout = tipView.findViewById(R.id.ll_hometip_small);
		miniButton = miniView.findViewById(R.id.btn_hometip_mini);

		headImage1 = (ImageView) tipView.findViewById(R.id.img_hometip_head1);
		headImage2 = (ImageView) tipView.findViewById(R.id.img_hometip_head2);
		headImage3 = (ImageView) tipView.findViewById(R.id.img_hometip_head3);
		headImage4 = (ImageView) tipView.findViewById(R.id.img_hometip_head4);
		headImage1s = (ImageView) tipView.findViewById(R.id.img_hometip_head1s);
		headImage2s = (ImageView) tipView.findViewById(R.id.img_hometip_head2s);
		headImage3s = (ImageView) tipView.findViewById(R.id.img_hometip_head3s);
		headImage4s = (ImageView) tipView.findViewById(R.id.img_hometip_head4s);
		nameText1 = (TextView) tipView.findViewById(R.id.tv_hometip_name1);
		nameText2 = (TextView) tipView.findViewById(R.id.tv_hometip_name2);
		nameText3 = (TextView) tipView.findViewById(R.id.tv_hometip_name3);
		nameText4 = (TextView) tipView.findViewById(R.id.tv_hometip_name4);
		nameText1s = (TextView) tipView.findViewById(R.id.tv_hometip_name1s);
		nameText2s = (TextView) tipView.findViewById(R.id.tv_hometip_name2s);
		nameText3s = (TextView) tipView.findViewById(R.id.tv_hometip_name3s);
		nameText4s = (TextView) tipView.findViewById(R.id.tv_hometip_name4s);

		// 面板大小（ExpandClickListener 用它定位面板）
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED lets the layout report its natural size before it is attached to any window.
		tipLayout.measure(unspecified, unspecified);
		tipWidth = tipLayout.getMeasuredWidth();
		tipHeight = tipLayout.getMeasuredHeight();

		showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		showAnimationRight = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		hideAnimationRight = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		Animation.AnimationListener expandEnd = new ShowAnimationListener(this);
		Animation[] animations = { showAnimation, showAnimationRight, hideAnimation, hideAnimationRight };
		for (Animation animation : animations) {
			animation.setDuration(300);
		}
		showAnimation.setAnimationListener(expandEnd);
		showAnimationRight.setAnimationListener(expandEnd);
		// 两个收起监听器做同样的事：收起面板，恢复小按钮
		hideAnimation.setAnimationListener(new CollapseAnimationListener(this));
		hideAnimationRight.setAnimationListener(new ExpandAnimationListener(this));

		// A tap on the panel view itself goes to HideClickListener, and the close buttons of the
		// large and small layouts each get a DismissClickListener.
		tipView.setOnClickListener(new HideClickListener(this));
		tipView.findViewById(R.id.btn_hometip_close).setOnClickListener(new DismissClickListener(this));
		tipView.findViewById(R.id.btn_hometip_close_s).setOnClickListener(new DismissClickListener(this));
		miniButton.setOnClickListener(new ExpandClickListener(this));
		// One instance of each listener serves all eight heads, so a listener has to tell heads
		// apart by the view it receives.
		HeadButtonClickListener headListener = new HeadButtonClickListener(this);
		HomeTipLongClickListener longListener = new HomeTipLongClickListener(this);
		HeadCloseClickListener closeListener = new HeadCloseClickListener(this);
		ImageView[] heads = { headImage1, headImage2, headImage3, headImage4, headImage1s, headImage2s,
				headImage3s, headImage4s };
		for (ImageView head : heads) {
			head.setOnClickListener(headListener);
			head.setOnLongClickListener(longListener);
		}
		for (int i = 0; i < 4; i++) {
			tipView.findViewById(headCloseIds[i]).setOnClickListener(closeListener);
			tipView.findViewById(headCloseIdsSmall[i]).setOnClickListener(closeListener);
		}

		// The handler must exist before onStartCommand posts to it; loadTips here fills the slots
		// at creation, so operation 102 only matters after the hometip config changes.
		messageHandler = new ViewUpdateHandler(this);
		loadTips();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra gives 0, which matches no case and only returns
		// START_NOT_STICKY.
		int operation = intent != null ? intent.getIntExtra("operation", 0) : 0;
		switch (operation) {
		case 100: // 开启：每秒检查桌面是否在前台
			loadTips();
			// hasMessages keeps repeated 100 commands from queuing a second 200.
			if (!messageHandler.hasMessages(200)) {
				messageHandler.sendEmptyMessage(200);
			}
			break;
		case 101: // 关闭
			// onDestroy then runs removeWindows again; showing is already false by then, so that
			// call only removes messages.
			removeWindows();
			stopSelf();
			break;
		case 102: // 重新读取联系人
			loadTips();
			break;
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		removeWindows();
		super.onDestroy();
	}

	/**
	 * Stops the foreground check and takes both windows off the screen.
	 */
	private void removeWindows() {
		// Removed first, so no queued 200 is handled after the windows are gone.
		messageHandler.removeMessages(200);
		// removeView on a view that was never added throws IllegalArgumentException, so the
		// showing check comes first.
		if (showing) {
			windowManager.removeView(miniView);
			windowManager.removeView(tipView);
			showing = false;
		}
	}

	/**
	 * Fills the four slots (large and small heads alike) from config hometip_N; a filled head
	 * carries the split value key&phone&name as its tag.
	 */
	private void loadTips() {
		ConfigDao configDao = new ConfigDao(getApplicationContext());
		ImageView[] heads = { headImage1, headImage2, headImage3, headImage4 };
		ImageView[] headsSmall = { headImage1s, headImage2s, headImage3s, headImage4s };
		TextView[] names = { nameText1, nameText2, nameText3, nameText4 };
		TextView[] namesSmall = { nameText1s, nameText2s, nameText3s, nameText4s };
		for (int i = 0; i < 4; i++) {
			String value = configDao.getConfig(tipKeys[i]);
			// "a&b&c" fills the slot with the name "c". "a&b" has fewer than 3 parts, and so does
			// "a&b&" because split drops the trailing empty part; either leaves the slot empty.
			String[] data = StringUtils.isEmpty(value) ? null : value.split("&");
			if (data != null && data.length < 3) {
				data = null;
			}
			showSlot(heads[i], names[i], data);
			showSlot(headsSmall[i], namesSmall[i], data);
			tipView.findViewById(headCloseIds[i]).setVisibility(View.GONE);
			tipView.findViewById(headCloseIdsSmall[i]).setVisibility(View.GONE);
		}
	}

	private void showSlot(ImageView head, TextView name, String[] data) {
		// The tag is null for an empty slot and the split config for a filled one, and the
		// selector background is set in both cases.
		head.setTag(data);
		head.setBackgroundResource(R.drawable.hometip_head_selector);
		if (data != null) {
			head.setImageDrawable(null);
			name.setText(data[2]);
			name.setVisibility(View.VISIBLE);
		} else {
			head.setImageResource(R.drawable.hometip_head_no);
			name.setVisibility(View.GONE);
		}
	}

	/**
	 * True while a home screen (launcher) activity is the top of the foreground task.
	 */
	boolean isHomeForeground() {
		try {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top task is requested, and a missing task or top activity counts as not
			// home.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
				return false;
			}
			String top = tasks.get(0).topActivity.getPackageName();
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			// Every package that can handle the HOME intent counts, so any installed launcher
			// matches, not only the default one.
			List<ResolveInfo> homes = getPackageManager().queryIntentActivities(home,
					PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo info : homes) {
				if (top.equals(info.activityInfo.packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			LogUtils.error(getClass(), e);
		}
		return false;
	}

	/**
	 * Collapses the expanded panel with its closing animation; the animation's listener then
	 * shows the mini button again.
	 */
	static void hideTipWindow(HomeTipService service) {
		// If the panel is not visible there is nothing to collapse, and animating is left
		// unchanged.
		if (service.tipView.getVisibility() != View.VISIBLE) {
			return;
		}
		// 收起会替换尚未结束的展开动画
		service.animating = false;
		// atRight chooses the layout and its matching right-pivot or left-pivot animation.
		if (service.atRight) {
			service.tipRightLayout.startAnimation(service.hideAnimationRight);
		} else {
			service.tipLayout.startAnimation(service.hideAnimation);
		}
	}

	/**
	 * Marks the opening animation as running, so further taps start no new one until it ends.
	 */
	static void onExpandStarted(HomeTipService service) {
		service.animating = true;
	}
}
