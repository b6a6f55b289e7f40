/*
 * Triple-DES encryptor whose default salt is the parent's default, "||", and an IP address. The
 * address is the agentIpAddr thread property, or else the local host address.
 */
package com.galtenex.encryptor.impl;

import com.galtenex.encryptor.Encryptor;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * same as DesedeTransform, but use agentIpAddr as salt string.
 * @see DesedeTransform
 */
public class IpSaltedDesedeTransform extends DesedeTransform implements Encryptor {
	
	@Override
	protected String defaultSalt() {
		String agentIpAddr;
		try {
			agentIpAddr = this.getThreadProperty("agentIpAddr");
			if(agentIpAddr == null || agentIpAddr.length() == 0)
				agentIpAddr = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			// Only getLocalHost throws this, so the salt falls back to the parent's default alone.
			return super.defaultSalt();
		}
		
		return super.defaultSalt() + "||" + agentIpAddr;
	}
	
	@Override
	public boolean supportsUserSalt() {
		return false;
	}
}
