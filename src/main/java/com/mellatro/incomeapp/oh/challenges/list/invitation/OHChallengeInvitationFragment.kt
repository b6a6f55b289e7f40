/*
 * Shows the challenge invitations in a vertical RecyclerView and reloads them from the challenge
 * API. When the view is created, it clears Glide's caches, opens the database and builds the list
 * adapter. After that it starts a request, and onResume starts another one each time the page
 * resumes. A completed request sets the shared flag to true and fills the list or hides it. A
 * failed request either shows an error or sends the user to login.
 */
package com.mellatro.incomeapp.oh.challenges.list.invitation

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
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeInvitationData

class OHChallengeInvitationFragment(private val activity: Activity,
                                    private var hasDoneInvitationAPICall: MutableLiveData<Boolean>) : OHBaseFragment() {
    private lateinit var adapterOHInvitation : OhChallengeInvitationListAdapter
    private var invitationChallengesList = arrayListOf<OHChallengeInvitationData>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oh_challenges_invitation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide requires clearMemory on the main thread and clearDiskCache on a background thread,
        // which is why only the disk clear is wrapped in DoAsync.
        Glide.get(activity).clearMemory()
        DoAsync{
            Glide.get(activity).clearDiskCache()
        }
        // The database has to be opened before getDatabase is read for the adapter; if it is
        // unavailable, the adapter gets a null DAO.
        openDatabase()
        adapterOHInvitation = OhChallengeInvitationListAdapter(
            activity,
            invitationChallengesList,
            getDatabase()?.LocalImageDAO(),
            getOHFirebaseAnalyticsTracker()
        )
        requireView().findViewById<RecyclerView>(R.id.ohChallengeInvitationRV).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ohChallengeInvitationRV).adapter = adapterOHInvitation
        // On the first display, this call and the one in onResume both run, because onViewCreated
        // comes before onResume.
        callInvitationChallengeAPI()
    }

    override fun onResume() {
        super.onResume()
        callInvitationChallengeAPI()
    }

    private fun callInvitationChallengeAPI() {
        showLoadingLayer()
        OHAPIRequestChallenge().challengeInvitationList({ ohInvitationChallengeDataResponse ->
            hasDoneInvitationAPICall.value = true
            if(ohInvitationChallengeDataResponse != null && ohInvitationChallengeDataResponse.success && ohInvitationChallengeDataResponse.data != null)
            {
                showListIfAny(ohInvitationChallengeDataResponse.data)
            }
            // The loading layer is hidden only in this success callback, after the list has been
            // updated.
            hideLoadingLayer()
        }, { message: String?, unknown: Boolean, silentError:Boolean ->
            if (!unknown) {
                showError(message!!)
            } else {
                goToLoginActivity(message, silentError)
            }
        }, requireContext(),viewLifecycleOwner)
    }

    private fun showListIfAny(it: ArrayList<OHChallengeInvitationData>) {
        if(it.isNotEmpty()){
            adapterOHInvitation.setInvitationList(it)
            requireView().findViewById<RecyclerView>(R.id.ohChallengeInvitationRV)?.isVisible = true
        }
        else{
            requireView().findViewById<RecyclerView>(R.id.ohChallengeInvitationRV)?.isVisible = false
        }
    }


}
