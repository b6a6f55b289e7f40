// Stands in for cn.wind.smjce.crypto.paddings.PKCS7Padding (not served); BouncyCastle's PKCS7 padding does the work.
package cn.wind.smjce.crypto.paddings;

public class PKCS7Padding extends org.bouncycastle.crypto.paddings.PKCS7Padding {
}
