package com.mellatro.incomeapp.ot.codec;

/**
 * Provides the highest level of abstraction for Encoders.
 * <p>
 * This is the sister interface of {@link Decoder}. It allows a user to pass a
 * generic Object to any Encoder implementation.
 * </p>
 */
public interface Encoder {

    /**
     * Encodes an "Object" and returns the encoded content as an Object.
     * 
     * @param source
     *            An object to encode
     * @return An "encoded" Object
     * @throws EncoderException
     *             if encoding fails
     */
    Object encode(Object source) throws EncoderException;

}
