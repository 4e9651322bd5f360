/*
 * String keys, plus a few fixed string values, that name parameters in the SDK protocol, such as
 * the WEIBO_BIND_URL extra read by WeiBoBindView. Where a constant is used as a key, its string,
 * not its Java name, is what gets matched. The two can differ (NICK_LIKE is "nike_like", PHONE is
 * "phones"), and changing a string breaks anything that already uses the old one. The nested
 * PayType and DlgType classes group string codes for payment methods and dialog kinds.
 */
package com.qihoo.gamecenter.sdk.protocols;

/**
 * 参数字段协议定义
 * 
 */
public class ProtocolKeys {


	public static final String IS_NOT_IN_GAME = "not_in_game";
	/** 函数标识 */
	public static final String FUNCTION_CODE = "function_code";

    /** 协议版本 */
    public static final String PROTOCOL_VERSION = "protocol_version";

	/** 登录类型 */
	public static final String LOGIN_TYPE = "login_type";
	/** 应用名称 */
	public static final String APP_NAME = "app_name";
	/** 应用ID */
	public static final String APP_KEY = "app_key";
	/** 应用私钥 */
	public static final String PRIVATE_KEY = "private_key";
	/** 应用服DI */
	public static final String APP_USER_ID = "app_user_id";
	/** 应用版本 */
	public static final String APP_VERSION = "app_version";
	/** 渠道号 */
	public static final String APP_CHANNEL = "app_channel";
	/** 应用IMEI */
	public static final String APP_IMEI = "app_imei";
	/** 应用用户名称 */
	public static final String APP_USER_NAME = "app_user_name";
	public static final String APP_EXT_1 = "app_ext_1";
	public static final String APP_EXT_2 = "app_ext_2";
	/** 返回地址 */
	public static final String RETURN_URI = "return_uri";
	/** 通用请求参数 */
	public static final String REQUEST_URL = "request_url";

	/** insdk主版本号 */
	public static final String INSDK_VERSION = "insdk_version";

	/** ----------------------------------------------------------------- */
	/** 如下为应用登录凭证 */
	/** 应用用户登录（应用的用户ID） */
	public static final String LOGIN_NAME = "login_name";
	/** 应用用户密码 */
	public static final String LOGIN_PWD = "login_pwd";
	/** 会话ID */
	public static final String STATE = "state";

	/** ----------------------------------------------------------------- */
	/** 如下为奇虎用户登录凭证 */
	/** 奇虎用户服DI */
	public static final String QIHOO_USER_ID = "qihoo_user_id";
	/** 用户服务令牌 */
	public static final String ACCESS_TOKEN = "access_token";

	/** ----------------------------------------------------------------- */
	/** 回调参数 */
	/** 回调标识 */
	public static final String CALLBACK_ID = "callback_id";
	/**
	 * 回调返回的类型
	 */
	public static final String RESPONSE_TYPE = "response_type";
	/**
	 * Holds the bare word "code" and is declared right after the RESPONSE_TYPE key.
	 */
	public static final String RESPONSE_TYPE_CODE = "code";

	/** ----------------------------------------------------------------- */
	/** 注册返回 */
	/** 注册用户名称 */
	public static final String REG_USERNAME = "register_name";

	/** ----------------------------------------------------------------- */

	/** 支付请求参数 */
	/** 产品名 */
	public static final String PRODUCT_NAME = "product_name";
	/** 应用订单号 */
	public static final String APP_ORDER_ID = "app_order_id";
	/** 支付方式 */
	public static final String PAY_TYPE = "pay_type_definition";
	/** 银行代码 */
	public static final String BANK_CODE = "bank_code";
	/** 提交金额 */
	public static final String AMOUNT = "amount";
	/** 与冲值币种对比的比率 */
	public static final String RATE = "rate";
	/** 服务地址 */
	public static final String NOTIFY_URI = "notify_uri";
	/** 消息标记 */
	public static final String MESSAGE_DI = "message_id";
	/** 产品id **/
	public static final String PRODUCT_ID = "product_id";

	/** ----------------------------------------------------------------- */
	/** 游戏好友 */
	public static final String TYPE = "type";
	/**
	 * MSG_TYPE_CHAT and MSG_TYPE_GIFT hold the plain words "chat" and "gift" and sit directly
	 * under the TYPE key.
	 */
	public static final String MSG_TYPE_CHAT = "chat";
	public static final String MSG_TYPE_GIFT = "gift";

	/** 查询条件 */
	public static final String COUNT = "count";
	/**
	 * The string is "nike_like", not "nick_like"; code matching this key must use the constant or
	 * this exact spelling.
	 */
	public static final String NICK_LIKE = "nike_like";
	/** 昵称 */
	public static final String NICK_NAME = "nick_name";

    /**
     * START and TOPNID have no comment; their strings are the lower-cased names.
     */
    public static final String START = "start";
    public static final String TOPNID = "topnid";
    
