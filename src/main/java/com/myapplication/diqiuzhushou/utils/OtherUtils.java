/*
 * Treats null, the empty string and any object whose String.valueOf text is exactly "null" as
 * empty; isNotEmpty always returns the opposite of isEmpty.
 */
package com.myapplication.diqiuzhushou.utils;

/**
 * 判空工具类
 */

public class OtherUtils {
    public static boolean isEmpty(Object str) {
        boolean empty = true;
        if (str != null) {
            try {
                String obj = String.valueOf(str);
                // A StringBuilder holding "null" therefore counts as empty, while " " with a space
                // does not.
                if (!obj.equals("null") && !obj.equals("")) {
                    empty = false;
                }
            } catch (Exception e) {
            }
        }
        return empty;
    }

    public static boolean isNotEmpty(Object str) {
        boolean notEmpty = false;
        if (str != null) {
            try {
                String obj = String.valueOf(str);
                if (!obj.equals("null") && !obj.equals("")) {
                    notEmpty = true;
                }
            } catch (Exception e) {
            }
        }
        return notEmpty;
    }
}
