/*
 * Provides static console helpers: a banner printer plus prompt, integer and wait-for-Enter
 * readers that share one buffered reader over standard input. Empty lines, end of input and
 * unparseable numbers resolve to the caller's default instead of raising errors.
 */
package com.galtenex.encryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleUtil {


    private static BufferedReader reader;

    static {
        reader = new BufferedReader(new InputStreamReader(System.in));
    }

    private ConsoleUtil() {
    }


    public static void printBanner(String appname, String version) {
        // 13 counts the fixed characters '* ', ' version ' and ' *'; for 'EncryptorUtil' and
        // '5.0.8' each row is 13 + 5 + 13 = 31 stars, as wide as the middle line.
        int n = appname.length() + version.length() + 13;
        for(int i = 0; i < n; i++) {
            System.out.print("*");
        }
        System.out.println("\n* " + appname + " version " + version + " *");
        for(int i = 0; i < n; i++) {
            System.out.print("*");
        }
    }

    public static int readInt(String prompt, int defaultValue) {

        String input = promptInput(prompt, String.valueOf(defaultValue));

        try {
            return Integer.valueOf(input.trim());
        }
        catch (Exception ex)
        {
            System.err.println("WARNING: " + ex.getClass().getName() + ", " + ex.getMessage() );
            System.err.println("  Assume default value: " + defaultValue);
            return defaultValue;
        }
    }

    public static String promptInput(String prompt, String defaultValue) {

        if(prompt == null || prompt.length() == 0) {
            prompt = "Enter selection";
        }
        if(defaultValue != null && defaultValue.length() > 0) {
            prompt += " (default: [" + defaultValue + "])";
        }
        prompt += " --> ";

        String input = null;
        try
        {
            System.out.println();
            System.out.print(prompt);
            System.out.flush();
            Thread.sleep(200);
            input = reader.readLine();
            System.out.println();
        } catch(Exception ex) {
            System.err.println("WARNING: " + ex.getMessage() );
        }

        // A null from readLine at end of input, or an empty line, gives the default.
        if(input == null || input.length() == 0) {
            return defaultValue;
        }
        return input;
    }

    public static void waitForEnter() {
        System.err.print("\nPress [Enter] to continue ... ");
        try
        {
            // The line read is discarded; only the Enter press matters.
            reader.readLine();
        }
        catch (IOException ex)
        {
            // ignore
        }
    }


}
