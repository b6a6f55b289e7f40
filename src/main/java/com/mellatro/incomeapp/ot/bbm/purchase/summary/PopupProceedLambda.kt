/*
 * Wraps a given no-argument action and runs it unchanged on each invocation.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

internal class PopupProceedLambda(private val proceed: () -> Unit): () -> Unit {

    override fun invoke() {
        proceed()
    }

}
