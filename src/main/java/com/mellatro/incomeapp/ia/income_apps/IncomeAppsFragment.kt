/*
 * Shows a fixed list of three apps, each with an icon, a title and a description, and reports
 * screen views and row taps to analytics trackers. onViewCreated builds the list from resources
 * and hands it to IncomeAppsListAdapter, passing this fragment as both the main interface and the
 * click listener. It then gives the RecyclerView a vertical layout and dividers. When a row is
 * tapped, the adapter calls back into onClickIncomeApps with a product label.
 */
package com.mellatro.incomeapp.ia.income_apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.IABaseFragment
import com.mellatro.incomeapp.ia.income_apps.model.IncomeApp
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface

class IncomeAppsFragment : IABaseFragment(), IncomeAppMainInterface,
    IncomeAppsListAdapter.IncomeAppsListListener {

    /**
     * Set only by buildAppList, so any read before onViewCreated calls it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var incomeAppList: MutableList<IncomeApp>

    companion object {
        const val TAG = "IncomeAppFragment"

        fun newInstance() = IncomeAppsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ia_income_apps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(false, R.string.incomeapp_actionbar_title_text.getString(requireContext()))

        // Must run before the adapter is created, because the adapter is given the incomeAppList
        // field. The returned list is ignored.
        buildAppList()
        val incomeAppsListAdapter = IncomeAppsListAdapter(
            incomeAppList,
            this,
            this
        )
        requireView().findViewById<RecyclerView>(R.id.rvIncomeAppList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvIncomeAppList).adapter =
            incomeAppsListAdapter
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.rvIncomeAppList)
            .addItemDecoration(dividerItemDecoration)

    }

    override fun onResume() {
        super.onResume()
        // The safe call sends no screen event when the tracker is null, and because it runs on
        // every resume, coming back to the screen tracks it again.
        iAFirebaseAnalyticsScreenTracker?.trackIAIncomeAppsScreen()
    }

    /**
     * Assigns a new list on each call, so recreating the view never duplicates rows, and the order
     * of adds is the order on screen. Titles are stored as resolved text, and the adapter picks
     * each row's click action by comparing this text with the same string resources, so a title
     * changed here without a matching branch makes its row do nothing.
     */
    private fun buildAppList(): List<IncomeApp> {
        incomeAppList = mutableListOf<IncomeApp>()
        incomeAppList.add(
            IncomeApp(
                R.drawable.ic_incomeapp_orange_travel,
                R.string.incomeapp_orange_travel_title_text.getString(requireContext()),
                R.string.incomeapp_orange_travel_desc_text.getString(requireContext())
            )
        )

        incomeAppList.add(
            IncomeApp(
                R.drawable.ic_incomeapp_accident_reporting,
                R.string.incomeapp_accident_reporting_title_text.getString(requireContext()),
                R.string.incomeapp_accident_reporting_desc_text.getString(requireContext())
            )
        )
        incomeAppList.add(
            IncomeApp(
                R.drawable.ic_incomeapp_drive_master,
                R.string.incomeapp_drive_master_title_text.getString(requireContext()),
                R.string.incomeapp_drive_master_desc_text.getString(requireContext())
            )
        )

        return incomeAppList
    }

    /**
     * productName is the fixed English label chosen by the adapter, not the localized title, and
     * nothing is sent when the tracker is null.
     */
    override fun onClickIncomeApps(productName: String) {
        iAFirebaseAnalyticsTracker?.trackIAIncomeApps(productName)
    }
}
