/*
 * Scales a byte count to K, M or G in 1024-based steps and formats it with a DecimalFormat pattern
 * supplied by the caller.
 */
package com.qihoo.gamehome.helper;

import java.text.DecimalFormat;

public class ByteSizeFormatter {
    private float value;
    private String unit;

    /**
     * @param value 字节
     */
    public ByteSizeFormatter(long value) {
        final long UNIT_KB = 1024;
        final long UNIT_MB = UNIT_KB * UNIT_KB;
        final long UNIT_GB = UNIT_KB * UNIT_MB;
        float kb = (float) value / UNIT_KB;
        float mb = (float) value / UNIT_MB;
        // Example: 1536 bytes gives kb 1.5 and mb below 1, so value 1.5 with unit K, and
        // format2("0.0") yields "1.5K". Zero or negative counts also land in K.
        if (mb < 1) {
            this.value = kb;
            this.unit = "K";
        } else {
            float gb = (float) value / UNIT_GB;
            if (gb < 1) {
                this.value = mb;
                this.unit = "M";
            } else {
                this.value = gb;
                this.unit = "G";
            }
        }
    }

    public String format2(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern + unit);
        return format.format(value);
    }
}
