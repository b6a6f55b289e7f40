/*
 * Converts bytes to and from standard Base64 text with '=' padding for the encryptors and
 * CodecUtil. Both directions work on byte arrays of ASCII characters through lookup tables built
 * once in the static block.
 */
package com.galtenex.encryptor;

public class Base64Codec {

    private static final byte[] encodeTable;
    private static byte[] decodeTable = new byte[256];

    static {
        // Index 64 is the '=' pad that encode uses for missing input bytes.
        encodeTable = CodecUtil.toUtf8Bytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");

        // Fill table with invalid entries
        for (int i = 0; i < 256; i++) {
            // Every entry not set below stays -1, so decode skips '=', whitespace and line breaks
            // instead of rejecting them.
            Base64Codec.decodeTable[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            Base64Codec.decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            Base64Codec.decodeTable[i] = (byte) (i + 26 - 'a');
        }

        for (int i = '0'; i <= '9'; i++) {
            Base64Codec.decodeTable[i] = (byte) (i + 52 - '0');
        }

        Base64Codec.decodeTable['+'] = (byte) (0x3e);
        Base64Codec.decodeTable['/'] = (byte) (0x3f);
    }

    private Base64Codec()
    {
    }

    public static byte[] encode(byte[] data)
    {
        // Every started 3-byte group yields 4 characters: 1 byte gives 4, 4 bytes give 8, and
        // empty input gives an empty array.
        byte[] out = new byte[((data.length + 2) / 3) * 4];

        // 3 bytes encode to 4 chars. Output is always an even
        // multiple of 4 characters.
        for(int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            // Up to three bytes are packed into 24 bits and cut into four 6-bit indexes from the
            // low end. Example: the single byte 0x4D gives val 0x4D0000; the two missing bytes
            // give '=' '=', then indexes 16 and 19 give 'Q' and 'T', so the output is 'TQ=='.
            int val = (0xFF & (data[i]));
            val <<= 8;
            if((i + 1) < data.length) {
                val |= (0xFF & (data[i + 1]));
                trip = true;
            }
            val <<= 8;
            if((i + 2) < data.length) {
                val |= (0xFF & (data[i + 2]));
                quad = true;
            }
            out[index + 3] = encodeTable[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = encodeTable[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = encodeTable[val & 0x3F];
            val >>= 6;
            out[index + 0] = encodeTable[val & 0x3F];
        }
        return out;
    }

    public static byte[] decode(byte[] data)
    {
        try {
            int availLength = data.length;

            // Determine the size of the output buffer
            for (int i = 0; i < data.length; i++) {
                // Counts the characters that carry data so the output can be sized before
                // decoding; a byte with the high bit set is a negative index, throws
                // ArrayIndexOutOfBoundsException and ends up as IllegalArgumentException below.
                if ((data[i] > 255) || (Base64Codec.decodeTable[data[i]] < 0)) {
                    availLength--;
                }
            }

            // Calculate the length of the decoded result
            int evenLength = (availLength / 4) * 3;

            // Get the modulus
            switch(availLength % 4) {
                case 3:
                    evenLength += 2;
                    break;
                case 2:
                    evenLength++;
                    break;
            }

            // Create the output buffer
            byte [] out = new byte[evenLength];

            // Decode all the available bytes
            int outIndex = 0;
            for (int i = 0, bits = 0, buffer = 0; i < data.length; i++) {
                int sixBit = (data[i] > 255) ? -1 : Base64Codec.decodeTable[data[i]];

                if (sixBit >= 0)
                {
                    // Bits accumulate in buffer and a byte is emitted once 8 or more are pending;
                    // only the lowest pending bits are read, so older bits shifted out of the int
                    // do not affect the result.
                    buffer <<= 6;
                    buffer |= sixBit;
                    bits += 6;
                    if (bits >= 8)
                    {
                        bits -= 8;
                        out[outIndex++] = (byte) ((buffer >> bits) & 0xFF);
                    }
                }
            }

            // Checks that the sizing pass and the decoding pass agreed on the length.
            if (outIndex != out.length)
                throw new IllegalArgumentException("Miscalculated data length (wrote " + outIndex
                        + " instead of " + out.length + ")");

            return out;

        }catch(ArrayIndexOutOfBoundsException ex) {
            throw new IllegalArgumentException("Data is not base64 encoded, data=" + CodecUtil.toUtf8String(data));
        }
    }

}
