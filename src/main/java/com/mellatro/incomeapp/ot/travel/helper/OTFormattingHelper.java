/*
 * Converts dates to display strings with SimpleDateFormat, creating a new formatter on each call
 * rather than sharing one.
 */
package com.mellatro.incomeapp.ot.travel.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OTFormattingHelper {

    public static String getOutFmtDateGetQuote2(String date) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            Date fetchedDate = simpleDateFormat.parse(date);
            // Parsing is in the English locale but formatting uses the default locale, so month
            // names follow the device language; unparseable input yields an empty string.
            SimpleDateFormat afterFormatDate = new SimpleDateFormat("dd MMM yyyy");
            return afterFormatDate.format(fetchedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getFmtDatePickerInput(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return simpleDateFormat.format(date);
    }


}
