/*
 * Mutable property reference bound to a trip details activity, so its countdownTimerToTripEnd
 * timer can be read and replaced through the Kotlin property interface; get and set cast the bound
 * receiver to the activity.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

import android.os.CountDownTimer

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CountdownTimerToTripEndRef(activity: OTBBMMyTripDetailsActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as OTBBMMyTripDetailsActivity).countdownTimerToTripEnd
    }

    /**
     * The new value is cast before storing, so a value that is not a CountDownTimer throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as OTBBMMyTripDetailsActivity).countdownTimerToTripEnd = (value as CountDownTimer)
    }

    override val name: String get() {
        return "countdownTimerToTripEnd"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OTBBMMyTripDetailsActivity::class.java)
    }

    override fun getSignature(): String {
        return "getCountdownTimerToTripEnd()Landroid/os/CountDownTimer;"
    }

}
