/*
 * Assembles query strings and full URLs for stats, download, update-check and error reports. Most
 * builders start from buildTagParams, which supplies the hashed device ids m and m2 plus the
 * optional si and fm. Each of these is prefixed with '&', so the result is appended after a
 * leading field or after a URL ending in '?'. buildGameParams also drains the FlagPrefs message
 * counters, so calling it resets them. buildErrorReport Base64-encodes its whole query before
 * appending it to the fail-page URL.
 */
package com.qihoo.gamehome.supports.stats;

import android.content.Context;
import android.util.Log;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.http.NetUtils;
import com.qihoo.gamehome.c.http.network.NetworkTypeDetector;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.Base64;
import com.qihoo.gamehome.utils.DeviceInfo;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlBuilder {
	
    /**
     * Same as buildTagParams with no si field.
     */
    public static StringBuffer buildParams(Context context, String fm){
        return buildTagParams(context, fm, null);
    }
    
    /**
     * Returns a buffer that starts with '&', in the order m, m2, si, fm. si and fm are skipped
     * when null; otherwise they are appended as given, without URL encoding.
     */
    public static StringBuffer buildTagParams(Context context, String fm, String si){
    	
    	StringBuffer params = new StringBuffer();
        
        // m md5
    	params.append("&m=").append(DeviceInfo.getHashedDeviceId(context));
        params.append("&m2=").append(DeviceInfo.getHashedUniqueId(context));
        
        // 附属信息,用以区分，比如icon点击
        if (si != null) {
    		params.append("&si=").append(si);
        }
    	
        //fm	来源  CID为客户端Game center的渠道号(sug)否则是应用包名(大厅游戏列表)
    	if(fm != null) {
            params.append("&fm=").append(fm);
    	}
        
        return params;
    }

    public static String buildBaseParams(Context context){
        
        return buildParams(context, null).toString();
    }

    public static String buildCidParams(Context context, String cid){
        
        // Example: cid "12" yields the field fm=CID12.
        return buildParams(context, "CID" + cid).toString();
    }

    public static void appendDeviceParams(Context context, List<BasicNameValuePair> nvp) {
    	
        if(nvp != null){
        	
        	// The list form names the device id m1, while the string builders call it m.
        	nvp.add(new BasicNameValuePair("m1" , DeviceInfo.getHashedDeviceId(context)));
        	nvp.add(new BasicNameValuePair("m2" , DeviceInfo.getHashedUniqueId(context)));
        }
	}
    
    /**
     * Does nothing when nvp is null. Otherwise it adds m1 and m2, then fm and si when they are
     * non-null, in that order.
     */
    public static void appendParams(Context context, List<BasicNameValuePair> nvp, String fm, String si) {
    	
        if(nvp != null){
        	
        	// m md5
        	nvp.add(new BasicNameValuePair("m1" , DeviceInfo.getHashedDeviceId(context)));
            
            nvp.add(new BasicNameValuePair("m2" , DeviceInfo.getHashedUniqueId(context)));
            
        	//fm	来源  CID为客户端Game center的渠道号(sug)否则是应用包名(大厅游戏列表)
        	if(fm != null) {
        		nvp.add(new BasicNameValuePair("fm", fm));
        	}
            
            // 附属信息,用以区分，比如icon点击
            if (si != null) {
                nvp.add(new BasicNameValuePair("si", si));
            }
        }
	}
   
    
    private static String networkType() {
        int type = NetworkTypeDetector.getInstance().getNetworkType().getType();
        String networkType;
        // Maps the detector's numeric type to text: -1 becomes noconnection, 1 to 5 pass through
        // as digits, and anything else becomes unknown.
        switch (type) {
            case -1:
                networkType = "noconnection";
                break;
            case 1:
                networkType = "1";
            break;
            case 2:
                networkType = "2";
                break;
            case 3:
                networkType = "3";
                break;

            case 4:
                networkType = "4";
                break;
            case 5:
                networkType = "5";
                break;
            default:
                networkType = "unknown";
                break;
        }
        return networkType;
    }
    
    /**
     * Builds the launch stats query from the base device params, then re, the client version code,
     * the channel id and the optional counters. A null re is appended as the text null by
     * StringBuffer, whereas buildSystemParams skips it.
     */
    public static String buildGameParams(Context context, String re) {

        StringBuffer localStringBuffer = buildParams(context, null);

        //re	网络状态 "no"表示没有网络, "2G", "3G", "WIFI", "ipvx"表示4G
        localStringBuffer.append("&re=").append(re);
        
        //v	短包版本号 (此代表客户端版本号)
        localStringBuffer.append("&v=").append(AppUtils.getAppVersionCode(context));

        //ch	渠道号
        localStringBuffer.append("&ch=").append(AppUtils.getCid(context));
        
        //gn	本次启动手机上游戏数(总数)
        int gameNum = FlagPrefs.getGameNum(context);
        // gn is sent only once a count has been stored, because the default is -1. A stored 0 is
        // still sent.
        if (gameNum >= 0) {
            localStringBuffer.append("&gn=").append(gameNum);
        }
        
        //im	游戏邀请消息数(自从上次启动开始)
        int inviteNum = FlagPrefs.getInviteMsgNum(context);
        // Each counter is sent only when positive and is cleared here while the string is built,
        // before any request is made. So the next report covers only messages counted after this
        // call.
        if (inviteNum > 0) {
            localStringBuffer.append("&im=").append(inviteNum);
            FlagPrefs.clearInviteMsgNum(context);
        }

        //gm	礼物/道具消息数(自从上次启动开始)
        int giftNum = FlagPrefs.getGiftMsgNum(context);
        if (giftNum > 0) {
            localStringBuffer.append("&gm=").append(giftNum);
            FlagPrefs.clearGiftMsgNum(context);
        }

        //cm	聊天消息数(自从上次启动开始)
        int chatNum = FlagPrefs.getChatMsgNum(context);
        if (chatNum > 0) {
            localStringBuffer.append("&cm=").append(chatNum);
            FlagPrefs.clearChatMsgNum(context);
        }

        //nt	系统通知数(自从上次启动开始)
        int noticeNum = FlagPrefs.getNotificationNum(context);
        if (noticeNum > 0) {
            localStringBuffer.append("&nt=").append(noticeNum);
            FlagPrefs.clearNotificationNum(context);
        }

        return localStringBuffer.toString();
    }
    
    /**
     * Builds the device and environment query used by the update check: model, SDK version,
     * version code, screen size, network type, channel and, only when non-null, re.
     */
    public static String buildSystemParams(Context context, String re) {
        
        StringBuffer localStringBuffer = buildParams(context, null);

        //md	手机型号
        localStringBuffer.append("&md=").append(DeviceInfo.model);
        
        //sk	android sdk版本号
        localStringBuffer.append("&sk=").append(DeviceInfo.sdkVersion);        
        
        //v	短包版本号 (此代表客户端版本号)
        localStringBuffer.append("&v=").append(AppUtils.getAppVersionCode(context));
        
        // Example: a 720 by 1280 screen gives ppi=720x1280. String.valueOf on an already
        // concatenated String returns it unchanged.
        String ppi = String.valueOf(AppConfig.screenWidth + "x" + AppConfig.screenHeight);
        //ppi	分辨率: width * height
        localStringBuffer.append("&ppi=").append(ppi);
        
        //nt	网络类型
		localStringBuffer.append("&nt=").append(networkType());

        //ch	渠道号
        localStringBuffer.append("&ch=").append(AppUtils.getCid(context));
        
        //re	网络状态 "no"表示没有网络, "2G", "3G", "WIFI", "ipvx"表示4G
        if(re != null){
            localStringBuffer.append("&re=").append(re);
        }

        return localStringBuffer.toString();
    }
    
    private static String encode(String from) {
    	
		// getBytes uses the platform default charset, so for non-ASCII text the encoded bytes
		// depend on that charset.
		return Base64.encodeToString(from.getBytes(), 2);
	}

	/**
	 * Produces a download redirect URL. resurl is the URL-encoded target, followed by the device
	 * params with fm set to fromTag, then si=key and at=type, which are not encoded.
	 */
	public static String buildDownloadUrl(Context context, String urlPath,
            String key, String fromTag, String type) {
	    
	    StringBuffer localStringBuffer = new StringBuffer();
	    localStringBuffer.append("http://download.example/gamebox_android/download.php?");
        
        // UTF-8 is always supported on the platform, so the catch is not expected to run. If it
        // did, "resurl=" would already be in the buffer with an empty value.
        try {
            localStringBuffer.append("resurl=")
                    .append(URLEncoder.encode(urlPath, "UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            
        }
        
        localStringBuffer.append(buildParams(context, fromTag));
        //si
        localStringBuffer.append("&si=").append(key);
        //at
        localStringBuffer.append("&at=").append(type);
        
	    return localStringBuffer.toString();
	}
	
	/**
	 * Builds a download-error report. The query opens with Action=downloadErr without a leading
	 * '&', since buildParams brings its own separator. It then adds client, device, download and
	 * network details. The whole query is Base64-encoded and appended to the fail-page URL.
	 */
	public static String buildErrorReport(Context context, DownloadInfo download, long startTime, String fileInfo) {
		
        StringBuffer requestUrl = new StringBuffer();
        requestUrl.append(AppConfig.getFailPageUrl());

        StringBuffer url = new StringBuffer();

        //Action	动作（下载错误） downloadErr
        url.append("Action=").append("downloadErr");
        
        url.append(buildParams(context, null));
        
        //v	短包版本号 (此代表客户端版本号)
        url.append("&v=").append(AppUtils.getAppVersionCode(context));

        //ch	渠道号
        url.append("&ch=").append(AppUtils.getCid(context));
                
        //md	手机型号
        url.append("&md=").append(DeviceInfo.model);
        
        //sk	android sdk版本号
        url.append("&sk=").append(DeviceInfo.sdkVersion);        

        //url	下载地址
        url.append("&url=").append(download.getDownloadPath());
        //pkg 应用包名
        url.append("&pkg=").append(download.getKey());

        //ec	errorcode 本地下载器的error code
        url.append("&ec=").append(download.getStatus());
        
        //nt	网络类型
        url.append("&nt=").append(networkType());

        // rt is the startTime passed by the caller. It is separate from download.startTime, which
        // is sent as sdt below.
        url.append("&rt=").append(startTime);

        //fi	错误码
        url.append("&fi=").append(fileInfo);
        
        //ui	用户IP
        url.append("&ui=").append(NetUtils.getLocalIpAddress());
        // Here si carries the address resolved from the download URL, not a tag as in the other
        // builders.
        url.append("&si=").append(NetUtils.resolveHostAddress(download.getDownloadPath()));
        
        // as is the download's total byte count.
        url.append("&as=").append(download.getTotalBytes());

        //sdt	start download time	开始下载时间戳(精度到毫秒级)
        url.append("&sdt=").append(download.startTime);

        //dsize	下载的字节数
        url.append("&dsize=").append(download.getCurrentBytes());
        //dspeed	平均下载速度，单位：Byte/s
        long dspeed = 0;
        // This is the elapsed milliseconds since the download began, and the zero check avoids
        // dividing by zero. Example: 2,000,000 bytes over 4,000 ms gives 2,000,000 * 1000 / 4000 =
        // 500,000 bytes per second.
        long current = System.currentTimeMillis() - download.startTime;
        if(current != 0){
            dspeed = download.getCurrentBytes() * 1000 / current;
        }
        url.append("&dspeed=").append(dspeed);

        // Only the query part is encoded; the fail-page prefix stays readable text.
        requestUrl.append(encode(url.toString()));
        
		return requestUrl.toString();
	}

	/**
	 * Builds the coin-time stats URL in this order: t as the current time in ms, the device
	 * params, URL-encoded si and name, qid when the account store holds a non-empty one, then ft
	 * and at when non-null.
	 */
	public static String buildCoinTimeUrl(Context context, String si, String name, String ft, String at) {
        StringBuffer localStringBuffer = new StringBuffer();

        // No separator is added before t=, so the configured prefix is expected to end with '?' or
        // '&'.
        localStringBuffer.append(AppConfig.launchTimeUrl);

        localStringBuffer.append("t=").append(System.currentTimeMillis());
       
        localStringBuffer.append(buildParams(context, null));

        try {
            // String.valueOf turns a null si or name into the text null before it is encoded.
            localStringBuffer.append("&si=").append(URLEncoder.encode(String.valueOf(si), "UTF-8"));
        
            localStringBuffer.append("&name=").append(URLEncoder.encode(String.valueOf(name), "UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            
        }
        
        // An absent or empty qid leaves the field out entirely.
        String okId = AccountPrefs.getString2(context, "qid");
		if ( !(okId == null || "".equals(okId)) ) {
			localStringBuffer.append("&qid=").append(okId);
		}
		
		if (ft != null) {
            localStringBuffer.append("&ft=").append(ft);
        }
		if (at != null) {
            localStringBuffer.append("&at=").append(at);
		}
        Log.d("qtest","makeCoinTimeStatUrl = "+ localStringBuffer);
        return localStringBuffer.toString();
	}
	
	/**
	 * Builds the package-update URL with pkg first, unencoded, and the device params after it.
	 */
	public static String buildPkgUpdateUrl(Context context, String pkg) {
        StringBuffer localStringBuffer = new StringBuffer();

        localStringBuffer.append("http://pkgupdate.example/gamecenter/pkgupdate?");
        
        //pkg	应用的包名
        localStringBuffer.append("pkg=").append(pkg);
       
        localStringBuffer.append(buildParams(context, null));

        return localStringBuffer.toString();
	}
	
	/**
	 * 推广狗上报
	 */
	public static String buildWebviewUrl(Context context, String urlPath, String key, String fromTag, String type) {
	    
	    // Works like buildDownloadUrl, but passes key as si inside buildTagParams, which places it
	    // before fm, and sends type as tp instead of at.
	    StringBuffer localStringBuffer = new StringBuffer();
	    localStringBuffer.append("http://webview.example/gamebox_android/webview.php?");
        
        try {
            localStringBuffer.append("resurl=")
                    .append(URLEncoder.encode(urlPath, "UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            
        }
        
        localStringBuffer.append(buildTagParams(context, fromTag, key));
        //tp
        localStringBuffer.append("&tp=").append(type);
        
	    return localStringBuffer.toString();
	}
}
