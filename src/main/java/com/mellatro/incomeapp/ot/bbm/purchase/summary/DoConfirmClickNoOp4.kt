/*
 * A zero-argument function object; calling it has no effect at all.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

object DoConfirmClickNoOp4 : () -> Unit {
    override fun invoke() {}
}
