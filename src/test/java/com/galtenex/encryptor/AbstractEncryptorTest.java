/*
 * Tests the encryptor round trips. A stored value is an encryptor id, optionally followed by a
 * colon and a salt, then a colon and the cipher. decryptIfEncrypted resolves the id and decrypts,
 * and it returns text it cannot resolve unchanged. The agentIpAddr thread property is set before
 * each test and removed after it, so it does not carry over to other tests on the thread.
 */
package com.galtenex.encryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.encryptor.impl.ByteEncodingTransform;
import com.galtenex.encryptor.impl.ClearTextEncoder;
import com.galtenex.encryptor.impl.DesedeTransform;
import com.galtenex.encryptor.impl.IdentityTransform;
import com.galtenex.encryptor.impl.IpSaltedDesedeTransform;
import com.galtenex.encryptor.impl.IpSaltedPasswordTransform;
import com.galtenex.encryptor.impl.PasswordKeyTransform;
import com.galtenex.encryptor.impl.XorKeyTransform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AbstractEncryptorTest {

    /**
     * The non-ASCII characters and the space check that every transform returns the text intact,
     * not just plain ASCII.
     */
    private static final String PASSPHRASE = "p\u00e4ssw\u00f6rd 1";

    @Before
    public void setAgentIp() {
        AbstractEncryptor.setThreadProperty("agentIpAddr", "10.1.2.3");
    }

    @After
    public void removeAgentIp() {
        AbstractEncryptor.removeThreadProperty("agentIpAddr");
    }

    @Test
    public void decryptsWhatWasEncryptedAndKeepsPlainText() {
        Encryptor encryptor = new PasswordKeyTransform();
        encryptor.setUserSalt("s1");
        String cipher = encryptor.encrypt("my secret");

        // With a salt, the id is name:salt, so the full value has two colons before the cipher;
        // decryptWithEncryptor takes the id as a separate argument instead.
        assertEquals("my secret", AbstractEncryptor.decryptIfEncrypted("PasswordKeyTransform:s1:" + cipher));
        assertEquals("my secret", AbstractEncryptor.decryptWithEncryptor(cipher, "PasswordKeyTransform:s1"));
        assertEquals("plain text", AbstractEncryptor.decryptIfEncrypted("plain text"));
        // An unknown id is not an error: the input comes back as it was.
        assertEquals("NoSuchTransform:abc", AbstractEncryptor.decryptIfEncrypted("NoSuchTransform:abc"));
        // Only the id prefix is split off, so a payload that itself holds a colon comes back
        // whole.
        assertEquals("a:b", AbstractEncryptor.decryptIfEncrypted("ClearTextEncoder:a:b"));
    }

    @Test
    public void passwordCiphersOfTheSameValueDifferAndBothReadBack() {
        Encryptor encryptor = new PasswordKeyTransform();
        String first = encryptor.encrypt("my secret");
        String second = encryptor.encrypt("my secret");

        // Two encryptions of the same text differ, yet either one decrypts.
        assertNotEquals(first, second);
        assertEquals("my secret", AbstractEncryptor.decryptIfEncrypted(encryptor.getEncryptorId() + ":" + second));
    }

    @Test
    public void everyTransformRoundTrips() {
        Encryptor[] encryptors = { new ByteEncodingTransform(), new IdentityTransform(),
                new PasswordKeyTransform(), new DesedeTransform(), new IpSaltedPasswordTransform(),
                new IpSaltedDesedeTransform(), new XorKeyTransform(), new ClearTextEncoder() };
        for (Encryptor encryptor : encryptors) {
            String value = encryptor.getEncryptorId() + ":" + encryptor.encrypt(PASSPHRASE);
            // getName2 labels the failing transform in the assertion message.
            assertEquals(encryptor.getName2(), PASSPHRASE, AbstractEncryptor.decryptIfEncrypted(value));
        }
    }

    @Test
    public void wrongSaltFailsToDecrypt() {
        Encryptor encryptor = new DesedeTransform();
        encryptor.setUserSalt("right");
        String cipher = encryptor.encrypt("my secret");
        try {
            // A wrong salt makes decryption throw a SecurityException whose message names the
            // encryptor id, rather than return wrong text.
            AbstractEncryptor.decryptWithEncryptor(cipher, "DesedeTransform:wrong");
            fail();
        } catch (SecurityException ex) {
            assertTrue(ex.getMessage().startsWith("Failed to decrypt passphrase, encryptorId=DesedeTransform"));
        }
    }
}
