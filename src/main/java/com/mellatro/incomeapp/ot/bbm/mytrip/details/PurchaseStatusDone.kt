package com.mellatro.incomeapp.ot.bbm.mytrip.details

/**
 *  Reports the purchase status as not done; the received message is ignored
 */
internal class PurchaseStatusDone(private val done: (Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(message: String) {
        // Any message, even an empty one, results in false being reported.
        done(false)
    }
}
