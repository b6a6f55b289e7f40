/*
 * Turns a sleep duration in seconds into text such as "7 h 30 m" and decimal hours, rounding to
 * the nearest minute.
 */
package com.mellatro.incomeapp.oh.home

import kotlin.math.truncate

object OHSleepUtil {

    class OHFormatSleepData(val valueString : String, val valueDouble : Double)

    internal fun formatSleep(sleepInSeconds : Int?) : OHFormatSleepData {

        var sleepValueString : String = ""
        var sleepValueDouble : Double = 0.0

        /**
         * Null input skips this block and yields an empty string with 0.0.
         */
        sleepInSeconds?.let {

            val hours: Float = (sleepInSeconds / 3600F)
            var hoursInteger: Int = truncate(hours).toInt()
            val minutesRemainingInSeconds = sleepInSeconds % 3600
            // Math.rint rounds halves to the even neighbour: 90 s gives 2 m and 150 s also gives 2
            // m.
            var minutes = Math.rint((minutesRemainingInSeconds) / 60.0).toInt()

            // Rounding can reach 60, e.g. 3599 s gives 0 h and 59.98 rounded to 60, carried into
            // "1 h" and 1.0.
            if(minutes == 60){
                hoursInteger += 1
                minutes = 0
            }

            sleepValueDouble += hoursInteger
            sleepValueString = hoursInteger.toString() + " h"

            if(minutes > 0){
                sleepValueString += " " + minutes.toString() + " m"
                sleepValueDouble += (minutes / 60.0).toDouble()
            }
        }

        return OHFormatSleepData(sleepValueString, sleepValueDouble)
    }
}
