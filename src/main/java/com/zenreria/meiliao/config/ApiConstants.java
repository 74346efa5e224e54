/*
 * Central table of user-facing error messages and server routes. Each action constant is a query
 * suffix of the form ?r=Android/Name meant to follow api2Url or api3Url. Those two are built from
 * a base URL read once from the meiliao.baseUrl system property. All derived strings are computed
 * at class initialization, so changing the prefix or the base afterwards does not alter them.
 */
package com.zenreria.meiliao.config;

/**
 * API, list of URLs, error codes, etc.
 * 
 * 
 */
public final class ApiConstants {

	/**
	 * Entries are positional, so inserting or removing one shifts every later index. The empty
	 * strings keep their slots occupied, and some texts repeat at different positions.
	 */
	public static final String[] errorMessages = {

			"您输入的手机验证码不正确，请重新输入",
			"您输入的密码不正确，请重新输入",
			"您输入的手机号码格式不正确，请重新输入",
			"SIM卡的IMSI码不正确，请重试",
			"手机号码已存在，但SIM卡的IMSI码不一致，请重试",
			"SIM卡的IMSI码已存在，但手机号码不一致，请重试",
			"您还未注册，快去注册吧",
			"您的账户已被停用，请联系客服人员激活后再重新使用",
			"您的账户余额不足，为避免影响您的通话，请及时充值",
			"当前服务器忙，请稍候重试（错误代码：0006）",
			"当前服务器忙，请稍候重试",
			"您当前使用的软件版本太低，请升级到最新版本后再使用",
			"线路忙，请稍候重试（错误代码：0007）",
			"您输入的充值卡序列号或密码不正确，请重试",
			"请求失败，请稍候重试（错误代码：0008）",
			"该号码已注册或被绑定，如被绑定请先取消绑定！如未能注册请联系客服：0755-12345678",
			"该URL地址不正确",
			"该用户已经被您邀请过",
			"该验证码已经过期或输入的验证码不正确",
			"该下载的文件不存在",
			"请求失败，请稍候重试（错误代码：0009）",
			"",
			"",
			"",
			"",
			"请求失败，请稍候重试（错误代码：0010）",
			"请求失败，请稍候重试（错误代码：0011）",
			"抱歉，充值订单提交失败，请稍候重试",
			"当前服务器忙，请稍候重试",
			"请重新输入被叫号码",
			"抱歉，账户充值失败，请稍候重试",
			"请检查您输入的手机号码是否有误",
			"短信内容不能为空",
			"新的接听号码已经被设置过或是美聊会员，不能再次设置，请输入其他号码或先取消。",
			"抱歉，无法绑定电话卡，请稍候重试",
			"您输入的好友手机号码不正确",
			"您不能邀请本机号",
			"您输入的美聊充值卡不存在",
			"美聊充值卡充值失败，请稍候重试",
			"美聊充值卡激活失败，请稍候重试",
			"您输入的美聊充值卡已被激活过",
			"您获取短信验证码过于频繁。",
			"一键注册失败，请手动注册！",
			"您操作过于频繁，请稍候再试 ",
			"您的号码已被绑定过",
			"系统暂不支持此类型的卡充值",
			"备份通讯录失败，请稍候重试",
			"恢复通讯录失败，请稍候重试",
			"",
			"您操作过于频繁，请稍候再试",
			"请求失败，请稍候重试（错误代码：0008）"

	};

	/** 请求连接失败信息 **/
	public static final String requestFailedMessage = "请求失败，请稍候重试" + "(错误编码:CP068)";

	// 请求URL
	private static String baseUrl = System.getProperty("meiliao.baseUrl", "http://api.example/");
	/**
	 * Static fields initialize in textual order, so baseUrl must stay above this line. Moved below
	 * it, baseUrl would still be null here and this would produce the text nullapi2/.
	 */
	public static String api2Url = baseUrl + "api2/";
	/**
	 * Uses the same base with api3/. These two fields are public and non-final, so callers can
	 * reassign them at runtime.
	 */
	public static String api3Url = baseUrl + "api3/";
	/**
	 * Every action below concatenates this prefix. For example, api2Url plus loginAction ends in
	 * api2/?r=Android/Login.
	 */
	private static String apiActionPrefix = "?r=Android/";

	// 激活页面
	public static final String activeAction = apiActionPrefix + "Active";

	/**
	 * Because apiActionPrefix is not final, the public final actions are not compile-time
	 * constants. Reading one therefore initializes this class and yields the value computed at
	 * that moment.
	 */
	public static final String activePasswdAction = apiActionPrefix + "ActivePasswd";
	
