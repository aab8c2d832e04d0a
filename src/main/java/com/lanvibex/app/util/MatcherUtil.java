/*
 * Checks typed phone numbers and SMS codes against whole-string patterns; null always fails, and
 * matches() rejects extra digits or surrounding spaces.
 */
package com.lanvibex.app.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class MatcherUtil {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 短信验证码：6 位数字，与 PatternCodeUtil 从短信中取出的验证码一致
     */
    private static final Pattern CHECK_CODE = Pattern.compile("\\d{6}");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isCheckCode(String code) {
        return code != null && CHECK_CODE.matcher(code).matches();
    }
}
