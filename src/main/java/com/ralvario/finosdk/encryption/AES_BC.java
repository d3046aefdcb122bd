package com.ralvario.finosdk.encryption;

import android.util.Base64;

import com.ralvario.finosdk.helpers.LogHelper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC/PKCS5 encryption of the SDK's request data, header and response: the key is the
 * SHA-256 of the given key text, a random IV precedes the cipher text, and the whole is Base64
 * encoded (with line breaks, which callers remove with Utils.replaceNewLine).
 */
public class AES_BC {

    private static AES_BC instance;

    private AES_BC() {
    }

    public static synchronized AES_BC getInstance() {
        if (instance == null) {
            instance = new AES_BC();
        }
        return instance;
    }

    public String encryptEncode(String data, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            LogHelper.log("encryptEncode: " + e.toString());
            return "";
        }
    }

    /**
     * Returns "" when the text is not valid Base64 or was not encrypted with this key.
     */
    public String decryptDecode(String data, String key) {
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            if (in.length < 32) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOfRange(in, 0, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogHelper.log("decryptDecode: " + e.toString());
            return "";
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
