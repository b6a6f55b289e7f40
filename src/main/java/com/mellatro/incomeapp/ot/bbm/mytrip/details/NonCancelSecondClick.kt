/*
 * Function object that forwards each invocation to the wrapped second-button callback.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

internal class NonCancelSecondClick(private val secondButtonClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        secondButtonClick()
    }
}