	/**
	 * PORT and HOST are the plain words "port" and "host", so no other key here may reuse that
	 * text.
	 */
	public static final String PORT = "port";
	public static final String HOST = "host";

	/** 邀请好友发送的短信内容 */
	public static final String SMS = "sms";

	/** 新浪微博 */
	public static final String WEIBO_CONTENT = "weibo_content";
	public static final String WEIBO_CONTENT_PIC = "weibo_content_pic";

	public static final String QID = "qid";

	public static final String WEIBO_UID = "weibo_uid";

	public static final String WEIBO_NICK = "weibo_nick";

	public static final String ADDFIELD = "addfield";

	/** 提交积分 */
	public static final String ORDERBY = "orderby";
	public static final String SCORE = "score";
	/**
	 * Named BING_MESSAGE but holds "bind_message"; the string is what must match.
	 */
	public static final String BING_MESSAGE= "bind_message";
	public static final String CHECK_MESSAGE = "check_message";
	/** 上报联系人 */
	public static final String CONTENT = "content";
	/**
	 * Singular name, plural string "phones".
	 */
	public static final String PHONE ="phones";
	
    /**
     * WeiBoBindView reads this extra with getStringExtra to get the page it opens; an empty value
     * there makes that view report "false" and finish its activity.
     */
    public static final String WEIBO_BIND_URL = "weibo_bind_url";
   
    /**
     * 	自动登录优化支持新参数
     */
    public static final String           LOGIN_FROM                   = "login_from";
    /**
     * HEAD_TYPE and HEAD_SHOT are keys; the five HEAD_TYPE_ constants that follow are distinct
     * one-letter strings.
     */
    public static final String           HEAD_TYPE                    = "head_type";
    public static final String           HEAD_SHOT                    = "head_shot";
    public static final String           HEAD_TYPE_S                  = "s";
    public static final String           HEAD_TYPE_B                  = "b";
    public static final String           HEAD_TYPE_M                  = "m";
    public static final String           HEAD_TYPE_A                  = "a";
    public static final String           HEAD_TYPE_Q                  = "q";
    public static final String           IS_AUTOLOGIN_SILENT          = "autologin_silent";                    // 是否处于静默自动登录环节
    public static final String           CLIENT_ID                    = "client_id";
    /**
     * The PROMPT_DLG_ keys share the "dlg_" prefix, and PROMPT_DLG_TYPE is the only one whose name
     * echoes the nested DlgType class.
     */
    public static final String           PROMPT_DLG_TYPE              = "dlg_type";
    public static final String           PROMPT_DLG_TITLE             = "dlg_title";
    public static final String           PROMPT_DLG_TEXT              = "dlg_text";
    public static final String           PROMPT_DLG_CANCELBTN_TXT     = "dlg_cancelbtn_txt";
    public static final String           PROMPT_DLG_OKBTN_TXT         = "dlg_okbtn_txt";
    public static final String           SERVICE_TYPE                 = "service_type";
    
    /**
     * Key "login_result_back", declared alone between the login-related keys and the global init
     * keys.
     */
    public static final String           LOGIN_RESULT_BACK                = "login_result_back";
    
    /**
     *  全局SDK初始化参数
     */
    // 是否支持离线
    public static final String           IS_SUPPORT_OFFLINE           = "support_offline";

    // 保持连接的超时时间
    public static final String           KEEP_ALIVE_TIMIEOUT          = "keep_alive_timieout";
    
    // 是否开启横屏
    public static final String           IS_SCREEN_ORIENTATION_LANDSCAPE = "screen_orientation";
    
    //login layout set background transparent, true - transparent, false - non transparent
    public static final String           IS_LOGIN_BG_TRANSPARENT      = "login_bg_transparent";
    
    //whether need to show "X" icon on top right corner in login UI
    public static final String           IS_LOGIN_SHOW_CLOSE_ICON     = "login_show_close_icon";
    
    //whether need to show autologin switch in login UI
    public static final String           IS_SHOW_AUTOLOGIN_SWITCH     = "show_autologin_switch";
    
    /**
     * Payment method codes, each a short lower-case string; QUICKLY_PAY, the only one without a
     * trailing comment, holds "mobile_paypalm".
     */
    public static class PayType{
        public final static String ALIPAY      = "zfb"; // 支付宝支付
        public final static String MOBILE_CARD = "mobile_card"; // 手机充值卡
        public final static String QUICKLY_PAY = "mobile_paypalm";
        public final static String JCARD = "jcard"; // 游戏JCard充值
        public final static String QIHOO_CARD = "qihucard"; // 360卡充值 
    }
    
    /**
     * Two codes, "ok" and "ok_cancel".
     */
    public static class DlgType {
        public final static String OK = "ok";
        public final static String OK_CANCEL = "ok_cancel";
    }
}
