/*
 * Forwards each OTBBM it receives straight to the done callback, adding nothing else.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.model.OTBBM

internal class GetModelForEndorsementAction(
    val done: (newModel: OTBBM) -> Unit,
) : Function1<OTBBM, Unit> {

    override fun invoke(newModel: OTBBM) {
        done(newModel)
    }
}
