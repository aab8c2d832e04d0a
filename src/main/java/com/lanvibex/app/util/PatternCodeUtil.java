/*
 * Pulls a six-digit verification code out of an SMS text, but only when the text carries the brand
 * keyword and a keyword matching the requested purpose. patternCode checks each keyword with
 * matcheString and then runs the digit regex once, returning the first code found or null.
 */
package com.lanvibex.app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternCodeUtil {

    /**
     * Six digits with no digit directly before or after, so a longer number such as a seven-digit
     * run is never cut down to six.
     */
    private static String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    //格式一 【车捕头】验证码为：xxxxxx，请输入完成注册。
    private static String patternCheBuTou = ".*车捕头.*";
    private static String patternZhuCe = ".*注册.*";
    private static String patternDengLu = ".*登录.*";
    private static String patternUnBind = ".*解绑.*";


    /**
     * patternFlag selects the purpose: "LOGIN" accepts texts mentioning login or registration,
     * "UNBIND" accepts texts mentioning unbinding, and any other flag yields null. For example,
     * "【…】验证码为：123456，请输入完成注册。" with "LOGIN" returns "123456".
     */
    public static String patternCode(String patternContent, String patternFlag) {
        String patternCode = null;
        /*
        *车捕头短信
        */
        if (!TextUtils.isEmpty(patternContent) && matcheString(patternContent, patternCheBuTou)) {
            //登录短信
            if (patternFlag.equals("LOGIN")) {
                if (matcheString(patternContent, patternDengLu) || matcheString(patternContent, patternZhuCe)) {
                    Pattern pattern = Pattern.compile(patternCoder);
                    Matcher matcher = pattern.matcher(patternContent);

                    // find() takes the first qualifying six-digit run, so a text with two codes
                    // yields the earlier one.
                    if (matcher.find()) {
                        patternCode = matcher.group();
                    }
                }
                //解绑短信
            } else if (patternFlag.equals("UNBIND")) {
                if (matcheString(patternContent, patternUnBind)) {
                    Pattern pattern = Pattern.compile(patternCoder);
                    Matcher matcher = pattern.matcher(patternContent);

                    if (matcher.find()) {
                        patternCode = matcher.group();
                    }
                }
            }

        }
        return patternCode;
    }

    /**
     * String.matches needs the whole text to match, and the ".*keyword.*" patterns rely on it;
     * since "." skips line terminators, a text with a line break never matches and patternCode
     * then returns null.
     */
    public static Boolean matcheString(String content, String pattern) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            return content.matches(pattern);
        }

    }


}
