/*
 * Adapts the JDK's java.util.Base64 to the BinaryEncoder and BinaryDecoder interfaces. The
 * byte-array methods do the work, and the Object overloads check their argument's type and then
 * forward to them.
 */
package com.mellatro.incomeapp.ot.codec;

/**
 * Base64 (RFC 4648) in one unbroken line. Decoding skips characters outside the alphabet, such as
 * line breaks.
 */
public class Base64 implements BinaryEncoder, BinaryDecoder {

    @Override
    public byte[] encode(byte[] source) {
        return java.util.Base64.getEncoder().encode(source);
    }

    @Override
    public Object encode(Object source) throws EncoderException {
        // Any other type, null included, fails with a checked EncoderException instead of a
        // ClassCastException.
        if (!(source instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base64 encode is not a byte[]");
        }
        return encode((byte[]) source);
    }

    @Override
    public byte[] decode(byte[] source) {
        return java.util.Base64.getMimeDecoder().decode(source);
    }

    @Override
    public Object decode(Object source) throws DecoderException {
        if (source instanceof byte[]) {
            return decode((byte[]) source);
        } else if (source instanceof String) {
            // A String is turned into UTF-8 bytes and then decoded by the byte-array overload.
            return decode(((String) source).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        throw new DecoderException("Parameter supplied to Base64 decode is not a byte[] or a String");
    }
}
