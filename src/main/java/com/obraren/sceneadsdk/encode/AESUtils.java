/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, under a fixed key
 * built from a constant string. Ciphertext goes out as Base64, and decrypt reverses both steps.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key the coin service shares with the client; text in, Base64 out.
 */
public class AESUtils {
    private static final SecretKeySpec KEY = new SecretKeySpec("scene_ad_sdk_key".getBytes(StandardCharsets.UTF_8), "AES");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String text) throws Exception {
        // A fresh Cipher for each call, since one Cipher instance must not be shared between
        // threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        // Throws when the input is not valid Base64, or when its padding does not check out under
        // this key.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
