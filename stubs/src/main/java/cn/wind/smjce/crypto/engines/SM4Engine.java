// Stands in for cn.wind.smjce.crypto.engines.SM4Engine (not served); BouncyCastle's SM4 engine does the work.
package cn.wind.smjce.crypto.engines;

public class SM4Engine extends org.bouncycastle.crypto.engines.SM4Engine {
}
