/*
 * Layout that inflates the error view resource into itself, starts hidden and shows ErrorMessages
 * as a bulleted list; isShown returns its own flag rather than the platform's visibility check.
 */
package com.mellatro.incomeapp.view.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mellatro.incomeapp.R

internal class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var errorMessageTextView: TextView? = null

    private var isShown = false

    /**
     * Declared after the properties so their initializers run first; placed above them, those
     * initializers would reset the text view to null after init.
     */
    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.error_view, this)
        errorMessageTextView = findViewById<View>(R.id.error_view_error_message) as TextView
        hide()
    }

    internal fun show(errorMessages: ErrorMessages) {
        errorMessageTextView!!.text = buildErrorMessage(errorMessages)
        visibility = View.VISIBLE
        isShown = true
    }

    internal fun hide() {
        visibility = View.GONE
        isShown = false
    }

    private fun buildErrorMessage(errorMessages: ErrorMessages): String {
        var message = ""
        // Each message gets a bullet and all but the last end in a newline, so ["A", "B"] gives
        // two lines with no trailing break; an empty list gives an empty string.
        for (i in errorMessages.indices) {
            message += "\u2022 " + errorMessages[i]
            if (i < errorMessages.size - 1) {
                message += "\n"
            }
        }
        return message
    }

    override fun isShown(): Boolean {
        return isShown
    }
}
