/*
 * Static checks on user-entered strings. Each returns true when the input is acceptable, except
 * isWeakPassword, which returns true for a weak password.
 */
package com.yh.yhrouterapp.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {
    /**
     * 检查密码是否合法
     */
    public static boolean checkPassword(String mPassword, boolean canBeEmpty) {
        // A null or empty password falls back to canBeEmpty; otherwise eight or more characters
        // pass, so "abc" fails even when canBeEmpty is true.
        if (!TextUtils.isEmpty(mPassword)) {
            if (mPassword.length() >= 8) {
                return true;
            } else {
                return false;
            }
        }
        return canBeEmpty;
    }

    /**
     * 检查发射功率是否合法
     */
    public static boolean checkPower(String txPower) {
        // Accepts the integers 1 to 100: "100" passes, while "0" and "101" fail.
        if (TextUtils.isEmpty(txPower) ||
                Integer.valueOf(txPower) <= 0 ||
                Integer.valueOf(txPower) > 100) {
            return false;
        }
        return true;
    }

    /**
     * Any non-null, non-empty string passes, including one made only of spaces.
     */
    public static boolean checkName(String name) {
        return !TextUtils.isEmpty(name);
    }

    /**
     * 检查IP是否合法
     */
    public static boolean checkIP(String ip) {
        boolean flag = true;
        if (ip.length() < 7 || ip.length() > 15 || "".equals(ip)) {
            flag = false;
        } else {
            String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

            Pattern pat = Pattern.compile(rexp);

            Matcher mat = pat.matcher(ip);

            flag = mat.matches();

        }
        return flag;
    }

    /**
     * 检查mac地址是否合法
     */
    public static boolean checkMAC(String mac) {
        boolean flag = true;
        // The fixed length of 17 plus lowercasing make find act as a whole match of six hex pairs
        // joined by colons, so "AA:bb:01:23:45:67" passes.
        if (mac == null || mac.length() != 17) {
            flag = false;
        } else {
            String rexp = "(([0-9]|[a-f]){2}:){5}([0-9]|[a-f]){2}";

            Pattern pat = Pattern.compile(rexp);

            Matcher mat = pat.matcher(mac.toLowerCase());

            flag = mat.find();
        }
        return flag;
    }

    /**
     * 检查密码是否为弱密码：空密码，少于5位或多于32位的
     *
     * @param password wifi密码
     */
    public static boolean isWeakPassword(String password) {
        // Returns true when the length is under 5 or over 32; password must not be null.
        boolean flag = true;
        if (password.length() < 5 || password.length() > 32) {
            flag = false;
        }
        return !flag;
    }
}
