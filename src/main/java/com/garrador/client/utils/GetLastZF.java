/*
 * Returns the text after the last sep: a/b.jpg with / gives b.jpg; with no sep, s itself.
 */
package com.garrador.client.utils;

public class GetLastZF {
    /**
     * 截取最后一个分隔符之后的字符串
     */
    public static String getLatZF(String s, String sep) {
        int i = s.lastIndexOf(sep);
        return i < 0 ? s : s.substring(i + sep.length());
    }
}
