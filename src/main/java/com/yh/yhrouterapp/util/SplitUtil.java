/*
 * Splits on commas or semicolons. Exactly two pieces, such as "a,b", give Mac2IP(a, b); any other
 * count gives Mac2IP("", "").
 */
package com.yh.yhrouterapp.util;

import com.yh.yhrouterapp.bean.Mac2IP;

public class SplitUtil {
    public static Mac2IP parse(String attachment) {
        String[] strs = attachment.split(",|;");
        if (strs != null && strs.length == 2) {
            return new Mac2IP(strs[0], strs[1]);
        } else {
            return new Mac2IP("", "");
        }
    }
}
