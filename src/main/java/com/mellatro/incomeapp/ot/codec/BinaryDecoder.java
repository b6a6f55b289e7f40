package com.mellatro.incomeapp.ot.codec;

/**
 * Defines binary oriented decoding methods. Classes implementing this
 * interface will usually decode to byte[]s.
 */
public interface BinaryDecoder extends Decoder {

    /**
     * Decodes a raw byte[].
     * 
     * @param source
     *            byte[] to decode
     * @return Decoded object (byte[])
     * @throws DecoderException
     *             if decoding fails
     */
    byte[] decode(byte[] source) throws DecoderException;

}
