package com.mellatro.incomeapp.ot.codec;

/**
 * Defines binary oriented encoding methods.
 */
public interface BinaryEncoder extends Encoder {

    /**
     * Encodes a raw byte[].
     * 
     * @param source
     *            Data to encode
     * @return A encoded byte[]
     * @throws EncoderException
     *             if encoding fails
     */
    byte[] encode(byte[] source) throws EncoderException;

}
