// Stands in for cn.wind.smjce.crypto.BufferedBlockCipher (not served); the work is done by BouncyCastle.
package cn.wind.smjce.crypto;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class BufferedBlockCipher {

    private final org.bouncycastle.crypto.BufferedBlockCipher cipher;

    protected BufferedBlockCipher(org.bouncycastle.crypto.BufferedBlockCipher cipher) {
        this.cipher = cipher;
    }

    public void init(boolean forEncryption, CipherParameters params) {
        cipher.init(forEncryption, params);
    }

    public int getOutputSize(int len) {
        return cipher.getOutputSize(len);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        return cipher.processBytes(in, inOff, len, out, outOff);
    }

    public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
        return cipher.doFinal(out, outOff);
    }
}
