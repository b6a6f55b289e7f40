/*
 * Gathers byte codecs behind static helpers: name-based dispatch to Base64Codec or HexCodec,
 * direct Base64 and hex wrappers, UTF-8 conversions that pass null through, and gzip compression
 * carried as Base64 text.
 */
package com.galtenex.encryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CodecUtil {

    private static final String base64Name = "base64";
    private static final String hexName = "hex";
    
    private CodecUtil() { }

    public static byte[] encode(String codecName, byte[] data) {
        if(base64Name.equals(codecName)) {
            return Base64Codec.encode(data);
        } else if(hexName.equals(codecName)) {
            return HexCodec.encode(data);
        }
        // Any other codec name, including null, passes the data through unchanged.
        return data;
    }
    public static byte[] decode(String codecName, byte[] data) {
        if(base64Name.equals(codecName)) {
            return Base64Codec.decode(data);
        } else if(hexName.equals(codecName)) {
            return HexCodec.decode(data);
        }
        // Same rule as encode: unknown names return the input as is.
        return data;
    }

    

    public static byte[] decodeBase64(byte[] data) {
        return Base64Codec.decode(data);
    }
    public static byte[] encodeBase64(byte[] data) {
        return Base64Codec.encode(data);
    }
    public static String encodeBase64String(byte[] data) {
        return toUtf8String(encodeBase64(data));
    }
    public static byte[] decodeBase64Bytes(byte[] base64Bytes) {
        return Base64Codec.decode(base64Bytes);
    }
    public static byte[] decodeBase64(String base64String) {
        return decodeBase64Bytes(toUtf8Bytes(base64String));
    }



    public static byte[] encodeHex(byte[] data) {
        return HexCodec.encode(data);
    }
    public static String encodeHexString(byte[] data) {
        return toUtf8String(HexCodec.encode(data));
    }
    public static byte[] decodeHex(byte[] hexbinByte) {
        return HexCodec.decode(hexbinByte);
    }
    public static byte[] decodeHex(String hexString) {
        if(hexString.length() % 2 == 1) {
            // A leading zero keeps odd-length input aligned to whole bytes: 'ABC' is decoded as
            // '0ABC', giving 0x0A 0xBC instead of losing the last digit.
            hexString = "0" + hexString;
        }
        return decodeHex(toUtf8Bytes(hexString));
    }

    
    
    public static byte[] toUtf8Bytes(String text) {
        if(text == null) {
            return null;
        }
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return text.getBytes();
        }
    }

    public static String toUtf8String(byte[] buf) {
        if(buf == null) {
            return null;
        }
        try {
            return new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String(buf);
        }
    }


    /** Compress a string and convert to base64 text format. */
    public static String compressToBase64(String str) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final GZIPOutputStream gzip = new GZIPOutputStream(baos);
        gzip.write(str.getBytes("UTF-8"));
        // Closing the gzip stream writes its trailer into baos, so it must come before toByteArray
        // or the compressed data would be incomplete.
        gzip.close();
        byte[] bytes = baos.toByteArray();
        // Base64 output is ASCII, so building the string with the platform charset gives the same
        // text.
        return new String(Base64Codec.encode(bytes));
    }

    /** Decompress data string in base64 format. */
    public static String decompressFromBase64(String data) throws IOException {
        byte[] binstr = Base64Codec.decode(data.getBytes());
        final GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(binstr));
        byte[] buf = new byte[1024];
        int n = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads in 1 KB chunks until read returns -1 at the end of the gzip stream.
        while((n = gzip.read(buf)) > -1) {
            baos.write(buf, 0, n);
        }
        gzip.close();
        return new String(baos.toByteArray(), "UTF-8");
    }

}
