/*
 * Encryptor that builds a password-based key from a passphrase and hands encryption and decryption
 * to CryptoUtils. The key is set by setUserSalt or lazily on first use, and a null or empty
 * passphrase is replaced by defaultSalt(), which subclasses override.
 */
package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.AbstractEncryptor;
import com.galtenex.encryptor.CryptoUtils;
import com.galtenex.encryptor.Encryptor;

import java.security.Key;

/**
 * encrypt/decrypt using simple password cipher.
 */
public class PasswordKeyTransform extends AbstractEncryptor implements Encryptor {
	private Key key = null;

	@Override
	public byte[] encrypt(byte[] bytes) {
		// Until setUserSalt has run, passphrase is null, so this builds the key from
		// defaultSalt().
		if(key == null)
			setUserSalt(this.passphrase);
		
		try {
			return CryptoUtils.encryptWithKey(key, bytes);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}
	
	@Override
	protected byte[] decrypt(byte[] bytes) {
		if(key == null)
			setUserSalt(this.passphrase);
		
		try {
			return CryptoUtils.decryptWithKey(key, bytes);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}

	private String passphrase;
	private char[] passwordChars;
	
	@Override
	public void setUserSalt(String passphrase) {
		this.passphrase = passphrase;
		initKey(this.passphrase);
	}
	
	private void initKey(String pass) {
		String passphrase_ = (pass == null || pass.length() == 0) ? defaultSalt() : pass;
		// passwordChars holds the characters the key was made from, and each setUserSalt call
		// replaces both.
		passwordChars = passphrase_.toCharArray();
		try {
			key = CryptoUtils.passwordKey(passwordChars);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}
	
	protected String defaultSalt() {
		return "NoPwd";
	}
	
	@Override
	public String getUserSalt() {
		return passphrase;
	}

	@Override
	public boolean supportsUserSalt() {
		return true;
	}
}
