package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.Encryptor;

/**
 * keeps the value as clear text; the encryptor of an empty encryptor id
 * @see IdentityTransform
 */
public class ClearTextEncoder extends IdentityTransform implements Encryptor {
}
