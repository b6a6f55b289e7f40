/*
 * Function object that forwards each invocation to the wrapped first-button callback.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

internal class NonCancelFirstClick(private val firstButtonClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        firstButtonClick()
    }
}
