package com.mellatro.incomeapp.ot.travel.profiles

import android.view.KeyEvent
import android.view.View

/**
 * Consumes the Enter key-down alone. Returning false lets every other key event reach the view.
 */
internal object OTProfileEntryIdEnterKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // If the event is a key-down event on the "enter" button
        return if (event.action === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            true
        } else false
    }
}
