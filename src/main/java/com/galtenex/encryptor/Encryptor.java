package com.galtenex.encryptor;

/**
 * Define interface for encoding/encryption/obfuscation of passphrase.
 * 
 */
public interface Encryptor {

    /**
     * Raw-byte counterpart of encrypt(String). AbstractEncryptor converts the text to UTF-8 before
     * calling this and Base64-encodes the returned bytes.
     */
    byte[] encrypt(byte[] passphrase);
    
    /**
     * Encrypt the given passphrase.
     * The passphrase is in raw text format.
     * The return encrypted result is in Base64 format.
     */
    String encrypt(String passphrase);


    
    /**
     * Set the user supplied salt.
     * The user supplied salt value becomes part of the EncryptorId.
     * @param userSalt the user supplied salt value
     */
    void setUserSalt(String userSalt);

    /**
     * Indicate whether this encryptor supports user supplied salt.
     */
    boolean supportsUserSalt();

    /**
     * Get the name of this encryptor.
     * Use as the encryptorId for simple encryptor without a user supplied salt .
     */
    String getName2();

    /**
     * Get the EncryptorId
     */
    String getEncryptorId();

    /**
     * Get the user supplied salt.
     */
    String getUserSalt();
    
}
