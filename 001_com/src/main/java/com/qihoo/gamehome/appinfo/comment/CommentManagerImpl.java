/*
 * Lazily created singleton that sends comment requests: each call builds a URL, fetches the
 * response through the shared HttpService, and packs errno and error from the JSON into a
 * CommentResult.
 */
package com.qihoo.gamehome.appinfo.comment;

import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.utils.AppConfig;

import java.net.URLEncoder;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * 核心业务
 */
public class CommentManagerImpl implements CommentService{

    private static CommentService instance;				// 提交点评
	private static Lock lock = new ReentrantLock();		// 锁
	private final HttpService client;					// 网络
	private String tag = "gamehome.CommentManagerImpl";	// 日志

	/** 构造方法 */
	private CommentManagerImpl(){
		client = HttpServerAgentImpl.getInstance();
	}

	/** 获取实例 */
	public static CommentService getInstance(){

		// The unlocked check skips the lock once the instance exists; the check inside the lock
		// stops a thread that waited from creating a second one.
		if( instance == null ){

			try {
				lock.lock();
				if(instance == null){
					instance = new CommentManagerImpl();
				}
			} finally{
				lock.unlock();
			}
		}

		return instance;
	}

	@Override
	public CommentResult submitComment(String name, String softname, String content, String pkName, String softlabel, String apkid) {

		final String url = buildCommentUrl(name, softname, content, pkName, softlabel, apkid);
		final String jsonStr = client.getRedirectUrl(url);

		// An empty or unparseable response gives code 1 and the parse exception's message.
		int errno = CommentJsonParser.parseErrno(jsonStr);
		String error = CommentJsonParser.parseError(jsonStr);

		final CommentResult comment = new CommentResult();
		comment.setCode(errno);
		comment.setMessage(error);

		return comment;
	}

	@Override
	public CommentResult queryCommentType(String name, String uid) {

		final String url = buildTypeUrl(name, uid);
		// Unlike submitComment this uses client.getString; the result is parsed the same way.
		final String jsonStr = client.getString(url);

		int errno = CommentJsonParser.parseErrno(jsonStr);
		String error = CommentJsonParser.parseError(jsonStr);

		final CommentResult comment = new CommentResult();
		comment.setCode(errno);
		comment.setMessage(error);

		return comment;
	}

	private String buildCommentUrl(String name, String softname, String content, String pkName, String softlabel, String apkid){
		String url = "";
		try {
			// Fields are path segments in a fixed order after AppConfig.messageUrl; only content
			// is encoded, and twice, e.g. a space becomes + then %2B.
			final StringBuffer sb = new StringBuffer(AppConfig.messageUrl);
			sb.append("/name/").append(name);
			sb.append("/type/").append(softname);
			sb.append("/content/").append(URLEncoder.encode(URLEncoder.encode(content)));
			sb.append("/q/").append(pkName);
			sb.append("/t/").append(softlabel);
			sb.append("/softid/").append(apkid);
			sb.append("?src=gc");
			// Remaining spaces, newlines, tabs and backspace characters in the unencoded fields
			// become %20; if anything throws, the empty string is returned.
			url = sb.toString()
				.replaceAll(" ", "%20")
				.replaceAll("\n", "%20")
				.replaceAll("\t", "%20")
				.replaceAll("\b", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private String buildTypeUrl(String name, String uid){
		String url = "";
		try {
			final StringBuffer sb = new StringBuffer(AppConfig.baikeUrl);
			// name and uid are appended raw as name and atype parameters directly after
			// AppConfig.baikeUrl, with the same whitespace replacement.
			sb.append("&name=").append(name);
			sb.append("&atype=").append(uid);
			url = sb.toString()
				.replaceAll(" ", "%20")
				.replaceAll("\n", "%20")
				.replaceAll("\t", "%20")
				.replaceAll("\b", "%20");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
