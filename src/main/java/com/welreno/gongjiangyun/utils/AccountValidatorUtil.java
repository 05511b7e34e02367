/*
 * Checks mobile numbers, passwords and ID-card numbers against whole-string regexes; each call
 * compiles its pattern again, and a null argument throws.
 */
package com.welreno.gongjiangyun.utils;

import java.util.regex.Pattern;

/**
 * 账号相关格式校验
 */
public class AccountValidatorUtil {
    //手机号：1开头的11位数字
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    //密码：6-20位，同时包含字母和数字
    public static final String REGEX_PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    //身份证：15位数字，或17位数字加数字/X
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)";

    public static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    /**
     * "abc123" passes; "123456" and "abcdef" fail the lookaheads, and "abc_123" fails because only
     * letters and digits are allowed.
     */
    public static boolean isPassword(String password) {
        return Pattern.matches(REGEX_PASSWORD, password);
    }

    /**
     * Only length and characters are checked; for example, seventeen digits followed by a
     * lowercase x passes.
     */
    public static boolean isIDCard(String idCard) {
        return Pattern.matches(REGEX_ID_CARD, idCard);
    }
}
