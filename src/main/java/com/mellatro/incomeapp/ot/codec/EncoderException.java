package com.mellatro.incomeapp.ot.codec;

/**
 * Thrown when an Encoder cannot encode its input.
 */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }
}
