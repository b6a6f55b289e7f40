/*
 * Triple-DES CBC encryptor keyed from a passphrase. The key is built by setUserSalt, or lazily on
 * the first encrypt or decrypt, and a null or empty passphrase is replaced by defaultSalt(), which
 * subclasses override.
 */
package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.AbstractEncryptor;
import com.galtenex.encryptor.CryptoUtils;
import com.galtenex.encryptor.Encryptor;

import java.security.Key;

/**
 * 3DES encryption/decryption of the given value
 */
public class DesedeTransform extends AbstractEncryptor implements Encryptor {
	private Key key = null;
	private byte[] iv = new byte[] { 0x03, 0x03, 0x03, 0x03, 0x03, 0x03, 0x03, 0x03 };

	@Override
	public byte[] encrypt(byte[] bytes) {
		// Until setUserSalt has run, passphrase is null here, so the key comes from defaultSalt().
		if(key == null)
			setUserSalt(passphrase);
		
		try {
			return CryptoUtils.encryptDesede(key, bytes, "DESede/CBC/PKCS5Padding", null, iv);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}
	
	@Override
	protected byte[] decrypt(byte[] bytes) {
		if(key == null)
			setUserSalt(passphrase);
		
		try {
			return CryptoUtils.decryptDesede(key, bytes, "DESede/CBC/PKCS5Padding", null, iv);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}

	private String passphrase;
	private byte[] keyBytes;
	
	@Override
	public void setUserSalt(String passphrase) {
		this.passphrase = passphrase;
		initKey(this.passphrase);
	}
	
	private void initKey(String pass) {
		String passphrase_ = (pass == null || pass.length() == 0) ? defaultSalt() : pass;
		try {
			byte[] _keyBytes = CryptoUtils.parseBytes(passphrase_);
			// The parsed bytes are zero-padded to the 24 bytes of a 3DES key. More than 24 bytes
			// makes arraycopy throw, which surfaces as a SecurityException.
			keyBytes = new byte[24];
			System.arraycopy(_keyBytes, 0, keyBytes, 0, _keyBytes.length);
			key = CryptoUtils.desedeKey(keyBytes, (String) null);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
	}
	
	/**
	 * initKey calls this through dispatch, so an override changes the key used when no passphrase
	 * is set.
	 */
	protected String defaultSalt() {
		return "NoSalt";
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
