/*
 * Stateless helper; each call builds its key and verifier afresh, so nothing is shared between
 * calls.
 */
package com.valtevio.rhsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
    /**
     * 用公钥（Base64）以SHA256withRSA校验签名（Base64），出错时返回false
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            // The key must be Base64 of X.509 SubjectPublicKeyInfo bytes. Bad Base64, a malformed
            // key or a null argument throws, and the catch turns that into false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
