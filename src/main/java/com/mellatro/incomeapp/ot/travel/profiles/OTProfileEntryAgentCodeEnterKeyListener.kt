package com.mellatro.incomeapp.ot.travel.profiles

import android.view.KeyEvent
import android.view.View

/**
 * Only the Enter key-down is consumed here. All other key events are left for the view to handle.
 */
internal object OTProfileEntryAgentCodeEnterKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // If the event is a key-down event on the "enter" button
        return if (event.action === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            true
        } else false
    }
}
