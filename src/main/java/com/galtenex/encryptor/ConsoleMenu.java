/*
 * Runs the interactive console tool: the main menu lists the available encryptors, and each
 * encryptor's submenu encrypts a typed passphrase or sets a user salt. Encryptors come from
 * AbstractEncryptor.loadEncryptors, unless main ran with -nojar, which first places a fixed list
 * in its cache. promptInput turns an empty line or end of input into the default, and readInt does
 * the same for unparseable numbers. Because the default is 0, both menus treat such input as going
 * back or exiting.
 */
package com.galtenex.encryptor;

import com.galtenex.encryptor.impl.ByteEncodingTransform;
import com.galtenex.encryptor.impl.DesedeTransform;
import com.galtenex.encryptor.impl.IdentityTransform;
import com.galtenex.encryptor.impl.IpSaltedDesedeTransform;
import com.galtenex.encryptor.impl.IpSaltedPasswordTransform;
import com.galtenex.encryptor.impl.PasswordKeyTransform;
import com.galtenex.encryptor.impl.XorKeyTransform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleMenu {

    private BufferedReader reader;

    public ConsoleMenu() {
        reader = new BufferedReader(new InputStreamReader(System.in));
    }

    /**
     * Any parse failure falls back to defaultValue after a warning on stderr, so the menus never
     * see an exception from bad input.
     */
    int readInt(String prompt, int defaultValue) {

        String input = promptInput(prompt, String.valueOf(defaultValue));

        try {
            return Integer.valueOf(input.trim());
        } catch (Exception ex) {
            System.err.println("WARNING: " + ex.getClass().getName() + ", "
                    + ex.getMessage());
            System.err.println("  Assume default value: " + defaultValue);
            return defaultValue;
        }
    }

    String promptInput(String prompt, String defaultValue) {

        if (prompt == null || prompt.length() == 0) {
            prompt = "Enter selection";
        }
        if (defaultValue != null && defaultValue.length() > 0) {
            prompt += " (default: [" + defaultValue + "])";
        }
        prompt += " --> ";

        String input = null;
        try {
            System.out.println();
            System.out.print(prompt);
            // Flushes so the prompt appears before the blocking read.
            System.out.flush();
            Thread.sleep(200);
            input = reader.readLine();
            System.out.println();
        } catch (Exception ex) {
            System.err.println("WARNING: " + ex.getMessage());
        }

        // readLine returns null at end of input; that case and an empty line both give the
        // default.
        if (input == null || input.length() == 0) {
            return defaultValue;
        }
        return input;
    }

    void waitForEnter() {
        System.err.print("\nPress [Enter] to continue ... ");
        try {
            reader.readLine();
        } catch (IOException ex) {
            // ignore
        }
    }

    public void showEncryptorMenu(String menuName, Encryptor encryptor) {

        int key;
        do {
            System.out.println("\n\n- Menu: " + menuName + " - Encryptor Menu - ");

            System.out.println("\n- EncryptorId: " + encryptor.getEncryptorId() + "\n");
            System.out.println("\n0. Back to main");
            System.out.println("1. Encrypt a passphrase");
            if (encryptor.supportsUserSalt()) {
                System.out.println("2. Enter a user salt for this encryptor");
                System.out.println("3. Generate a new random user salt");
            }
            // Input 0, an empty line or end of input leaves this menu; unknown numbers, and 2 or 3
            // without salt support, just redraw it.
            key = readInt("", 0);
            String input;

            switch (key) {
            case 1:
                input = promptInput("Enter passphrase to be encrypted","passphrase");
                String encryptedPassphrase = encryptor.encrypt(input);
                System.out.println("Encrypted passphrase: " + encryptedPassphrase);
                System.out.println("EncryptorId: " + encryptor.getEncryptorId());
                // Prints the combined 'encryptorId:ciphertext' form that
                // AbstractEncryptor.decryptIfEncrypted splits again; the Base64 part has no ':',
                // so the last colon separates it even when the id carries a salt.
                String singleFieldEncryptedValue = encryptor.getEncryptorId() + ":"
                        + encryptedPassphrase;
                System.out.println("\nSingleFieldEncryptedValue: \n" + "\t" + singleFieldEncryptedValue);
                waitForEnter();
                break;
            case 2:
                if (encryptor.supportsUserSalt()) {
                    input = promptInput("Enter user salt to be added into encryptor","");
                    encryptor.setUserSalt(input);
                    System.out.println("New EncryptorId: " + encryptor.getEncryptorId());
                    waitForEnter();
                }
                break;
            case 3:
                if (encryptor.supportsUserSalt()) {
                    System.out.print("Generating a random user salt ... ");
                    // Six random bytes encode to exactly 8 Base64 characters with no padding.
                    encryptor.setUserSalt(CodecUtil.toUtf8String(Base64Codec.encode(CryptoUtils.randomBytes(6))));
                    System.out.println("done");
                    System.out.println("New EncryptorId: " + encryptor.getEncryptorId());
                    waitForEnter();
                }
                break;
            }
        } while (key != 0);

    }

    public void showMainMenu() {

        Encryptor[] encryptors = AbstractEncryptor.loadEncryptors(ConsoleMenu.class.getClassLoader());

        int key;
        do {
            System.out.println("\n\n- Main Menu - ");
            System.out.println("\n0. Exit");
            for (int i = 0; i < encryptors.length; i++) {
                System.out.println((i+1) + ". " + encryptors[i].getName2());
            }
            key = readInt("", 0);
            // Menu numbers are 1-based positions in the encryptor array; numbers outside 1..length
            // are ignored and the menu is shown again.
            if (key >= 1 && key <= encryptors.length) {
                showEncryptorMenu("" + key, encryptors[key-1]);
            }
        } while (key != 0);
    }

    public static void main(String[] args) {
        ConsoleUtil.printBanner("EncryptorUtil", "5.0.8");

        if(args.length > 0 && args[0].equals("-nojar")) {
            // Presetting the package-visible cache makes loadEncryptors return this list without
            // scanning a jar, which matters when the classes are not packed in one.
            AbstractEncryptor.encryptors = new Encryptor[] {
                new ByteEncodingTransform(),
                new IdentityTransform(),
                new PasswordKeyTransform(),
                new DesedeTransform(),
                new IpSaltedPasswordTransform(),
                new IpSaltedDesedeTransform(),
                new XorKeyTransform()
            };
        }
        new ConsoleMenu().showMainMenu();
        System.out.println("\n\n~~ have a nice day ~~ \n\n");
    }
}
