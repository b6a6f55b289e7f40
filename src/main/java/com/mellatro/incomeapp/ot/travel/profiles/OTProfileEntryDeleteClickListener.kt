/*
 * Shows a yes/no confirmation dialog when the delete control is clicked. Only on yes does it
 * delete the profile, both through the API and from the local store, using the owning
 * OTProfileEntryActivity.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.app.AlertDialog
import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString

internal class OTProfileEntryDeleteClickListener(private val activity: OTProfileEntryActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
            .setTitle(getString(R.string.ot_profile_delete_confirm_dialog_title, this.activity))
            .setMessage(getString(R.string.ot_profile_delete_confirm_dialog_message, this.activity))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                // Delete current profile
                this.activity.callProfileDeleteAPI()
                // Runs after the API call is issued; if the DAO is null nothing is removed
                // locally, and the GUID passed is null when otTraveller is null.
                this.activity.localTravelProfileDAO?.deleteProfileByGUID(this.activity.otTraveller?.GUID)
            }
            .setNegativeButton(android.R.string.no, null).show()

    }
}
