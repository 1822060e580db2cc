/*
 * Turns a count into a short label with a k, m or b suffix and at most one decimal, rounding
 * toward zero.
 */
package com.fentavio.storyly.videofeed.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class CountFormatter {
    public static final String formatCount(long j) {
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        // The size checks use integer division, so negative counts work too. For example, -1,500
        // gives "-1.5k".
        if (Math.abs(j / 1000000000) >= 1) {
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(BigDecimal.valueOf(j, 9)));
            sb.append('b');
            return sb.toString();
        }
        if (Math.abs(j / 1000000) >= 1) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decimalFormat.format(BigDecimal.valueOf(j, 6)));
            sb2.append('m');
            return sb2.toString();
        }
        // Below 1,000 in magnitude the number is returned as is, so 999 gives "999".
        if (Math.abs(j / 1000) < 1) {
            return String.valueOf(j);
        }
        StringBuilder sb3 = new StringBuilder();
        // Because rounding is down, 1,999 gives "1.9k". The pattern also drops a zero decimal, so
        // 1,000 gives "1k".
        sb3.append(decimalFormat.format(BigDecimal.valueOf(j, 3)));
        sb3.append('k');
        return sb3.toString();
    }
}
