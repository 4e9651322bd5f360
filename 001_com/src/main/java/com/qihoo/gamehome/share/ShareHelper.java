package com.qihoo.gamehome.share;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;

/**
 * Builds share text from string resources and passes it to AppUtils.shareText with an empty first
 * argument and the common share title.
 */
public class ShareHelper {
	
	/**
	 * A null context or empty game name skips sharing; the name fills the format placeholder.
	 */
	public static void shareToDetail(Context context, String game){
		if(context == null || TextUtils.isEmpty(game)){
			return;
		}
		AppUtils.shareText(context, "", String.format(context.getString(R.string.share_to_deail), game), context.getString(R.string.share_title));
	}
	
	public static void shareToTopFriend(Context context, String game){
		if(context == null || TextUtils.isEmpty(game)){
			return;
		}
		AppUtils.shareText(context, "", String.format(context.getString(R.string.share_to_top_friend), game), context.getString(R.string.share_title));
	}
	
	public static void shareToCoin(Context context){
		if(context == null){
			return;
		}
		AppUtils.shareText(context, "", context.getString(R.string.share_to_coin), context.getString(R.string.share_title));
	}

}
