/*
 * Dismisses the dialog it holds on every click, ignoring the view passed in.
 */
package com.mellatro.incomeapp.oh

import android.view.View

import androidx.appcompat.app.AlertDialog

private class OHDashboardMainActivityShowWelcomeMessagePopup1(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
