/*
 * Encrypts a string with AES under a fixed key and hands back the raw ciphertext bytes wrapped in
 * Result.
 */
package com.daltedex.dialer.base.baseutil.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB without padding: the text must already be a multiple of 16 bytes long.
 */
public class AESCipher {
    private final SecretKeySpec mKey;

    public AESCipher(byte[] key) {
        mKey = new SecretKeySpec(key, "AES");
    }

    public Result doFinal(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            // The bytes come from the platform's default charset. With NoPadding their count must
            // be a multiple of 16, e.g. 32 bytes in gives 32 out.
            return new Result(cipher.doFinal(text.getBytes()));
        } catch (Exception e) {
            // Any cipher failure, such as a bad key or text length, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static class Result {
        private final byte[] mBytes;

        Result(byte[] bytes) {
            mBytes = bytes;
        }

        public byte[] toBytes() {
            return mBytes;
        }
    }
}
