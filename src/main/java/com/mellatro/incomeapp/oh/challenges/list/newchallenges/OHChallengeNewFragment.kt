/*
 * Shows a list of new challenges that can be filtered into all, individual or group challenges by
 * three selectable text views. When the view is created it wires those tabs, attaches an adapter
 * to the RecyclerView and requests the list from the network; it requests the list again in every
 * onResume. A successful response replaces allChallengesList, rebuilds the individual and group
 * lists from each challenge's type, and shows the list chosen by currentListState, or the no-data
 * text when that list is empty. setupViews runs before the adapter exists, so showListIfAny must
 * not reach the adapter until a response has filled the lists.
 */
package com.mellatro.incomeapp.oh.challenges.list.newchallenges

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeNewData
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * The activity is the context for Glide and the adapter, and hasDoneNewAPICall is a shared
 * LiveData that the success callback sets to true.
 */
class OHChallengeNewFragment(
    private val activity: Activity,
    private var hasDoneNewAPICall: MutableLiveData<Boolean>
) : OHBaseFragment() {

    private lateinit var adapterOHNew: OHChallengeNewListAdapter
    /**
     * 0 selects all challenges, 1 individual and 2 group, and showListIfAny switches on this
     * value. Any other value leaves the views unchanged.
     */
    private var currentListState = 0

    /**
     * Filled by getLocalProfileImage with the stored image of type "challenge".
     */
    private var localProfileImage: LocalImage? = null
    private var localProfileImageDao: LocalImageDao? = null

    /**
     * The adapter is built with this first, empty instance. A response later swaps in a new list
     * object, so the adapter only sees new data through setChallengesList.
     */
    private var allChallengesList: ArrayList<OHChallengeNewData> = ArrayList()
    /**
     * These two lists are cleared and refilled in place on each successful response.
     */
    private var individualChallengesList: ArrayList<OHChallengeNewData> = ArrayList()
    private var groupChallengesList: ArrayList<OHChallengeNewData> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oh_new_challenge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are still empty here, so showListIfAny takes its no-data branch and does not
        // touch the uninitialized adapter.
        setupViews()

        // The memory cache is cleared on the main thread. The disk cache is cleared inside DoAsync
        // because Glide requires clearDiskCache to run off the main thread.
        Glide.get(activity).clearMemory()

        DoAsync {
            Glide.get(activity).clearDiskCache()
        }

        // initialize the adapter and assign the adapter to the recyclerview
        openDatabase()
        // If getDatabase returns null, the adapter receives a null image DAO.
        val database: IncomeInsuranceDatabase? = getDatabase()
        adapterOHNew = OHChallengeNewListAdapter(
            activity, allChallengesList,
            database?.LocalImageDAO(), getOHFirebaseAnalyticsTracker()
        )

        requireView().findViewById<RecyclerView>(R.id.ohChallengeRV).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ohChallengeRV).adapter = adapterOHNew

        // The loading layer stays up until the success callback hides it.
        callNewChallengeAPI()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so returning to this screen refreshes all three lists.
        callNewChallengeAPI()
    }

    private fun setupViews() {
        // The "All" tab starts selected to match currentListState = 0.
        requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeAll).isSelected = true
        currentListState = 0
        showListIfAny()

        // Each tab listener logs its subtype, marks only its own tab as selected, sets the state
        // and redraws from the cached lists without a network call.
        requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeAll).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesSubtype(
                "All"
            )
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeAll).isSelected = true
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeIndividual).isSelected =
                false
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeGroup).isSelected = false

            currentListState = 0
            showListIfAny()
        }

        requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeIndividual).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesSubtype(
                "Individual"
            )
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeAll).isSelected = false
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeIndividual).isSelected =
                true
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeGroup).isSelected = false

            currentListState = 1
            showListIfAny()
        }

        requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeGroup).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesSubtype(
                "Group"
            )
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeAll).isSelected = false
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeIndividual).isSelected =
                false
            requireView().findViewById<OHTextView>(R.id.ohChallengeNewTypeGroup).isSelected = true

            currentListState = 2
            showListIfAny()
        }
    }

    /**
     * The image lookup runs on the calling thread, and both Glide caches are cleared afterwards in
     * the same way as in onViewCreated.
     */
    private fun getLocalProfileImage() {
        openDatabase()
        val database = getDatabase()

        localProfileImageDao = database?.LocalImageDAO()
        localProfileImage = localProfileImageDao?.getLocalImageByType("challenge")
        Glide.get(activity).clearMemory()

        DoAsync {
            Glide.get(activity).clearDiskCache()
        }
    }

    // method to show the list based on the selected type - all, individual, or group
    private fun showListIfAny() {
        // For example, with state 1 and three individual challenges, the adapter gets that list,
        // the RecyclerView is shown and the no-data text is hidden. With zero individual
        // challenges, the adapter keeps its previous list but is hidden.
        when (currentListState) {
            0 -> {
                if (allChallengesList.isNotEmpty()) {
                    adapterOHNew.setChallengesList(allChallengesList)
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV)?.isVisible =
                        false
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV)?.isVisible = true
                } else {
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV)?.isVisible =
                        true
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV)?.isVisible = false
                }
            }
            1 -> {
                if (individualChallengesList.isNotEmpty()) {
                    adapterOHNew.setChallengesList(individualChallengesList)
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV)?.isVisible =
                        false
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV)?.isVisible = true
                } else {
                    // Setting VISIBLE and GONE here has the same effect as the isVisible
                    // assignments in the other branches.
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV).visibility =
                        View.GONE
                }
            }
            2 -> {
                if (groupChallengesList.isNotEmpty()) {
                    adapterOHNew.setChallengesList(groupChallengesList)
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV)?.isVisible =
                        false
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV)?.isVisible = true
                } else {
                    requireView().findViewById<OHTextView>(R.id.ohChallengeNoDataTV)?.isVisible =
                        true
                    requireView().findViewById<RecyclerView>(R.id.ohChallengeRV)?.isVisible = false
                }
            }
        }

        // the adapter is not yet created when this runs from setupViews()
        if (this::adapterOHNew.isInitialized) {
            if (adapterOHNew != null) {
                adapterOHNew.notifyDataSetChanged()
            }
        }
    }

    // method to call the network API for new challenges
    private fun callNewChallengeAPI() {
        // hideLoadingLayer is called only from the success callback below.
        showLoadingLayer()

        val apiRequestChallenge = OHAPIRequestChallenge()
        apiRequestChallenge.challengeNewList(
            {
                // The flag is set on every success callback, even when the response has no usable
                // data.
                hasDoneNewAPICall.value = true

                // An unsuccessful or empty response keeps the previously shown lists.
                if (it != null && it.success && it.data != null) {
                    allChallengesList = it.data!!
                    // The split runs before showListIfAny, so the individual and group tabs show
                    // this response's data.
                    getIndividualAndGroupChallengeList()

                    showListIfAny()
                }

                hideLoadingLayer()
            },
            { message, isSessionExpired, loginFlag ->
                // error message, isSessionExpired?
                if (!isSessionExpired) {
                    showError(message!!)
                } else {
                    goToLoginActivity(message, loginFlag)
                }
            },
            requireContext(), viewLifecycleOwner
        )
    }

    // method to make 2 lists from the allChallengesList
    // one for individual and another for group
    private fun getIndividualAndGroupChallengeList() {
        // Clearing first stops repeated responses from adding duplicate entries.
        individualChallengesList.clear()
        groupChallengesList.clear()

        for (challenge: OHChallengeNewData in allChallengesList) {
            // The type is matched ignoring case, so "Group" goes to the group list. A type
            // matching neither word, such as "team", appears only under all.
            if (challenge.type.equals("individual", true)) {
                individualChallengesList.add(challenge)
            } else if (challenge.type.equals("group", true)) {
                groupChallengesList.add(challenge)
            }
        }
    }
}
