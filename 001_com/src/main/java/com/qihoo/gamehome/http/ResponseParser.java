/*
 * Turns JSON API replies into result objects. Two methods map the numeric errno of an avatar
 * upload or nickname change onto a result constant carrying the server's errmsg. The third reads
 * user profile fields from the data object. Malformed JSON surfaces as JSONException from all
 * three.
 */
package com.qihoo.gamehome.http;

import com.qihoo.gamehome.model.AvatarUploadResult;
import com.qihoo.gamehome.model.NicknameUploadResult;
import com.qihoo.gamehome.model.ResourceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * A missing or unparseable errno reads as -1 and, like any unlisted code, falls through to
     * upload_fail. errmsg defaults to an empty string. The head_shot URL is attached as detail
     * only for errno 0.
     */
    public static AvatarUploadResult parseUploadResult(String json)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int errno = jsonObject.optInt("errno", -1);
        String errmsg = jsonObject.optString("errmsg", "");
        String url = jsonObject.optString("head_shot", null);
        switch (errno) {
        case 0:
            return AvatarUploadResult.success.withMessage(errmsg).withDetail(url);
        case 5016:
            return AvatarUploadResult.authentication_fail.withMessage(errmsg);
        case 5030:
            return AvatarUploadResult.no_file.withMessage(errmsg);
        case 5031:
            return AvatarUploadResult.size_error.withMessage(errmsg);
        case 5032:
            return AvatarUploadResult.format_error.withMessage(errmsg);
        case 5033:
            return AvatarUploadResult.image_file_error.withMessage(errmsg);
        case 5034:
            return AvatarUploadResult.size_overflow.withMessage(errmsg);
        case 60000:
            return AvatarUploadResult.upload_more.withMessage(errmsg);
        default:
            return AvatarUploadResult.upload_fail.withMessage(errmsg);
        }
    }

    /**
     * A missing errno reads as -1 and, like any code not listed, returns modified_fail with the
     * server's errmsg, or an empty string.
     */
    public static NicknameUploadResult parseModifyResult(String json)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int errno = jsonObject.optInt("errno", -1);
        String errmsg = jsonObject.optString("errmsg", "");
        switch (errno) {
        case 0:
            return NicknameUploadResult.success.withMessage(errmsg);
        case 205:
            return NicknameUploadResult.empty_name.withMessage(errmsg);
        case 219:
            return NicknameUploadResult.no_user.withMessage(errmsg);
        case 226:
            return NicknameUploadResult.name_invailed.withMessage(errmsg);
        case 260:
            return NicknameUploadResult.name_used.withMessage(errmsg);
        case 262:
            return NicknameUploadResult.name_alldigtal.withMessage(errmsg);
        case 263:
            return NicknameUploadResult.name_360U.withMessage(errmsg);
        case 264:
            return NicknameUploadResult.name_specialCode.withMessage(errmsg);
        case 5016:
            return NicknameUploadResult.authentication_fail.withMessage(errmsg);
        case 5020:
            return NicknameUploadResult.name_too_short.withMessage(errmsg);
        case 5021:
            return NicknameUploadResult.name_too_long.withMessage(errmsg);
        case 60000:
            return NicknameUploadResult.modified_more.withMessage(errmsg);
        default:
            return NicknameUploadResult.modified_fail.withMessage(errmsg);
        }
    }

    /**
     * Any errno other than 0, including a missing one, throws ApiException before data is read.
     * Errno 0 without a data object throws JSONException. Missing name and email fields become
     * empty strings, but a missing face stays null.
     */
    public static ResourceInfo parseUserInfo(String json)
            throws ApiException, JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int errno = jsonObject.optInt("errno", -1);
        if (errno != 0) {
            throw new ApiException();
        }
        jsonObject = jsonObject.getJSONObject("data");
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.userName = jsonObject.optString("user_name", "");
        resourceInfo.nickName = jsonObject.optString("nick_name", "");
        resourceInfo.faceUrl = jsonObject.optString("face", null);
        resourceInfo.email = jsonObject.optString("user_email", "");
        return resourceInfo;
    }
}
