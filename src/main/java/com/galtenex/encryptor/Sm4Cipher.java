/*
 * Encrypts and decrypts with the SM4 block cipher in CBC mode with PKCS#7 padding through Bouncy
 * Castle's lightweight API. Each call builds its own engine, so no state is shared between calls;
 * key and IV must both be 16 bytes, as SM4 requires.
 */
package com.galtenex.encryptor;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Sm4Cipher {

    public static byte[] encryptSm4CbcPkcs7(byte[] key, byte[] data, byte[] iv) {
        try {
            SM4Engine engine = new SM4Engine();
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(engine),
                    new PKCS7Padding());
            cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
            // getOutputSize is an upper bound; the true length is the sum that processBytes and
            // doFinal report, and the copy trims the rest.
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, out, 0);
            len += cipher.doFinal(out, len);
            return ByteUtils.copyOfRange(out, 0, len);
        } catch(Exception e) {
            throw new RuntimeException("Exception in encryptSm4CbcPkcs7, msg=" + e.getMessage(), e);
        }
    }

    public static byte[] decryptSm4CbcPkcs7(byte[] key, byte[] data, byte[] iv) {
        try {
            SM4Engine engine = new SM4Engine();
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(engine),
                    new PKCS7Padding());
            cipher.init(false, new ParametersWithIV(new KeyParameter(key), iv));
            // When decrypting, the buffer is sized for the padded input and the copy drops the
            // space freed by removing the padding.
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int len = cipher.processBytes(data, 0, data.length, out, 0);
            len += cipher.doFinal(out, len);
            return ByteUtils.copyOfRange(out, 0, len);
        } catch(Exception e) {
            throw new RuntimeException("Exception in decryptSm4CbcPkcs7, msg=" + e.getMessage(), e);
        }
    }

}
