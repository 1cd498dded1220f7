/*
 * Builds request signatures. generateSign sorts a JSON object's top-level keys, joins them as
 * key=value pairs with '&', and hashes the result with getMD5, which returns lower-case hex.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EncodeUtils {

    /**
     * MD5 of "key=value" pairs in key order, joined by '&'.
     */
    public static String generateSign(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Natural String order, which is case-sensitive with upper case first, so {b:2,a:1} signs
        // the string "a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // opt returns the stored object, and append uses its text, so a nested object appears
            // as its JSON text.
            sb.append(key).append('=').append(json.opt(key));
        }
        return getMD5(sb.toString());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so each byte becomes two hex digits; byte
                // -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
