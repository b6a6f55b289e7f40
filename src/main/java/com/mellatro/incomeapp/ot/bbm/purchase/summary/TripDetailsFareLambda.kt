package com.mellatro.incomeapp.ot.bbm.purchase.summary

/**
 * Price callback that redisplays the fare on the trip-details listener's activity.
 */
internal class TripDetailsFareLambda(private val listener: TripDetailsClickListener): () -> Unit {

    override fun invoke() {
        listener.activity.displayFare()
    }

}
