/*
 * Static helpers for two schemes. The first is Triple DES with a key, transformation, provider and
 * IV chosen by the caller. The second is password-based AES: encryptWithKey puts a random salt and
 * IV in front of the ciphertext, and decryptWithKey reads them back from that header. Each scheme
 * runs both directions through one private method, so encryption and decryption use the same
 * cipher settings.
 */
package com.galtenex.encryptor;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class CryptoUtils {

    private static final String passwordAlgorithm = "PBEWithHmacSHA256AndAES_128";
    /**
     * Each password encryption draws a new salt and IV and writes them before the ciphertext, so
     * equal values give different ciphertexts and the id alone is still enough to decrypt.
     */
    private static final int passwordSaltLength = 16;
    /**
     * The iteration count is not written into the output, so ciphertext decrypts only under this
     * same value.
     */
    private static final int passwordIterations = 600000;
    private static final int passwordIvLength = 16;

    private static final SecureRandom random = new SecureRandom();

    private CryptoUtils() { }

    /**
     * A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /** The UTF-8 bytes of the given text. */
    public static byte[] parseBytes(String text) {
        return CodecUtil.toUtf8Bytes(text);
    }

    /** A null provider selects the default one. */
    public static Key desedeKey(byte[] keyBytes, String provider) throws GeneralSecurityException {
        SecretKeyFactory factory = (provider == null) ? SecretKeyFactory.getInstance("DESede")
                : SecretKeyFactory.getInstance("DESede", provider);
        // DESedeKeySpec reads the first 24 bytes and throws InvalidKeyException when fewer are
        // given.
        return factory.generateSecret(new DESedeKeySpec(keyBytes));
    }

    public static byte[] encryptDesede(Key key, byte[] data, String transformation, String provider, byte[] iv)
            throws GeneralSecurityException {
        return desede(Cipher.ENCRYPT_MODE, key, data, transformation, provider, iv);
    }

    public static byte[] decryptDesede(Key key, byte[] data, String transformation, String provider, byte[] iv)
            throws GeneralSecurityException {
        return desede(Cipher.DECRYPT_MODE, key, data, transformation, provider, iv);
    }

    private static byte[] desede(int mode, Key key, byte[] data, String transformation, String provider, byte[] iv)
            throws GeneralSecurityException {
        Cipher cipher = (provider == null) ? Cipher.getInstance(transformation)
                : Cipher.getInstance(transformation, provider);
        // An IvParameterSpec is always passed, so the transformation must take an IV, as CBC does;
        // ECB refuses one at init.
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static Key passwordKey(char[] password) throws GeneralSecurityException {
        // The spec holds only the password; withKey supplies the salt and iteration count at each
        // cipher init.
        return SecretKeyFactory.getInstance(passwordAlgorithm).generateSecret(new PBEKeySpec(password));
    }

    public static byte[] encryptWithKey(Key key, byte[] data) throws GeneralSecurityException {
        byte[] saltAndIv = randomBytes(passwordSaltLength + passwordIvLength);
        // Output layout: 16 salt bytes, then 16 IV bytes, then the ciphertext.
        return ByteUtils.concat(saltAndIv, withKey(Cipher.ENCRYPT_MODE, key, saltAndIv, data, 0));
    }

    public static byte[] decryptWithKey(Key key, byte[] data) throws GeneralSecurityException {
        // One array serves as both header and data: the salt and IV come from its first 32 bytes
        // and only the rest is decrypted; shorter input makes IvParameterSpec throw
        // IllegalArgumentException.
        return withKey(Cipher.DECRYPT_MODE, key, data, data, passwordSaltLength + passwordIvLength);
    }

    private static byte[] withKey(int mode, Key key, byte[] saltAndIv, byte[] data, int offset)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(passwordAlgorithm);
        // The salt is the first 16 bytes and the IV the next 16; when encrypting, saltAndIv is the
        // fresh header and offset 0 covers all of data.
        cipher.init(mode, key, new PBEParameterSpec(Arrays.copyOf(saltAndIv, passwordSaltLength), passwordIterations,
                new IvParameterSpec(saltAndIv, passwordSaltLength, passwordIvLength)));
        return cipher.doFinal(data, offset, data.length - offset);
    }
}
