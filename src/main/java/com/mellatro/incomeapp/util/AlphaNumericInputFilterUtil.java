/*
 * Input filter that drops every character that is not a letter or digit from text being typed or
 * pasted.
 */
package com.mellatro.incomeapp.util;

import android.text.InputFilter;
import android.text.Spanned;

public class AlphaNumericInputFilterUtil implements InputFilter {

    // Do not accept special character
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        boolean keepOriginal = true;
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c))
                sb.append(c);
            else
                keepOriginal = false;
        }
        // Returning null keeps the edit unchanged; otherwise the stripped text replaces it, so
        // typing a-b inserts ab.
        if (keepOriginal)
            return null;
        else {
            return sb.toString();
        }
    }
}
