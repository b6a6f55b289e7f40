/*
 * Builds and shows an alert dialog from a custom layout. The title and description rows are hidden
 * when their text is null or blank, and both button labels are filled in. The dialog is made
 * non-cancelable, so back presses and outside touches do not close it. The OK and cancel buttons
 * each dismiss the dialog before running the caller's matching action. No dialog reference is
 * returned to the caller.
 */
package com.mellatro.incomeapp.view.ot.bbm

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

internal class OTBBMCustomDialog {

    @SuppressLint("InflateParams")
    internal fun show(context: Context?,
                      title: String?,
                      descriptionText: String?,
                      okButtonText: String?,
                      cancelButtonText: String?,
                      okAction: () -> Unit,
                      cancelAction: () -> Unit) {

        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        // A null parent is passed because AlertDialog supplies the container; the SuppressLint
        // above silences lint's warning about this.
        val dialogView = inflater.inflate(R.layout.dialog_custom_ot_bbm, null)
        builder.setView(dialogView)

        // Whitespace-only titles count as blank, so the row is removed with GONE rather than shown
        // empty.
        if (title.isNullOrBlank()) {
            dialogView.findViewById<OTBBMTextView>(R.id.otBBMCustomDialogTitleText).visibility = View.GONE
        } else {
            dialogView.findViewById<OTBBMTextView>(R.id.otBBMCustomDialogTitleText).apply {
                visibility = View.VISIBLE
                text = title
            }
        }

        if (descriptionText.isNullOrBlank()) {
            dialogView.findViewById<OTBBMTextView>(R.id.otBBMCustomDialogDescriptionText).visibility = View.GONE
        } else {
            dialogView.findViewById<OTBBMTextView>(R.id.otBBMCustomDialogDescriptionText).apply {
                visibility = View.VISIBLE
                text = descriptionText
            }
        }

        // Button labels get no blank check; a null label shows as empty text while the button
        // stays visible.
        dialogView.findViewById<OTBBMActionButton>(R.id.otBBMCustomDialogOkButton).text = okButtonText
        dialogView.findViewById<OTBBMHomeClearActionButton>(R.id.otBBMCustomDialogCancelButton).text = cancelButtonText

        builder.apply {
            val dialog = create()
            dialog.setCancelable(false)
            dialog.show()
            // Listeners are attached after show() and capture this dialog instance, so each click
            // dismisses it first and then runs its action.
            dialogView.findViewById<OTBBMActionButton>(R.id.otBBMCustomDialogOkButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    okAction()
                }
            })

            dialogView.findViewById<OTBBMHomeClearActionButton>(R.id.otBBMCustomDialogCancelButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    cancelAction()
                }
            })
        }
    }
}
