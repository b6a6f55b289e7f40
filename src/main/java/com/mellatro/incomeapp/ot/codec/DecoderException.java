package com.mellatro.incomeapp.ot.codec;

/**
 * Thrown when a Decoder cannot decode its input.
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
