package com.mellatro.incomeapp.ot.bbm.purchase.summary

internal class PromoCodeApplyFareLambda(private val handler : PromoCodeApplyClickListener) : () -> Unit  {
    /**
     * Redraws the fare once the promo code applied by PromoCodeApplyClickListener is quoted.
     */
    override fun invoke() {
        handler.activity.displayFare()
    }

}
