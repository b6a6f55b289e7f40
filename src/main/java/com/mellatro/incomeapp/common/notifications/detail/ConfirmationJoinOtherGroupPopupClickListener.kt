/*
 * A click listener that only dismisses the AlertDialog it was built with, whichever view is
 * clicked.
 */
package com.mellatro.incomeapp.common.notifications.detail

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class ConfirmationJoinOtherGroupPopupClickListener(private val dialog: AlertDialog): View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
