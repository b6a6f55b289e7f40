/*
 * A zero-argument function object that returns immediately without doing anything.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

object DoConfirmClickNoOp8 : () -> Unit {
    override fun invoke() {}
}
