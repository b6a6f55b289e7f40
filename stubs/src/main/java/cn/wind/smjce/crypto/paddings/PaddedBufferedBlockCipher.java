// Stands in for cn.wind.smjce.crypto.paddings.PaddedBufferedBlockCipher (not served); the work is done by BouncyCastle.
package cn.wind.smjce.crypto.paddings;

import cn.wind.smjce.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;

public class PaddedBufferedBlockCipher extends BufferedBlockCipher {

    public PaddedBufferedBlockCipher(BlockCipher cipher, BlockCipherPadding padding) {
        super(new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(cipher, padding));
    }
}
