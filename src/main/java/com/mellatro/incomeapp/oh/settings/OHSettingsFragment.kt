/*
 * Shows seven setting titles in a vertical RecyclerView and passes taps on them to
 * OHSettingsListAdapter. In onViewCreated it sets the action bar, builds the titles and takes the
 * mobile-config DAO from the database, then hands these to the adapter with itself as the click
 * interface. The titles must exist before the adapter is created, because the adapter picks each
 * action by list index.
 */
package com.mellatro.incomeapp.oh.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.view.BaseRecyclerView

class OHSettingsFragment : OHBaseFragment(), OHSettingsListAdapter.OHSettingsInterface {

    /**
     * Set in onViewCreated and passed to the adapter, which reads link URLs from it when a row is
     * tapped.
     */
    private lateinit var mobileConfigDao: LocalMobileConfigDao
    private lateinit var settingTitles: MutableList<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_oh_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(false, R.string.oh_settings_text.getString(requireContext()))
        buildSettingTitles()
        // openDatabase must run before getDatabase, since the !! below throws if the database or
        // its DAO is null.
        openDatabase()
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()!!
        val adapter =
            OHSettingsListAdapter(this, settingTitles, this@OHSettingsFragment, mobileConfigDao)
        requireView().findViewById<BaseRecyclerView>(R.id.ohSettingsRV).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<BaseRecyclerView>(R.id.ohSettingsRV).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        getOHFirebaseAnalyticsScreenTracker()?.trackOHSettingsScreen()
    }

    /**
     * The order here is the contract with the adapter's click switch: index 0 opens the profile
     * and index 6 the help link, so inserting or moving a title shifts every action after it.
     */
    private fun buildSettingTitles() {

        settingTitles = mutableListOf()
        settingTitles.add(R.string.oh_settings_profile_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_user_guide_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_friends_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_partner_directory_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_register_new_device_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_orange_health_screening_text.getString(requireContext()))
        settingTitles.add(R.string.oh_settings_help_text.getString(requireContext()))

    }

    companion object {
        const val TAG = "SettingFragmentOrangeHealth"

        fun newInstance(): OHSettingsFragment {
            return OHSettingsFragment()
        }
    }
}
