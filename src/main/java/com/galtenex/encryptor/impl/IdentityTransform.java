/*
 * Pass-through encryptor: both the byte and String forms of encrypt and decrypt return their
 * argument, and it takes no user salt.
 */
package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.AbstractEncryptor;
import com.galtenex.encryptor.Encryptor;

/**
 * pass-through encryptor that returns the given values unchanged
 */
public class IdentityTransform extends AbstractEncryptor implements Encryptor {
	
	@Override
	public byte[] encrypt(byte[] src) {
		return src;
	}

	@Override
	protected byte[] decrypt(byte[] src) {
		return src;
	}
	
	@Override
	public boolean supportsUserSalt() {
		return false;
	}

	/**
	 * The String overloads return the same reference, without any conversion to bytes.
	 */
	@Override
	public String encrypt(String value) {
		return value;
	}

	@Override
	protected String decrypt(String value) {
		return value;
	}

}
