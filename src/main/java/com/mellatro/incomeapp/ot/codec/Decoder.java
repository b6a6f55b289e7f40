package com.mellatro.incomeapp.ot.codec;

/**
 * Provides the highest level of abstraction for Decoders.
 * <p>
 * This is the sister interface of {@link Encoder}.
 * </p>
 * Allows a user to pass a generic Object to any Decoder implementation in the
 * codec package.
 */
public interface Decoder {

    /**
     * Decodes an "encoded" Object and returns a "decoded" Object.
     * 
     * @param source
     *            the object to decode
     * @return a "decoded" object
     * @throws DecoderException
     *             if decoding fails
     */
    Object decode(Object source) throws DecoderException;

}
