/*
 * Requests one page of chat with a friend and parses the decrypted reply. loadMessages starts a
 * FriendMessageTask, which stores the request's key in sessionKey. The task then calls parseErrno
 * and, on 0, parseMessages.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.helper.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
** 获取好友聊天内容
*/

public class FriendMessageFetcher
{
	private final String tag = "gamehome.GetFriendMessage";
	
	public FriendMessageFetcher(Context context) 
	{
		this.context = context;
	}
	
	public Context context = null;
	String sessionKey = "";
	
	public void loadMessages(FriendMessageCallback cb, int start, String friendId)
	{
		new FriendMessageTask(this, start, friendId, cb).execute();
	}
	
	/**
	 * Returns -100 for null or empty text and -101 when the text is not JSON. Otherwise it returns
	 * errno, which is 0 when the key is absent.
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
	
	public List parseMessages(String text)
	{
		List<FriendMessageItem> list = null;
        if (!TextUtils.isEmpty(text))
		{
			try
			{
                JSONObject jo = new JSONObject(text);
                int errno = jo.optInt("errno");
                
				if (errno != 0)
				{
					return null;
				}
				
				// Once errno is 0 a list always comes back, and it is empty when data or msginfos
				// is missing.
				list = new ArrayList();
				{		
					JSONObject data = jo.optJSONObject("data");
					JSONArray ja = data == null ? null : data.optJSONArray("msginfos");
					for (int i = 0; ja != null && i < ja.length(); i++)
					{
						JSONObject readObject = ja.getJSONObject(i);
						FriendMessageItem item = new FriendMessageItem();
						item.content = readObject.optString("content");
						item.time = readObject.optString("create_time");
						item.pname = readObject.optString("pname");
						item.softId = readObject.optString("soft_id");
						// name3 holds the message's name, and the inherited name field holds its
						// logo_url.
						item.name3 = readObject.optString("name");
						item.name = readObject.optString("logo_url");						
						// time keeps only the relative-date form of create_time.
						item.time = DateFormatter.formatRelativeDate(item.time);
						list.add(item);
					}
				}
            }
            catch (JSONException u)
            {
                // On a malformed entry, the items parsed before it are still returned.
                u.printStackTrace();
            }
        }
		
        return (List) (list);
    }
}
