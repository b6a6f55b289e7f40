package com.mellatro.incomeapp.ot.bbm.purchase.summary

class SetupView5Callback(private val handler : SetupView5) : () -> Unit  {
    /**
     * Redraws the fare when SetupView5 calls back.
     */
    override fun invoke() {
        handler.activity.displayFare()
    }

}
