/*
 * Validates input: phones must be 1 plus ten digits, passwords 6 to 18 ASCII letters or digits;
 * null always fails.
 */
package com.garrador.client.utils;

import java.util.regex.Pattern;

public class RegExp {
    /**
     * 11位手机号，1开头
     */
    public static boolean checkPhone(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 6-18位字母或数字
     */
    public static boolean checkPassword(String password) {
        return password != null && Pattern.matches("^[A-Za-z0-9]{6,18}$", password);
    }
}
