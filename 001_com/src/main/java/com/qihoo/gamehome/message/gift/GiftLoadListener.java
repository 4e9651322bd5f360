package com.qihoo.gamehome.message.gift;

import java.util.List;

/**
 * Receives the result of GameGiftFetcher.load. errorNo 0 means success.
 */
public interface GiftLoadListener {

    /**
     * onGiftsLoaded:
     * 当赠送礼物数据加载完毕的时候，会调用这个方法。
     *
     * @param errorNo 返回的错误码，0为正常，其他为错误码
     * @param gifts   返回数据，出错或无法解析时为null
     */
    void onGiftsLoaded(int errorNo, List gifts);
}
