/*
 * Topic entry whose tid identifies it for removal and opening, plus a display title.
 */
package com.qihoo.gamehome.adapter;

import com.qihoo.gamehome.model.BaseInfo;

public class TopicItem extends BaseInfo {

    public String tid;

    public String topicTitle;
}
