/*
 * Shows the saved travel profiles and puts them behind a PIN prompt. onCreateView opens the
 * database and gives the view model its context, the fragment, an empty list adapter, a vertical
 * layout manager and the profile DAO. onResume then reloads the data. If more than the interval
 * has passed since the last prompt, it shows the PIN overlay and starts the privacy activity for a
 * result. onActivityResult records a cancelled prompt so that onResume does not start it again,
 * and it closes the activity when a PIN is already set.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity
import com.mellatro.incomeapp.databinding.FragmentOtProfileBinding
import com.mellatro.incomeapp.ot.OTBaseFragment
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.errorview.ErrorViewListener
import java.util.Date

class OTProfilesFragment(private val errorViewListener: ErrorViewListener): OTBaseFragment() {
    companion object {
        const val TAG: String = "OTProfilesFragment"

        internal fun newInstance(errorViewListener: ErrorViewListener): OTProfilesFragment {
            return OTProfilesFragment(errorViewListener)
        }
    }

    lateinit var binding: FragmentOtProfileBinding
    lateinit var viewModel: OTProfileViewModel
    /**
     * Set to true only when a PIN prompt comes back cancelled. From then on this fragment instance
     * stops starting the prompt automatically.
     */
    var pinCalled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this fragment as the lifecycle owner means back presses are swallowed only while
        // the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Intentionally empty: back press is swallowed on this profile screen
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        openDatabase()

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ot_profile, container, false)
        // The view model is scoped to this fragment, so it outlives view recreation. The fields
        // set below are reassigned each time the view is created.
        binding.viewModel = ViewModelProvider(this).get(OTProfileViewModel::class.java)
        (binding.viewModel as OTProfileViewModel).context = requireContext()
        (binding.viewModel as OTProfileViewModel).fragment = this
        (binding.viewModel as OTProfileViewModel).listAdapter =  OTProfileListAdapter(requireContext(), ArrayList<OTTraveller>())
        (binding.viewModel as OTProfileViewModel).listAdapter.fragment = this
        (binding.viewModel as OTProfileViewModel).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        (binding.viewModel as OTProfileViewModel).dao = database?.localTravelProfileDAO()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar(false, com.mellatro.incomeapp.getString(R.string.ot_actionbar_profiles_text, requireContext()), false)
    }

    override fun onResume() {
        super.onResume()
        getOTFirebaseAnalyticsScreenTracker()?.trackOTProfile()

        (binding.viewModel as OTProfileViewModel).getData()

        // Prompt for the PIN again if the last prompt was longer ago than the interval
        val preferencesManager = PreferencesManager(requireContext())
        val currentDate = Date()
        val interval = 7200000L //7200 seconds(2 hours) in milliSeconds

        // A missing last-prompt time counts as 0, so the overlay and prompt appear. For example, a
        // last prompt at 1,000,000 ms and a current time of 7,300,000 ms give 6,300,000 ms, which
        // is under 7,200,000 ms, so the overlay is hidden.
        if((currentDate.time - (preferencesManager.getLastPinPromptedTime() ?: 0L) > interval)) {
            (binding.viewModel as OTProfileViewModel).enablePinVisibility.value = View.VISIBLE
            // After a cancelled prompt, the overlay still becomes visible once the interval has
            // passed, but the activity is not started again.
            if(!pinCalled) {
                val intent = Intent(requireContext(), PrivacyProtectionActivity::class.java)
                val isPinExist = !preferencesManager.getPinNumber().isNullOrBlank()
                intent.putExtra("INTENT_IS_PIN_EXIST", isPinExist)
                // Request code 1 must match the branch in onActivityResult.
                startActivityForResult(intent, 1)
            }
        } else {
            (binding.viewModel as OTProfileViewModel).enablePinVisibility.value = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val preference = PreferencesManager(requireContext())

        when (requestCode) {
            1 -> {
                when (resultCode) {
                    // Any result other than RESULT_CANCELED leaves pinCalled false, so the next
                    // onResume past the interval prompts again.
                    Activity.RESULT_CANCELED -> {
                        // pinCalled keeps onResume from prompting for the PIN again;
                        // the profile screen is closed when a PIN is already set
                        pinCalled = true
                        // With no PIN set, cancelling the prompt leaves the user on this screen.
                        if(!preference.getPinNumber().isNullOrBlank()) {
                            requireActivity().finish()
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * This starts the activity without asking for a result, so onActivityResult never sees it and
     * pinCalled stays unchanged.
     */
    fun promptPin() {
        val preferencesManager = PreferencesManager(requireContext())
        val intent = Intent(requireContext(), PrivacyProtectionActivity::class.java)
        val isPin = !preferencesManager.getPinNumber().isNullOrBlank()
        intent.putExtra("INTENT_IS_PIN_EXIST", isPin)
        startActivity(intent)
    }
}
