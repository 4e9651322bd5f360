/*
 * Integer constants for the SDK protocol: a protocol version, FUNC_CODE values that tag which
 * function a request asks for, and RESULT_CODE values from 100 up. The private constructor stops
 * instances, so the class only holds constants. Function codes in use run from 1 to 43 and from 53
 * to 59, and some numbers are shared: 2 by the two pay codes, 12 and 13 by two pairs below. Check
 * a new code against every existing value before use.
 */
package com.qihoo.gamecenter.sdk.protocols;

/**
 * 
 * 参数协议值定义
 * 
 */
public class ProtocolConfigs {

    /** 禁止构造函数 */
    private ProtocolConfigs() {

    }

    public final static int SELF_PROTOCOL_VERSION = 1;
    /**
     * 请求方法标识
     */
    /** 登录 */
    public final static int FUNC_CODE_LOGIN = 1;
    /** 支付 */
    public final static int FUNC_CODE_PAY = 2;
    /** 充值 */
    public final static int FUNC_CODE_PAY_CHONGZHI = 2;
    /** 奇币支付 */
    public final static int FUNC_CODE_QIB_PAY = 3;
    /** 支付 */
    public final static int FUNC_CODE_PAY_ZHIFU = 4;
    /** SDK更新 */
    public final static int FUNC_CODE_SDK_UPDATE = 5;
    /** 注册 */
    public final static int FUNC_CODE_REGISTER = 6;
    /** 帮助中心 */
    public final static int FUNC_CODE_FEEDBACK = 7;
    /** BBS */
    public final static int FUNC_CODE_BBS = 8;
    /** 退出 */
    public final static int FUNC_CODE_QUIT = 9;
    /** 实名认证 */
    public final static int FUNC_CODE_REAL_NAME_REGISTER = 10;
    public final static int FUNC_CODE_ANTI_ADDICTION_QUERY = 11;
    /** 自检 */
    public final static int FUNC_CODE_SELF_CHECK = 12;
    /**
     * Value 13, also held by FUNC_CODE_GAME_OVER_ANIMATION.
     */
    public final static int FUNC_CODE_QUERY_SDK_INFO = 13;
    /**
     * Same value as FUNC_CODE_SELF_CHECK, so a comparison on the number alone cannot tell these
     * two requests apart.
     */
    public final static int FUNC_CODE_GAME_START_ANIMATION = 12;
    /**
     * Same value as FUNC_CODE_QUERY_SDK_INFO; the same caution applies.
     */
    public final static int FUNC_CODE_GAME_OVER_ANIMATION = 13;
    /** 切换账号 */
    public final static int FUNC_CODE_SWITCH_ACCOUNT = 14;
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /** 添加好友 */
    public final static int FUNC_CODE_ADD_FRIENDS = 15;
    /** 游戏内用户好友列表 */
    public final static int FUNC_CODE_GET_GAME_FRIENDS = 16;
    /** 上传通讯录 */
    public final static int FUNC_CODE_UPLOAD_CONTACTS = 17;
    /** 召唤好友浮层 */
    public final static int FUNC_CODE_INVITE_FRIEND = 18;
    /** 召唤好友浮层 */
    public final static int FUNC_CODE_INVITE_FRIEND_BATCH = 19;
    /**
     * Declared among the invite codes but numbered 54, between the display-rank code 53 and the
     * codes 55 and 56 declared further down.
     */
    public final static int FUNC_CODE_INVITE_FRIEND_BY_SDK = 54;

    /** 上传积分 */
    public final static int FUNC_CODE_UPLOAD_SCORE = 20;
    /** 游戏内好友排行 */
    /** 排行list */
    public final static int FUNC_CODE_GET_RANK_FRIENDS = 21;
    /** 排行榜 */
    public final static int FUNC_CODE_GET_RANK = 22;

    /** 好友列表 */
    public final static int FUNC_CODE_GET_FRIENDS = 23;

