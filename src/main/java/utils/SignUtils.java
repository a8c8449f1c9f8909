package utils;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import context.AppContextHolder;

/**
 * The request protocol's encodings, shared with the server: the sign field, the reversible
 * encryption of phone numbers, codes and passwords (sent with encrypt=1), and the device id.
 */
public class SignUtils {

    public static final String KEY = "muliao.app.key16";

    /** MD5 (hex) of "name=value&..." over the given name/value pairs, in order, plus the key. */
    public static String sign(Object... pairs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            text.append(pairs[i]).append('=').append(pairs[i + 1] == null ? "" : pairs[i + 1]).append('&');
        }
        text.append("key=").append(KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES encryption, Base64 text; decrypt reverses it. */
    public static String encrypt(String text) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }

    static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    /** Base64 of the text, for free text sent in a form field. */
    public static String encode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id made once per install and kept in the preferences. */
    public static String getDeviceId() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("device", 0);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
