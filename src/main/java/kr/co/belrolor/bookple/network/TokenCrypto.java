/*
 * encrypt() and decrypt() derive the same key on each call from the package name, so text
 * encrypted by this package decrypts under the same name; the hex output is the IV followed by the
 * cipher text, and decrypt splits it at byte 16.
 */
package kr.co.belrolor.bookple.network;

import android.content.Context;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.belrolor.bookple.log.AesCrypto;

/**
 * Encrypts the stored login user: AES/CBC under a key made from the app's package name, a fresh
 * IV before each cipher text, all as hex.
 */
public class TokenCrypto {

    private static SecretKeySpec key(Context context) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(("bp_c:" + context.getPackageName()).getBytes("UTF-8"));
        // The key is the first 16 bytes of the SHA-256 hash, which makes it AES-128.
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encrypt(Context context, String plainText) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plainText.getBytes("UTF-8"));
        // For 5 bytes of plain text, PKCS5 padding gives one 16-byte block, so out holds 16 IV
        // bytes plus 16, 32 bytes in all.
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return AesCrypto.bytesToHex(out);
    }

    public static String decrypt(Context context, String encrypted) throws Exception {
        byte[] data = AesCrypto.hexToBytes(encrypted);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, 16));
        // Input shorter than 16 bytes, or cipher text that isn't whole blocks or has bad padding,
        // makes this throw rather than return text.
        return new String(cipher.doFinal(data, 16, data.length - 16), "UTF-8");
    }
}
