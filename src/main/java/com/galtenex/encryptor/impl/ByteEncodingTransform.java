/*
 * Encryptor whose encrypt and decrypt are plain Base64 encoding and decoding of the bytes, with no
 * key, and which reports that it takes no user salt.
 */
package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.AbstractEncryptor;
import com.galtenex.encryptor.Base64Codec;
import com.galtenex.encryptor.Encryptor;

/**
 * BASE64 encoding / decoding for byte format
 * @see Base64Codec
 */
public final class ByteEncodingTransform extends AbstractEncryptor implements Encryptor {
	
	@Override
	public byte[] encrypt(byte[] src) {
		return Base64Codec.encode(src);
	}

	@Override
	protected byte[] decrypt(byte[] src) {
		return Base64Codec.decode(src);
	}
	
	@Override
	public boolean supportsUserSalt() {
		return false;
	}
	
}
