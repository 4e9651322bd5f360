/*
 * Splits a millisecond duration into whole units, starting from the largest unit that showtype
 * allows. It keeps only the largest nonzero unit, as value plus a localized unit string. The
 * constructor fills the unit fields and then calls updateText, which reads the labels from the
 * context's resources.
 */
package com.qihoo.gamehome.helper;

import android.content.Context;

import com.qihoo.gamecenter.R;

public class ConsumptionTime {
    public String value;
    public String unit;
    private long years;
    private long days;
    private long hours;
    private long minutes;
    private long seconds;
    private Context context;

    public ConsumptionTime(long time, Context context, int showtype) {
        value = "";
        unit = "";
        //showtype决定拆分时的最大时间单位
        switch (showtype) {
            case 1:
                days = time / 86400000L;
                hours = (time % 86400000L) / 3600000L;
                minutes = (time % 3600000L) / 60000L;
                seconds = (time % 60000L) / 1000L;
                break;

            case 2:
                hours = time / 3600000L;
                minutes = (time % 3600000L) / 60000L;
                seconds = (time % 60000L) / 1000L;
                break;

            case 3:
                minutes = time / 60000L;
                seconds = (time % 60000L) / 1000L;
                break;

            case 4:
                seconds = time / 1000L;
                break;

            default:
                // years counts whole multiples of 31449600000 ms; each lower unit takes the
                // remainder of the next larger divisor.
                years = time / 31449600000L;
                days = (time % 31449600000L) / 86400000L;
                hours = (time % 86400000L) / 3600000L;
                minutes = (time % 3600000L) / 60000L;
                seconds = (time % 60000L) / 1000L;
                break;
        }
        this.context = context;
        this.updateText();
    }

    @Override
    public String toString() {
        return value + unit;
    }

    /**
     * Picks the first nonzero unit from years down to seconds, so 1 hour 30 minutes shows as "1"
     * with the hour label. Below one second nothing matches, and value and unit stay empty.
     */
    public void updateText() {
        if (years > 0) {
            value = String.valueOf(years);
            unit = context.getResources().getString(R.string.game_consumption_tip_text_y);
        } else if (days > 0) {
            value = String.valueOf(days);
            unit = context.getResources().getString(R.string.game_consumption_tip_text_d);
        } else if (hours > 0) {
            value = String.valueOf(hours);
            unit = context.getResources().getString(R.string.game_consumption_tip_text_h);
        } else if (minutes > 0) {
            value = String.valueOf(minutes);
            unit = context.getResources().getString(R.string.game_consumption_tip_text_m);
        } else if (seconds > 0) {
            value = String.valueOf(seconds);
            unit = context.getResources().getString(R.string.game_consumption_tip_text_s);
        }
    }
}
