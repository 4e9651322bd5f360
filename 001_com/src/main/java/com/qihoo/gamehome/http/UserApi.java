/*
 * Builds requests for list pages, app details and account changes and sends them through
 * HttpClientHelper. Each request gets a callback that posts the result to the caller's Handler.
 * Account calls assemble an ApiRequest, add version, format, a signature and the session cookie,
 * then upload or fetch. Their callbacks come back through parseResult to pick the parser for their
 * reply type.
 */
package com.qihoo.gamehome.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.net.URI;

import org.json.JSONException;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;

public class UserApi {

    private final Context context;

    public UserApi(Context context) {
        this.context = context;
    }

    /** 请求列表数据，结果以消息0(成功)或1(失败)发送给handler */
    public void fetchLocalizedUrl(String path, boolean old, Handler handler, boolean addParam) {
        // The second format argument is old or new. Then &net=wifi is appended when Wi-Fi is
        // connected, and &net=2g for any other connection state.
        String url = String.format(AppConfig.recPath, path, (old ? "old" : "new"));
        String urlWithNet;
        if (AppUtils.isWifiConnected(context)) {
            urlWithNet = url + "&net=wifi";
        } else {
            urlWithNet = url + "&net=2g";
        }
        String finalUrl = addParam ? (urlWithNet + UrlBuilder.buildBaseParams(context)) : urlWithNet;
        HttpClientHelper httpClientHelper = new HttpClientHelper(context);
        httpClientHelper.getString(finalUrl, new ModelCallback(this, old, handler));
    }

    /** 根据名称或id获取app详细信息 */
    public void fetchByNameOrId(String name, String appId, Handler handler) {
        String urlString;
        // A non-empty name takes precedence; the app id is used only when name is null or empty.
        if (!TextUtils.isEmpty(name)) {
            // name is not empty
            urlString = String.format(AppConfig.appDetailSoftPath, name, 2);
        } else {
            urlString = String.format(AppConfig.appDetailPath, appId, 2);
        }
        HttpClientHelper httpClientHelper = new HttpClientHelper(context);
        httpClientHelper.getString(urlString, new UserInfoCallback(this, handler));
    }

    public void modifyHeadShot(String filePath, String headType, Handler handler) {
        ApiRequest params = new ApiRequest();
        params.addParam("method", "UserIntf.modifyUserHeadShot");
        params.addParam("head_type", headType);
        addCommonParams(params);
        // Read after addCommonParams, so host, path, signature and all parameters are set before
        // the URI is built.
        URI uri = params.getUri();
        HttpClientHelper httpHelper = new HttpClientHelper(context);
        httpHelper.uploadImage(params, new HeadShotCallback(this, handler, uri), filePath, "head_shot");
    }

    public void modifyNickName(String nickname, Handler handler) {
        ApiRequest params = new ApiRequest();
        params.addParam("method", "UserIntf.modifyNickName");
        params.addParam("nickname", nickname);
        addCommonParams(params);
        URI uri = params.getUri();
        HttpClientHelper httpHelper = new HttpClientHelper(context);
        httpHelper.getApi(params, new NickNameCallback(this, handler, uri));
    }

    /**
     * Maps 1 to the upload parser, 2 to the modify parser and 3 to the user-info parser; any other
     * type returns null. Parser and JSON errors propagate to the calling callback, which routes
     * them to onError.
     */
    Object parseResult(int resultType, String json) throws ApiException, JSONException {
        Object result = null;
        switch (resultType) {
            case 1:
                result = ResponseParser.parseUploadResult(json);
                break;
            case 2:
                result = ResponseParser.parseModifyResult(json);
                break;
            case 3:
                result = ResponseParser.parseUserInfo(json);
                break;
            default:
                break;
        }
        return result;
    }

    /** 添加通用参数 */
    private void addCommonParams(ApiRequest params) {
        params.addParam("v", AppUtils.getCachedVersionName(context));
        params.addParam("from", "YOUR_FROM_ID");
        params.addParam("format", "json");
        // The signature covers only the parameters added so far, so anything added after this
        // line, including sig itself, is not signed; the order of these calls matters.
        String sig = ParamSigner.sign(params.getParams(), "YOUR_SIGN_KEY");
        params.addParam("sig", sig);
        params.setHost("login.example");
        params.setPath("/intf.php");
        addSessionParams(params);
    }

    /** 添加session相关参数 */
    private void addSessionParams(ApiRequest params) {
        // The stored q and t values are joined as q;t and kept as the request's cookie string.
        String q = AccountPrefs.getString2(context, "q");
        String t = AccountPrefs.getString2(context, "t");
        params.setCookie(q.concat(";").concat(t));
    }

}
