/*
 * Fetches up to 20 chat items with a friend, starting at the given offset. It then decrypts,
 * checks and parses the reply for the callback.
 */
package com.qihoo.gamehome.message.friendmsg;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/*
** 获取好友聊天内容
*/

class FriendMessageTask extends BackgroundTask<Void, Void, String>
{
	final FriendMessageFetcher owner;
	final String friendId;
	final FriendMessageCallback callback;
	final int pageStart;

	FriendMessageTask(FriendMessageFetcher msg, int start, String id, FriendMessageCallback cb)
	{
		owner = msg;
		pageStart = start;
		friendId = id;
		callback = cb;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		String url = AppConfig.chatRoomUrl;
		String start = String.valueOf(pageStart);

		List list = new ArrayList();
		list.add(new BasicNameValuePair("friendid", friendId));
		list.add(new BasicNameValuePair("start", start));
		list.add(new BasicNameValuePair("count", String.valueOf(20)));

		// The fresh key is stored on the fetcher, which the activity creates anew for each
		// request, and onPostExecute reads it back to decrypt the reply.
		owner.sessionKey = AppUtils.generateRandomId8();
		String _url = AppUtils.buildSignedUrl(url, list, null, null, owner.sessionKey);

		return HttpServerAgentImpl.getInstance().getStringWithParam(_url, AccountPrefs.getAuthToken(owner.context));
	}

	@Override
	protected void onPostExecute(String response)
    {
        if (callback != null)
		{
			String result = AppUtils.decryptJson(response, owner.sessionKey);
			int errno = owner.parseErrno(result);
			if (errno != 0)
			{
				// An error reports a null list with isOver true.
				callback.onResult(errno, null, true);
			}
			else
			{
				List list = owner.parseMessages(result);
				// a page shorter than the requested count means nothing more to load
				boolean more = false;
				// The value goes out as isOver. For example, 13 items or a null list give true,
				// while a full page of 20 gives false.
				if (list == null || (list != null && list.size() < 20))
				{
					more = true;
				}
				callback.onResult(errno, list, more);
			}
		}
    }
}
