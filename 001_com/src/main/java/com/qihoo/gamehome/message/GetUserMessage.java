/*
 * Loads one page of the user's invite messages and turns the reply into AppInfo objects. setStart
 * sets the offset that GetUserMessageTask sends, and loadMessages starts that task. The task
 * decrypts the reply with the sessionKey it stored here and checks parseErrno. It calls
 * parseMessages only when errno is 0.
 */
package com.qihoo.gamehome.message;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.helper.DateFormatter;
import com.qihoo.gamehome.model.AppInfo;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
** 获取用户消息
*/

public class GetUserMessage
{
	private final String tag = "gamehome.GetUserMessage";
	
	public GetUserMessage(Context context) 
	{
		this.context = context;
	}
	
	public Context context = null;
	String sessionKey = "";
    /**
     * Offset sent as the start parameter, kept as a string; it defaults to the first page.
     */
    String start = "0";
    
	public void setStart(int offset)
	{
		start = String.valueOf(offset);
	}
	
	public void loadMessages(final MessageCallback cb)
	{
		new GetUserMessageTask(this, cb).execute();
	}
	
	/**
	 * Uses -100 for null or empty text and -101 for text that is not JSON. A JSON object without
	 * errno yields 0.
	 */
	final int parseErrno(String text)
	{
		int result = -100;

        if (!TextUtils.isEmpty(text))
		{
			result = -101;
			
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
	
	/**
	 * Returns null for empty text, a non-zero errno, or a missing or empty data array, because the
	 * list is created only with the first item. A malformed entry stops the loop, and the items
	 * read before it are returned.
	 */
	public List parseMessages(String text)
	{
        List<AppInfo> result = null;
		
        if (!TextUtils.isEmpty(text))
		{
			try
			{
				JSONObject json = new JSONObject(text);
				int errno = json.optInt("errno");
				if (errno != 0)
				{
					return null;
				}
				
				{
					JSONArray ja = json.optJSONArray("data");
					for (int i = 0; ja != null && i < ja.length(); i++)
					{
						AppInfo app = new AppInfo();
						JSONObject item = ja.getJSONObject(i);
						
						// Each message key is stored in an AppInfo field whatever that field's
						// name. For example, create_time goes to versionCode and its relative-date
						// form to price, and fromface fills both iconUrl and name.
						app.id = item.optString("addfield");
						app.pname = item.optString("appid");
						app.version = item.optString("content");
						app.versionCode = item.optString("create_time");
						app.price = DateFormatter.formatRelativeDate(app.versionCode);
						app.size = item.optString("from");
						app.iconUrl = item.optString("fromface"); 
						app.category = item.optString("fromid");
						app.author = item.optString("fromphone");
						app.downloadUrl = item.optString("msgid");
						app.rating = item.optString("name");
						app.description = item.optString("pname");
						app.tags = item.optString("read");
						app.language = item.optString("soft_id");
						app.developer = item.optString("touid");
						app.title = item.optString("type");
						app.updateTime = item.optString("logo_url");
						app.name = app.iconUrl;
						// screenshot takes the value AppUtils.getUserName builds from the from,
						// fromid and fromphone values.
						app.screenshot = AppUtils.getUserName(context, app.size, app.category, app.author);

						if (null == result)
						{
							result = new ArrayList();
						}
						result.add(app);
					}
				}
				
			}
			catch (JSONException j)
			{
				j.printStackTrace();
            }
        }
        return result;
    }
}
