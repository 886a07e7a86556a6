/*
 * Encrypts text in four steps: Base64-encode it, pad it with '*' to a multiple of 16 characters,
 * run it through AESCipher with a fixed key, and Base64-encode the cipher output.
 */
package com.daltedex.antiindulgence.utils;

import android.util.Base64;

import com.daltedex.dialer.base.baseutil.cipher.AESCipher;

public class AesUtil {
    private static String addPostfix(String in) {
        // For example, a length of 20 leaves remainder 4, so 12 stars are added to give 32.
        int remainder = in.length() % 16;
        if (remainder == 0) return in;
        int needLength = 16 - remainder;
        StringBuilder sb = new StringBuilder(in);
        for (int i = 0; i < needLength; i++) sb.append("*");
        return sb.toString();
    }

    public static String encrypt(String content) {
        String base64 = new String(Base64.encode(content.getBytes(), Base64.DEFAULT));
        String postfix = addPostfix(base64);
        return new String(Base64.encode(new AESCipher("YOUR_AES_KEY_16B".getBytes()).doFinal(postfix).toBytes(), Base64.DEFAULT));
    }
}
