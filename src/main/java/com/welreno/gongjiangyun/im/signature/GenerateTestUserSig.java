/*
 * Derives a login signature from a user id: HMAC-SHA256 over the id's UTF-8 bytes, keyed with
 * SECRET_KEY, then Base64 without line breaks. The same id always yields the same string.
 */
package com.welreno.gongjiangyun.im.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成IM登录签名（本地签名服务的替代：对用户id做HMAC，密钥为占位值，不是真实凭据）
 */
public class GenerateTestUserSig {
    private static final String SECRET_KEY = "PLACEHOLDER_NOT_A_REAL_KEY";

    public static String genTestUserSig(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(userId.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null userId, yields an empty string instead of an
            // exception, so callers must check for it.
            return "";
        }
    }
}
