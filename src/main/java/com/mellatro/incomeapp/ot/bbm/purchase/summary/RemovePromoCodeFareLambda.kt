package com.mellatro.incomeapp.ot.bbm.purchase.summary

/**
 * Price callback after promo removal that redisplays the fare on the listener's activity.
 */
internal class RemovePromoCodeFareLambda(private val listener: RemovePromoCodeClickListener): () -> Unit {

    override fun invoke() {
        listener.activity.displayFare()
    }

}
