/*
 * Wraps a no-argument function in an object whose invoke simply calls it.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

internal class IsValidGroupLambda(private val isValid: () -> Unit) : () -> Unit {
    override fun invoke() {
        isValid()
    }
}
