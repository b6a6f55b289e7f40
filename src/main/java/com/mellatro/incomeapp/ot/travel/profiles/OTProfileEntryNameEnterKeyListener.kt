package com.mellatro.incomeapp.ot.travel.profiles

import android.view.KeyEvent
import android.view.View

/**
 * Swallows only the Enter key-down so it goes no further. Key-up and all other keys pass on.
 */
internal object OTProfileEntryNameEnterKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // If the event is a key-down event on the "enter" button
        return if (event.action === KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            true
        } else false
    }
}
