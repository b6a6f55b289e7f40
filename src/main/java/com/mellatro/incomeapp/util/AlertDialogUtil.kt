/*
 * Builds and shows a new AlertDialog on each show call, and wires the optional OK and cancel
 * buttons to the callbacks given.
 */
package com.mellatro.incomeapp.util

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A title-and-message dialog that only its buttons close. A null button text leaves that button
 * out.
 */
class AlertDialogUtil(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val okText: String?,
    private val cancelText: String?
) {
    fun show(onOk: () -> Unit, onCancel: () -> Unit) {
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // onOk or onCancel runs only from a button. When both texts are null, no button is added.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
        okText?.let {
            builder.setPositiveButton(it) { dialog, _ ->
                dialog.dismiss()
                onOk()
            }
        }
        cancelText?.let {
            builder.setNegativeButton(it) { dialog, _ ->
                dialog.dismiss()
                onCancel()
            }
        }
        builder.create().show()
    }
}
