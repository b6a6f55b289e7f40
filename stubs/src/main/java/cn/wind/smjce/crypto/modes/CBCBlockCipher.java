// Stands in for cn.wind.smjce.crypto.modes.CBCBlockCipher (not served); BouncyCastle's CBC mode does the work.
package cn.wind.smjce.crypto.modes;

import org.bouncycastle.crypto.BlockCipher;

public class CBCBlockCipher extends org.bouncycastle.crypto.modes.CBCBlockCipher {

    @SuppressWarnings("deprecation")
    public CBCBlockCipher(BlockCipher cipher) {
        super(cipher);
    }
}
