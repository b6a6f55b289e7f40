/*
 * Backs a screen that lists locally stored traveller profiles. getData reads profiles from the
 * optional DAO, copies each into an OTTraveller and passes the list to listAdapter. The listeners
 * send swipe-refresh, search typing, add-profile and enable-PIN events to getData, the adapter
 * filter, a bottom-sheet dialog or the fragment. fragment, context and listAdapter are lateinit,
 * so they must be assigned before any listener fires or getData runs.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller

class OTProfileViewModel : ViewModel() {
    internal lateinit var fragment: OTProfilesFragment
    lateinit var context: Context
    /**
     * When null, getData treats storage as holding no profiles.
     */
    internal var dao: LocalTravelProfileDao? = null

    lateinit var layoutManager: LinearLayoutManager
    lateinit var listAdapter: OTProfileListAdapter

    var loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    var emptyStateVisibility: MutableLiveData<Int> = MutableLiveData()
    var listVisibility: MutableLiveData<Int> = MutableLiveData()

    var enablePinVisibility: MutableLiveData<Int> = MutableLiveData()

    var more: Boolean = false
    var page: Int = 1

    val isSwipeRefreshing: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The screen starts with the empty state showing and the list, loading indicator and PIN
     * prompt hidden.
     */
    init {
        loadingVisibility.value = View.GONE
        emptyStateVisibility.value = View.VISIBLE
        listVisibility.value = View.GONE
        enablePinVisibility.value = View.GONE
    }

    /**
     * Both conditions must hold. isSwipeRefreshing starts as null, so before it is set this
     * returns false even if loading is VISIBLE.
     */
    fun isLoading(): Boolean {
        return loadingVisibility.value == View.VISIBLE && isSwipeRefreshing.value == true
    }

    val swipeRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Ignores a pull-to-refresh while a load is in progress. Otherwise it restarts from
            // the first page and reloads.
            if (!isLoading()) {
                page = 1
                getData()
            }
        }
    }

    val onAddNewProfileClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.getOTFirebaseAnalyticsTracker()?.trackAddNewProfile(false)
            openDialog()
        }
    }

    val onSearchTextChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Each keystroke filters the adapter with the whole current query, not just the
            // changed characters.
            listAdapter.filter(s.toString())
        }

    }

    val onEnablePinClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.promptPin()
        }
    }

    fun getData() {
        var profileList = java.util.ArrayList<OTTraveller>()
        // A null DAO gives an empty list, which clears the adapter rather than leaving stale rows.
        val localProfiles = dao?.getLocalProfiles() ?: mutableListOf()

        for (localProfile in localProfiles) {
            val newProfile = OTTraveller()
            newProfile.id = localProfile.id
            newProfile.GUID = localProfile.UUID
            newProfile.NRIC = localProfile.NRIC
            // subNRIC is filled from the stored NRIC, the same value as NRIC.
            newProfile.subNRIC = localProfile.NRIC
            newProfile.name = localProfile.name
            newProfile.isBBM = localProfile.isBBM

            profileList.add(newProfile)
        }

        // Hands the adapter its own copy, so later changes to profileList do not reach it.
        listAdapter.updateData(ArrayList(profileList))

        // Loading runs on the calling thread, so the refresh spinner can be stopped as soon as the
        // adapter is updated.
        isSwipeRefreshing.value = false
    }

    private fun openDialog() {
        // No parent is given because the dialog supplies the container through setContentView.
        val view = fragment.layoutInflater.inflate(R.layout.bottomsheetdialog_ot_profile_create, null)
        val dialog = BottomSheetDialog(context, R.style.TransparentDialog)
        dialog.setContentView(view)

        val importContact : Button = view.findViewById(R.id.otProfileCreateImportContact)
        val addNew : Button = view.findViewById(R.id.otProfileCreateAddNew)
        val cancel : Button = view.findViewById(R.id.otProfileCreateCancel)

        // Import opens the entry screen with both extras. Add-new sends only FROM_PROFILE. Each
        // dismisses the sheet after starting the activity.
        importContact.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, OTProfileEntryActivity::class.java)
                intent.putExtra("INTENT_EXTRA_IMPORT_CONTACT", true)
                intent.putExtra("FROM_PROFILE", true)
                context.startActivity(intent)
                dialog.dismiss()
            }
        })

        addNew.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, OTProfileEntryActivity::class.java)
                intent.putExtra("FROM_PROFILE", true)
                context.startActivity(intent)
                dialog.dismiss()
            }
        })

        // Closes the sheet without starting anything.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
