// Stands in for cn.wind.smjce.crypto.params.KeyParameter (not served); it is BouncyCastle's KeyParameter.
package cn.wind.smjce.crypto.params;

public class KeyParameter extends org.bouncycastle.crypto.params.KeyParameter {

    public KeyParameter(byte[] key) {
        super(key);
    }
}
