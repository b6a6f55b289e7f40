/*
 * Encodes bytes as uppercase hexadecimal ASCII, two digits per byte, and decodes hex text of
 * either case back to bytes through a lookup table indexed by character code.
 */
package com.galtenex.encryptor;

public class HexCodec {

    private static final int tableSize = 255;
    /**
     * Covers codes 0 to 254, which includes every ASCII digit and letter; entries left at -1 mark
     * non-hex characters.
     */
    private static byte[] decodeTable = new byte[tableSize];
    private static final byte[] hexDigits = CodecUtil.toUtf8Bytes("0123456789ABCDEF");

    static {
        // Fill table with invalid entries
        for (int i = 0; i < tableSize; i ++) {
            decodeTable[i] = -1;
        }

        // Initialize numbers
        for (int i = '9'; i >= '0'; i --) {
            decodeTable[i] = (byte) (i - '0');
        }

        // Initialize upper case letters
        for (int i = 'F'; i >= 'A'; i --) {
            decodeTable[i] = (byte) (i - 'A' + 10);
        }

        // Initialize the lower case letters
        for (int i = 'f'; i >= 'a'; i --) {
            decodeTable[i] = (byte) (i - 'a' + 10);
        }
    }

    private HexCodec() { }

    public static byte[] encode(byte[] data) {
        return encode(data, data.length);
    }
    public static byte[] encode(byte[] data, int np) {
        byte[] binChar = new byte[np * 2];
        for(int i = 0; i < np; i++) {
           // High nibble first: 0x3C gives '3' then 'C'. Only the first np bytes are encoded.
           binChar[i * 2 + 0] = hexDigits[((data[i] & 0xf0) >> 4)];
           binChar[i * 2 + 1] = hexDigits[data[i] & 0x0f];
        }
        return binChar;
    }


    public static byte[] decode(byte[] hexbinByte) {
        return decode(hexbinByte, hexbinByte.length);
    }

    public static byte[] decode(byte[] hexbinByte, int ch) {
        try {
            // ch/2 pairs are decoded, so with an odd count the last digit is ignored;
            // CodecUtil.decodeHex(String) pads odd strings with a leading '0' for that reason.
            int np = ch / 2;
            byte[] data = new byte[np];
            for(int i = 0; i < np; i++) {
               data[i] = (byte) (((decodeTable[hexbinByte[i * 2 + 0]] << 4) | decodeTable[hexbinByte[i * 2 + 1]]));
            }
            return data;
        }catch(ArrayIndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Data is not hexbin encoded, data=" + CodecUtil.toUtf8String(hexbinByte));
        }
    }

}
