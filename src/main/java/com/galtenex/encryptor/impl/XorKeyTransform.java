package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.AbstractEncryptor;
import com.galtenex.encryptor.CryptoUtils;
import com.galtenex.encryptor.Encryptor;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * XOR-ing the given bytes with the key contained in the instance. The key string
 * may be given by setUserSalt, else, the agentIpAddr property of the current thread
 * will be used as the substitute.
 */
public class XorKeyTransform extends AbstractEncryptor implements Encryptor {
	
	protected String defaultSalt() {
		String agentIpAddr;
		
		try {
			agentIpAddr = this.getThreadProperty("agentIpAddr");
			if(agentIpAddr == null || agentIpAddr.length() == 0)
				agentIpAddr = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "NoSalt";
		}
		return "NoSalt||" + agentIpAddr;
	}

	@Override
	public byte[] encrypt(byte[] bytes) {
		if(keyBytes == null)
			setUserSalt(passphrase);
		
		byte[] result = new byte[bytes.length];
		for(int i=0; i<bytes.length; ++i)
			result[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
		
		return result;
	}
	
	@Override
	protected byte[] decrypt(byte[] bytes) {
		return encrypt(bytes);
	}

	private byte[] keyBytes;
	private String passphrase;
	
	@Override
	public void setUserSalt(String passphrase) {
		this.passphrase = passphrase;
		try {
			keyBytes = CryptoUtils.parseBytes((passphrase == null || passphrase.length() == 0) ? defaultSalt() : passphrase);
		} catch (Exception e) {
			throw new SecurityException(e.getMessage(), e);
		}
			
	}
	
	@Override
	public String getUserSalt() {
		return passphrase;
	}
	
	@Override
	public boolean supportsUserSalt() {
		return false;
	}
}