	// 公告
	private static String bulletinAction = apiActionPrefix + "bulletin";

	/**
	 * Private actions like this one can be used only inside this class; only the public ones are
	 * reachable from other code.
	 */
	private static String whitePhoneAction = apiActionPrefix + "WhitePhone";

	// 登录信息
	public static final String loginAction = apiActionPrefix + "Login";

	// 上传通讯录页面
	public static final String upAddressBookAction = apiActionPrefix + "UpAddresBook";

	// 美聊邀请好友 页面
	public static final String userInviteAction = apiActionPrefix + "UserInvite";

	// 美聊调用接口
	public static final String userCallAction = apiActionPrefix + "UserCall";

	// 检测功能包状态更新
	private static String checkSuiteInfoAction = apiActionPrefix + "CheckSuiteInfo";

	// 意见反馈
	public static final String suggestAction = apiActionPrefix + "Suggest";

	// 活动页
	public static final String activityAction = apiActionPrefix + "Activity";

	// 账户信息
	public static final String accountInfoAction = apiActionPrefix + "AccountInfo";

	/**
	 * AccountInfo2 is a separate route from AccountInfo. bandPhoneLegacyAction and bandPhoneAction
	 * below produce the same string.
	 */
	private static String accountInfo2Action = apiActionPrefix + "AccountInfo2";

	// 电话绑定
	private static String bandPhoneLegacyAction = apiActionPrefix + "BandPhone";

	// 电话绑定
	private static String bandCheckAction = apiActionPrefix + "BandCheck";

	// 电话 短信 获取
	private static String bandCheckSmsAction = apiActionPrefix + "BandCheckSms";

	// 开户完成页面
	public static final String userOpenAction = apiActionPrefix + "UserOpen";

	// 软件升级页面
	public static final String softVersionAction = apiActionPrefix + "SoftVersion";

	// 服务转移
	private static String transferAction = apiActionPrefix + "Transfer&id=";

	// 功能包购买 添加 编辑（新）
	public static final String paySuiteAction = apiActionPrefix + "PaySuite";

	// 我的功能包
	private static String mySuiteInfoAction = apiActionPrefix + "MySuiteInfo";

	// 功能包使用 记录
	public static final String suiteInfoAction = apiActionPrefix + "SuiteInfo";

	// 功能包
	public static final String suiteAction = apiActionPrefix + "Suite";

	// 验证
	public static final String verificationAction = apiActionPrefix + "Verification";

	// 找回密码
	public static final String findPwdAction = apiActionPrefix + "FindPwd";

	// 修改密码
	public static final String updatePwdAction = apiActionPrefix + "UpdatePwd";

	// PUSH
	public static final String getPushAction = apiActionPrefix + "GetPush";

	// 检查验证码
	public static final String checkCodeAction = apiActionPrefix + "CheckCode";

	// 绑定信息
	public static final String bandInfoAction = apiActionPrefix + "BandInfo";

	// 绑定电话
	public static final String bandPhoneAction = apiActionPrefix + "BandPhone";

	// 取消绑定
	public static final String cancelBandAction = apiActionPrefix + "CancelBand";

	// 自动注册
	public static final String autoRegAction = apiActionPrefix + "AutoReg";

	// 获取客户端短信
	public static final String getClientSmsAction = apiActionPrefix + "GetClientSms";

	// 显示被叫号码
	public static final String showPhoneAction = apiActionPrefix + "showPhone";

	// 用户是否已经开通显示被叫号码功能
	public static final String isOpenShowPhoneAction = apiActionPrefix + "IsOpenShowPhone";

	// 显示号码开放状态
	public static final String isShowPhoneAction = apiActionPrefix + "IsShowPhone";

	// 购买显示号码
	public static final String buyShowPhoneAction = apiActionPrefix + "BuyShowPhone";

	// 用户已购买的显示号码服务套餐列表
	public static final String getShowSuitesAction = apiActionPrefix + "getShowSuites";

	// 优惠券
	public static final String couponsAction = apiActionPrefix + "Coupons";

	// 优惠券
	public static final String couponExchangeAction = apiActionPrefix + "CouponExchange";

	// 邀请提醒
	public static final String remindMsgAction = apiActionPrefix + "RemindMsg";

	// 是否开启调试信息
	private static String isDebugPermitAction = apiActionPrefix + "IsDebugPermit";

	// 上传调试信息
	public static final String debugInfoAction = apiActionPrefix + "DebugInfo";

}
