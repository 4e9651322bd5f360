package com.qihoo.gamecenter.sdk.plugin;

import java.text.Collator;
import java.util.Comparator;

/**
 * 字符串比较类。
 * @see Comparator
 * @see Collator
 */
final class CollatorComparator2 implements Comparator<String> {
    final CaptchaTask captchaTask;

    /**
     * 构造函数。
     */
    CollatorComparator2(final CaptchaTask captchaTask) {
        this.captchaTask = captchaTask;
    }

    /**
     * 比较两个字符串大小方法。
     * 
     * @param item1
     *            字符串1。
     * @param item2
     *            字符串2。
     * @return 比较结果。
     */
    @Override
    public int compare(final String item1, final String item2) {
        int result = Collator.getInstance().compare(item1, item2);
        return result;
    }
}
