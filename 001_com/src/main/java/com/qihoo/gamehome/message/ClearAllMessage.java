/*
 * Clears all messages for the signed-in account. clearAll starts a ClearAllMessageTask, which
 * stores a fresh key in sessionKey, sends the request, and passes the decrypted reply to
 * parseErrno before calling back.
 */
package com.qihoo.gamehome.message;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
** 一键清空消息
*/

public class ClearAllMessage
{
	private final String tag = "gamehome.ClearAllMessage";
	
	public Context context = null;
	String sessionKey = "";
	
	public ClearAllMessage(Context context) 
	{
		this.context = context;
	}

	public void clearAll(final MessageCallback cb)
	{
		new ClearAllMessageTask(this, cb).execute();
	}
	
	/**
	 * Returns -200 for null or empty text and -201 for text that is not JSON. Otherwise it returns
	 * errno, which is 0 when the key is absent.
	 */
	int parseErrno(String text)
	{
		int result = -200;

        if (!TextUtils.isEmpty(text))
		{
			result = -201;

            try
			{
                JSONObject json = new JSONObject(text);
                result = json.optInt("errno");
            }
			catch (JSONException e)
			{
			}
        }

        return result;
	}
}
