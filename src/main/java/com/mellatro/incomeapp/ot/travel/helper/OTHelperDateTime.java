/*
 * Holds millisecond constants and Calendar field readers for a Date; every member is private, so
 * none can be reached from outside the class.
 */
package com.mellatro.incomeapp.ot.travel.helper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class OTHelperDateTime {
    private static final long MILLISECOND = 1000;
    private static final long MILLIMINUTE = 60 * MILLISECOND;
    private static final long MILLIHOUR =   60 * MILLIMINUTE;
    private static final long MILLIDAY =    24 * MILLIHOUR;
    /**
     * A year is taken as exactly 365 days; leap days are not counted.
     */
    private static final long MILLIYEAR =   365 * MILLIDAY;

    private static Calendar getCalendarFromDate(Date date){
        // Uses the default time zone and locale, so the field readers below report local
        // wall-clock values.
        Calendar calendar_temp = new GregorianCalendar();
        calendar_temp.setTime(date);
        return calendar_temp;
    }

    private static int getDate(Calendar calendar){
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static int getYear(Calendar calendar){
        return calendar.get(Calendar.YEAR);
    }

    private static  int getMonths(Calendar calendar){
        // Calendar.MONTH is zero-based, so 1 is added: January reads as 1, December as 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private static int getDays(Calendar calendar){
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static int getHours(Calendar calendar){
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static int getMinutes(Calendar calendar){
        return calendar.get(Calendar.MINUTE);
    }

    private static int getSeconds(Calendar calendar){
        return calendar.get(Calendar.SECOND);
    }
}
