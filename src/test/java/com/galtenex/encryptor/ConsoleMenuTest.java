/*
 * Drives ConsoleMenu.main with scripted keyboard input, captures stdout and stderr, and checks the
 * printed menus, ciphers and encryptor ids. Each script is a sequence of menu choices that ends
 * with 0s to leave the menus. The standard streams and the static encryptors field are restored
 * after each test, so runs do not affect one another.
 */
package com.galtenex.encryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.encryptor.impl.DesedeTransform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

public class ConsoleMenuTest {

    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @After
    public void restore() {
        System.setIn(stdin);
        System.setOut(stdout);
        System.setErr(stderr);
        // Resets the static list, so the next test starts without the encryptors this run loaded.
        AbstractEncryptor.encryptors = null;
    }

    /**
     * UTF-8 is used in both directions so typed and printed text match; err is a field so that a
     * test can read stderr after main returns.
     */
    private String run(String typed, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(typed.getBytes("UTF-8")));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        ConsoleMenu.main(args);
        return out.toString("UTF-8");
    }

    @Test
    public void encryptsAPassphrasePickedFromTheMenu() throws Exception {
        // 4 picks DesedeTransform, 1 asks for a passphrase, then come the passphrase, a blank
        // line, and 0 twice to leave both menus.
        String out = run("4\n1\nmy secret\n\n0\n0\n", "-nojar");

        // A fresh, unsalted DesedeTransform is expected to give the same cipher as the menu
        // printed.
        String cipher = new DesedeTransform().encrypt("my secret");
        assertTrue(out.contains("4. DesedeTransform"));
        assertTrue(out.contains("Encrypted passphrase: " + cipher));
        assertTrue(out.contains("\tDesedeTransform:" + cipher));
        assertTrue(out.contains("~~ have a nice day ~~"));
    }

    @Test
    public void typedAndRandomUserSaltChangeTheId() throws Exception {
        // 2 takes the typed salt mysalt and 3 makes a random one; the regex expects the random
        // salt as 8 Base64 characters ending the line.
        String out = run("4\n2\nmysalt\n\n3\n\n0\n0\n", "-nojar");

        assertTrue(out.contains("New EncryptorId: DesedeTransform:mysalt"));
        assertTrue(Pattern.compile("New EncryptorId: DesedeTransform:[A-Za-z0-9+/]{8}\\R").matcher(out).find());
        assertTrue(out.contains("~~ have a nice day ~~"));
    }

    @Test
    public void badChoicesRedrawTheMenuOrCountAsZero() throws Exception {
        // 9 is no entry, 2 is ignored by an encryptor without salts, "abc" reads as 0 and exits
        String out = run("9\n1\n2\n0\nabc\n", "-nojar");

        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
        // counts occurrences. The main menu is drawn at start, again after 9, and after 0 leaves
        // the encryptor menu; the encryptor menu is drawn after 1 and again after 2.
        assertEquals(3, out.split("- Main Menu -", -1).length - 1);
        assertEquals(2, out.split("Encryptor Menu", -1).length - 1);
        assertFalse(out.contains("New EncryptorId"));
        // The parse failure is reported on stderr, not thrown out of main.
        assertTrue(err.toString("UTF-8").contains("NumberFormatException, For input string: \"abc\""));
        assertTrue(out.contains("~~ have a nice day ~~"));
    }

    @Test
    public void withoutNojarClassesOutsideAJarAreRefused() throws Exception {
        try {
            // With no -nojar argument, main throws here because these test classes are not loaded
            // from a jar.
            run("0\n");
            fail();
        } catch (SecurityException ex) {
            assertEquals("Failed to get all encryptors, encryptor not loaded from jar file", ex.getMessage());
        }
    }
}
