/*
 * Shows the user's ongoing and ended challenges in an expandable list. onViewCreated clears
 * Glide's caches, opens the database and attaches the adapter. onResume then reloads the data on
 * every visit, so onViewCreated must have run first to set up the lateinit adapter that the
 * response callback uses. Each response swaps in new lists, then either shows the empty-state text
 * or passes the lists to the adapter, and it sets the caller's shared LiveData flag.
 */
package com.mellatro.incomeapp.oh.challenges.list.mychallenges

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView

import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeMyData
import com.mellatro.incomeapp.view.oh.OHTextView

import java.util.ArrayList

/**
 * hasDoneMyAPICall is shared with the creator and is set to true whenever any response arrives,
 * even a null or unsuccessful one, but not on errors.
 */
class OHChallengeMyFragment(private val activity : Activity, private var hasDoneMyAPICall: MutableLiveData<Boolean>) : OHBaseFragment() {

    private lateinit var adapterMyChallenges: OhChallengeMyListAdapter
    /**
     * These start as empty lists handed to the adapter. Later responses replace the references
     * rather than the contents, which is why setList is called again.
     */
    private var challengesOngoingList:ArrayList<OHChallengeMyData> = ArrayList()
    private var challengesEndedList:ArrayList<OHChallengeMyData> = ArrayList()
    private var hasGoToLoginActivity = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oh_my_challenge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide requires the memory cache to be cleared on the main thread, while clearDiskCache
        // must run off it, hence the DoAsync block.
        Glide.get(activity).clearMemory()
        DoAsync {
            Glide.get(activity).clearDiskCache()
        }
        // Opening the database first lets getDatabase() supply the DAO. The safe call passes null
        // if it is still unavailable.
        openDatabase()
        adapterMyChallenges = OhChallengeMyListAdapter(activity, view.findViewById<ExpandableListView>(R.id.ohMyChallengesList), challengesOngoingList, challengesEndedList, getDatabase()?.LocalImageDAO(), getOHFirebaseAnalyticsTracker())
        view.findViewById<ExpandableListView>(R.id.ohMyChallengesList).setAdapter(adapterMyChallenges)
    }

    override fun onResume() {
        super.onResume()
        // Calling from onResume refreshes the list each time the screen comes back to the
        // foreground.
        callMyChallengeAPI()
    }

    private fun callMyChallengeAPI(){
        showLoadingLayer()


        val ohAPIRequestChallenge  =  OHAPIRequestChallenge()

        ohAPIRequestChallenge.challengeMyList(
            handleResponse = { responseData ->
                hasDoneMyAPICall.value = true
                responseData?.let { response ->
                    if(response.success && response.data != null){
                        challengesOngoingList = response.data.challengeList
                        challengesEndedList = response.data.endedChallengeList

                        // Only when both lists are empty, for example 0 ongoing and 0 ended, does
                        // the empty text replace the list. With 0 ongoing and 3 ended, the list
                        // still shows.
                        if(challengesOngoingList.isEmpty() && challengesEndedList.isEmpty()){
                            view?.findViewById<OHTextView>(R.id.ohMyChallengesEmptyTV)?.isVisible = true
                            view?.findViewById<ExpandableListView>(R.id.ohMyChallengesList)?.isVisible = false
                            hideLoadingLayer()
                            // This leaves only the lambda, so the loading layer is hidden just
                            // above because the final hideLoadingLayer is skipped.
                            return@challengeMyList
                        }
                        view?.findViewById<OHTextView>(R.id.ohMyChallengesEmptyTV)?.isVisible = false
                        view?.findViewById<ExpandableListView>(R.id.ohMyChallengesList)?.isVisible = true


                        // The adapter only learns of the new lists here, since reassigning the
                        // fields does not reach it.
                        adapterMyChallenges?.setList(challengesOngoingList, challengesEndedList)
                    }
                }
                hideLoadingLayer()
            },
            showError = { errorMessage, isErrorBlocker, isInvalidToken ->
                if(!isErrorBlocker){
                    // A non-blocking error must carry a message, because the !! throws on null.
                    showError(errorMessage!!)
                }else{
                    // Blocking errors send the user to login and pass along whether the token was
                    // invalid.
                    goToLoginActivity(errorMessage, isInvalidToken)
                }
            },
            context = requireContext(),
            viewLifecycleOwner = viewLifecycleOwner
        )
    }
}
