package com.qihoo.gamehome.appinfo.comment;

/**
 *
 * 提交用户点评信息
 */
public interface CommentService{

	/**
	 * 提交点评信息
	 */
	CommentResult submitComment(String name, String softname, String content, String pkName, String softlabel, String apkid);

	/**
	 * 查询点评类型
	 */
	CommentResult queryCommentType(String name,String uid);
}
