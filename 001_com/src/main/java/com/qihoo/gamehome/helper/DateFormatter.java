/*
 * Parses the string with AppUtils.parseDateTime and compares it with the current moment, using
 * java.util.Date's local-time getters for each field.
 */
package com.qihoo.gamehome.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.qihoo.gamehome.utils.AppUtils;

import java.util.Date;

public class DateFormatter {
    /**
     * 获取时间字符串，如果是当天则显示时间：[8:00]，如果是昨天则显示：[昨天 8:00]，否则显示日期：[7月1日]
     *
     * @param string 时间变量
     * @return 格式化后的字符串，参数为空时返回空串
     */
    @SuppressLint("DefaultLocale")
    public static String formatRelativeDate(String string) {
        String result = "";
        if (!TextUtils.isEmpty(string)) {
            Date today = new Date();
            long today_mills = today.getTime();
            Date friend = AppUtils.parseDateTime(string);
            if (today.getYear() == friend.getYear() &&
                    today.getMonth() == friend.getMonth() &&
                    today.getDate() == friend.getDate()) {//今天
                result = String.format("%d:%02d", friend.getHours(), friend.getMinutes());
            } else {
                long diff = today_mills - friend.getTime();
                boolean yesterday = false;
                // Yesterday needs both a past time under 48 hours old and a weekday exactly one
                // before today, with Sunday (0) following Saturday (6). Example: today Wednesday
                // 1:00 and a Monday 23:00 time are 26 hours apart but two weekdays apart, so the
                // result is the month and day.
                if (diff >= 0 && diff < 48 * 60 * 60 * 1000L) {//48小时以内
                    int day = today.getDay();
                    int day_yesterday = friend.getDay();
                    if (day == day_yesterday + 1 ||//昨天与今天是同一个星期内
                            (day == 0 && day_yesterday == 6)//昨天与今天是相邻星期
                            ) {
                        result = String.format("昨天 %d:%02d", friend.getHours(), friend.getMinutes());
                        yesterday = true;
                    }
                }
                if (!yesterday) {
                    // getMonth is zero-based, hence the +1; future times on another day also end
                    // here.
                    result = String.format("%d月%d日", friend.getMonth() + 1, friend.getDate());
                }
            }
        }
        return result;
    }
}
