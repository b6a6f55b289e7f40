// Stands in for cn.wind.smjce.crypto.params.ParametersWithIV (not served); it is BouncyCastle's ParametersWithIV.
package cn.wind.smjce.crypto.params;

import org.bouncycastle.crypto.CipherParameters;

public class ParametersWithIV extends org.bouncycastle.crypto.params.ParametersWithIV {

    public ParametersWithIV(CipherParameters parameters, byte[] iv) {
        super(parameters, iv);
    }
}
