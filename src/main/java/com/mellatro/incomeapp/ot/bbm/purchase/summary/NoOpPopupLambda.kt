/*
 * A stateless singleton no-argument callback that does nothing when invoked.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

internal object NoOpPopupLambda: () -> Unit {

    override fun invoke() {
    }

}
