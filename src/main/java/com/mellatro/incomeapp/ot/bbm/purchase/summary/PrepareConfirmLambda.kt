/*
 * Callback that starts confirmation on the activity held by the given trip-end listener.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

internal class PrepareConfirmLambda(private val listener: TripEndClickListener): () -> Unit {

    override fun invoke() {
        listener.activity.prepareDoConfirm()
    }

}
