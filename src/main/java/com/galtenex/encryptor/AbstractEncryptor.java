/*
 * Provides the shared behaviour of encryptors and the static registry that turns encryptor ids
 * back into instances. Subclasses supply the byte-level encrypt and decrypt, and the string forms
 * here wrap them with UTF-8 conversion and Base64, so encrypted strings are Base64 text. An
 * encryptor id is the class simple name, optionally followed by ':' and a user salt.
 * fromEncryptorId reverses getEncryptorId by loading the named class from IdentityTransform's
 * package and reapplying the salt. decryptIfEncrypted splits an "id:ciphertext" value, checks the
 * id and decrypts through that same path.
 */
package com.galtenex.encryptor;

import com.galtenex.encryptor.impl.IdentityTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public abstract class AbstractEncryptor implements Encryptor {

    static final Class baseEncryptorClass = IdentityTransform.class;
    /**
     * Package prefix used both to build class names from ids and to strip them in getName2; it
     * comes from IdentityTransform, so it names the package that the jar scan lists.
     */
    static final String encryptorPackageName = ClassScanner.getPackageName(IdentityTransform.class);
    static final int encryptorPackageNameLength = encryptorPackageName.length();
    /**
     * Cache filled by the first successful loadEncryptors call and returned on every later call,
     * whatever loader is passed; it is package-visible so the console entry point can preset it
     * and skip the jar scan.
     */
    static Encryptor[] encryptors = null;

    /**
     * Each thread gets its own Properties from PropertiesThreadLocal, so the static set, get and
     * remove methods never see another thread's entries.
     */
    private static ThreadLocal threadProperties = new PropertiesThreadLocal();

    protected abstract byte[] decrypt(byte[] passphrase);


    @Override
    public void setUserSalt(String userSalt_) {
        // no user salt by default
    }

    @Override
    public String getUserSalt() {
        return null;
    }


    @Override
    public abstract byte[] encrypt(byte[] passphrase);


    @Override
    public String encrypt(String passphrase) {
        try {
            // Converts to UTF-8 bytes, encrypts, then Base64-encodes, so the result holds only
            // letters, digits, '+', '/' and '=' and never a ':'; any failure is rethrown as
            // SecurityException naming the encryptor.
            return CodecUtil.toUtf8String(Base64Codec.encode(encrypt(CodecUtil.toUtf8Bytes(passphrase))));
        } catch (Exception ex) {
            throw new SecurityException("Failed to encrypt passphrase, encryptorId="
                    + getName2() + ", cause=" + ex.getMessage(), ex);
        }
    }

    protected String decrypt(String passphrase) {
        try {
            // Exact reverse of encrypt(String): the Base64 text is decoded first, then decrypted,
            // then read as UTF-8.
            return CodecUtil.toUtf8String(decrypt(Base64Codec.decode(CodecUtil.toUtf8Bytes(passphrase))));
        } catch (Exception ex) {
            throw new SecurityException("Failed to decrypt passphrase, encryptorId="
                    + getName2() + ", cause=" + ex.getMessage(), ex);
        }
    }



    @Override
    public String getName2() {
        // Strips the package and dot: "com.galtenex.encryptor.impl.IdentityTransform" gives
        // "IdentityTransform". This is correct only for classes in that package.
        return getClass().getName().substring(encryptorPackageNameLength + 1);
    }



    @Override
    public String getEncryptorId() {
        String userSalt = getUserSalt();
        String name2 = getName2();
        // An empty salt is treated like null, so the id is just the name and round-trips through
        // fromEncryptorId without a salt.
        if (userSalt != null && userSalt.length() > 0) {
            return name2 + ":" + userSalt;
        }
        return name2;
    }


    public final static Encryptor fromEncryptorId(String encryptorId) {
        String className = null;
        String userSalt = null;

        if (encryptorId != null && encryptorId.length() > 0) {
            // StringTokenizer skips empty tokens and only the first two are read: 'Name:salt'
            // gives class Name with salt 'salt', while 'Name:salt:more' drops 'more'.
            StringTokenizer tokenizer = new StringTokenizer(encryptorId, ":");
            className = (tokenizer.hasMoreTokens()) ? tokenizer.nextToken() : null;
            userSalt = (tokenizer.hasMoreTokens()) ? tokenizer.nextToken() : null;
        }

        if (className == null || className.length() == 0) {
            className = "ClearTextEncoder";
        }

        try {
            // The class must be public with a no-argument constructor; any load, access or cast
            // failure becomes SecurityException, which isValidEncryptorId relies on.
            Encryptor transform = (Encryptor) Class.forName(
                    encryptorPackageName + "." + className).newInstance();
            transform.setUserSalt(userSalt);
            return transform;
        } catch (Exception ex) {
            throw new SecurityException("Invalid encryptor id, encryptorId=" + encryptorId, ex);
        }
    }



    /**
     * Load the encryptors.
     * Load classes that implemented the Encryptor interface from the encryptor package.
     * This method scans the jar file holding the encryptor package for valid Encryptor implementations.
     */
    public final static Encryptor[] loadEncryptors(ClassLoader clazzloader) {

        if (encryptors != null) {
            return encryptors;
        }

        try {
            List encryptorlist = new ArrayList();
            // A null result means the encryptor package was not found inside a jar, for example
            // when classes come from a directory, and is reported as an error.
            List clazzlist = ClassScanner.listPackageClasses(clazzloader, baseEncryptorClass);
            if (clazzlist == null) {
                throw new IllegalStateException("Failed to get all encryptors, encryptor not loaded from jar file");
            }
            for (int i = 0; i < clazzlist.size(); i++) {
                String clazzName = (String) clazzlist.get(i);
                if (clazzName.equals(AbstractEncryptor.class.getName())) {
                    continue;
                }
                Class encryptorClass = Encryptor.class;
                // Class.forName uses this class's own loader; the loader argument is only used to
                // locate the jar.
                Class clazz = Class.forName(clazzName);
                // Only classes implementing Encryptor are instantiated; each must have a public
                // no-argument constructor or the whole load fails with SecurityException.
                if (encryptorClass.isAssignableFrom(clazz)) {
                    encryptorlist.add(clazz.newInstance());
                }
            }
            encryptors = (Encryptor[]) encryptorlist.toArray(new Encryptor[0]);
            return encryptors;
        } catch (Exception ex) {
            throw new SecurityException(ex.getMessage(), ex);
        }
    }

    public static String decryptIfEncrypted(String encryptedValue) {
        int embeddedPos;
        // ClearTextEncoder values split at the first colon so the clear text may contain colons;
        // others split at the last colon, because Base64 has none while a salted id does. Example:
        // 'DesedeTransform:s1:QUJD' gives id 'DesedeTransform:s1' and ciphertext 'QUJD'.
        if (encryptedValue.startsWith("ClearTextEncoder")) {
            embeddedPos = encryptedValue.indexOf(':');
        } else {
            // the encryptor id may itself contain a ':' before a user salt
            embeddedPos = encryptedValue.lastIndexOf(':');
        }
        // No colon (-1), a leading colon or a trailing colon leaves no id or no payload, so the
        // input is returned unchanged.
        if (embeddedPos <= 0 || embeddedPos >= encryptedValue.length() - 1) {
            return encryptedValue;
        }

        String encryptorId = encryptedValue.substring(0, embeddedPos);
        String password = encryptedValue.substring(embeddedPos + 1);
        if (!AbstractEncryptor.isValidEncryptorId(encryptorId)) {
            // cannot decrypt. Return original input.
            return encryptedValue;
        }
        String clearPassword = AbstractEncryptor.decryptWithEncryptor(password, encryptorId);
        return clearPassword;
    }


    public static String decryptWithEncryptor(String encryptedPassword, String encryptorId) {
        // The cast requires the named class to extend AbstractEncryptor, since decrypt(String) is
        // declared here and not in Encryptor.
        return ((AbstractEncryptor) fromEncryptorId(encryptorId)).decrypt(encryptedPassword);
    }

    public static boolean isValidEncryptorId(String encryptorId) {
        try {
            AbstractEncryptor.fromEncryptorId(encryptorId);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    public static void setThreadProperty(String name1, String value1) {
        ((Properties) threadProperties.get()).setProperty(name1, value1);
    }

    public static void removeThreadProperty(String name1) {
        ((Properties) threadProperties.get()).remove(name1);
    }

    public static String getThreadProperty(String name1) {
        return ((Properties) threadProperties.get()).getProperty(name1);
    }
}
