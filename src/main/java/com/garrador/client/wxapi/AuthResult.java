/*
 * Parses an authorization result map: resultStatus is copied as is, and the result string is split
 * on & into key=value pairs, of which only result_code and auth_code are kept.
 */
package com.garrador.client.wxapi;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果: resultStatus，以及result里的result_code、auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // A missing or empty result leaves both codes null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        //result形如 success=true&result_code=200&auth_code=xxx
        for (String item : result.split("&")) {
            // Splitting at the first = keeps any later = inside the value; items with no = are
            // skipped.
            int eq = item.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = item.substring(0, eq);
            String value = item.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    //去掉值两边的引号
    private String removeBrackets(String value) {
        // Strips one leading and one trailing double quote, each independently, so "A1" becomes
        // A1.
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