    /** 发送短信邀请好友 */
    public final static int FUNC_CODE_SEND_SMS = 24;

    /** 获取通讯录信息 */
    public final static int FUNC_CODE_GET_CONTACT_CONTENT = 25;

    /** 分享新浪微博 */
    public final static int FUNC_CODE_SINAWEIBO_SHARE = 26;
    /**
     * 27 to 29 continue the SINAWEIBO group that starts with the share code 26.
     */
    public final static int FUNC_CODE_GET_SINAWEIBO_FRIEND_LIST = 27;
    public final static int FUNC_CODE_CHECK_BIND_SINAWEIBO = 28;
    public final static int FUNC_CODE_BIND_SINA_WEIBO = 29;

    /**
     * 注册定时服务
     */
    public final static int FUNC_CODE_REGISTER_SERVICE = 30;

    /**
     * 反注册定时服务
     */
    public final static int FUNC_CODE_UNREGISTER_SERVICE = 31;

    /**
     * 发送聊天消息
     */
    public final static int FUNC_CODE_SEND_MESSAGE = 32;
    /**
     * 获取消息条数
     */
    public final static int FUNC_CODE_GET_MESSAGE_NOTIFY = 33;
    /**
     * 获取指定消息内容
     */
    public final static int FUNC_CODE_GET_MESSAGE_CONTENT = 34;
    /**
     * 获取消息历史列表
     */
    public final static int FUNC_CODE_GET_MESSAGE_LIST = 35;

    public final static int FUNC_CODE_LOGOUT = 36;
    /**
     * 提示对话框
     */
    public final static int FUNC_CODE_PROMPT_DLG = 37;
    /**
     * 绑定手机对话框
     */
    public final static int FUNC_CODE_BIND_PHONE_NUMBER_DLG = 38;
    /**
     * 显示用户信息
     */
    public final static int FUNC_CODE_SHOW_USER_PROFILE = 39;
    /**
     * webview
     */
    public final static int FUNC_CODE_WEBVIEW = 40;

    /**
     * check autologin
     */
    public final static int FUNC_CODE_CHECK_AUTOLOGIN = 41;
    /**
     * start account manager
     */
    public final static int FUNC_CODE_ACCOUNT_MGR = 42;
    /**
     * customer service
     */
    public final static int FUNC_CODE_CUSTOMER_SERVICE = 43;

    /**
     * display game friend rank
     */
    public final static int FUNC_CODE_DISPLAY_GAME_FRIEND_RANK = 53;

    /**
     * Declared after 53, while 54 to 56 are declared elsewhere in the class; declaration order
     * does not follow value order.
     */
    public final static int FUNC_CODE_CHECK_CONTACT_PERMIT = 57;

    /**
     * check weibo binded or not
     */
    public final static int FUNC_CODE_CHECK_WEIBO_BINDED = 58;
    /**
     * global auto login
     */
    public final static int FUNC_CODE_AUTO_LOGIN_SILENT = 59;

    /**
     * Numbered 55 and 56 although declared after 59.
     */
    public final static int FUNC_CODE_WEIBO_AUTH_BIND  = 55;
    public final static int FUNC_CODE_WEIBO_TOKEN_REFRESH  = 56;
    
    
    /**
     * 直接支付支持的函数标识调用结果返回的code
     */
    public final static int RESULT_CODE_PAY = 100;
    /**
     * Result codes run from 100 to 105 in the order pay, login, register, real-name register, quit
     * and switch account, and none of them overlaps a function code.
     */
    public final static int RESULT_CODE_LOGIN = 101;
    public final static int RESULT_CODE_REGISTER = 102;
    public final static int RESULT_CODE_REAL_NAME_REGISTER = 103;
    public final static int RESULT_CODE_QUIT = 104;
    public final static int RESULT_CODE_SWITCH_ACCOUNT = 105;
}
