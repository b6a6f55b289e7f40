/*
 * Forwards only the error message to showError and ignores the response code, so a 401 is handled
 * the same way as a 400.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ParamsErrorHandler (
    private val showError: (errorMessage: String?) -> Unit
) : Function2<String?, Int?, Unit> {
    override fun invoke(message: String?, responseCode: Int?) {
        showError.invoke(message)
    }
}
