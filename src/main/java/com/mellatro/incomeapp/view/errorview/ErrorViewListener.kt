/*
 * Callback pair for hiding the error display or showing given messages.
 */
package com.mellatro.incomeapp.view.errorview

interface ErrorViewListener {
    fun hide()
    fun showErrorMessages(message: ErrorMessages)
}
