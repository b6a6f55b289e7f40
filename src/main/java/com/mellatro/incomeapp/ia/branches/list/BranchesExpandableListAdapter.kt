/*
 * Supplies an ExpandableListView with branches: each group is a branch's name header, and its only
 * child is a detail panel showing distance, address with postal code, operating and peak hours,
 * plus buttons to open a map screen or book an appointment. branchList is what the list shows, and
 * searchResultList keeps the full set that filter rebuilds it from. searchResultList is filled
 * only by setBranchList, so filter works on whatever that call last stored. Headers expand and
 * collapse their group through the held ExpandableListView, and taps are logged to the tracker
 * when one is given.
 */
package com.mellatro.incomeapp.ia.branches.list

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsTracker
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.ia.branches.detail.BranchesMapViewActivity
import com.mellatro.incomeapp.ia.branches.model.Branch
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.view.ia.IATextView

import java.text.DecimalFormat

class BranchesExpandableListAdapter(
    private val context: Context,
    private val branchLV: ExpandableListView,
    private var branchList: ArrayList<Branch>,
    private val incomeAppMainInterface: IncomeAppMainInterface,
    private val mobileConfigDao: LocalMobileConfigDao,
    private val iaFirebaseAnalyticsTracker: IAFirebaseAnalyticsTracker?) : BaseExpandableListAdapter() {

    /**
     * Unfiltered copy of the last list given to setBranchList; filter reads from it and never
     * changes it.
     */
    private val searchResultList = ArrayList<Branch>()

    /**
     * Keeps the caller's list object itself as branchList, so later filter calls clear and refill
     * that same object in place.
     */
    fun setBranchList(branchList: ArrayList<Branch>) {
        this.branchList = branchList
        searchResultList.clear()
        searchResultList.addAll(branchList)
    }

    /**
     * Every group has exactly one child, so the child index is ignored and the group's Branch is
     * returned.
     */
    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        return branchList[groupPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        if (view == null) {
            val infalInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.list_item_ia_branches_detail, null)!!
        }

        val rawBranchAddress = branchList[groupPosition].address
        // Turns each two-character backslash-n sequence in the stored text into a real line break,
        // so an address stored that way shows on two lines.
        var branchAddressContent = rawBranchAddress?.replace("\\n", "\n")
        // The postal code is appended only when an address exists, e.g. "1 Main St" with "123456"
        // gives "1 Main St 123456". An empty address with a postal code becomes " 123456" and is
        // shown rather than "-".
        if (branchAddressContent != null && !branchList[groupPosition].postalcode.isNullOrBlank()) {
            branchAddressContent += " " + branchList[groupPosition].postalcode
        }
        val rawOperatingHoursContent = branchList[groupPosition].operatingHours
        var operatingHoursContent = rawOperatingHoursContent?.replace("\\n", "\n")
        val rawPeakHoursContent = branchList[groupPosition].peakHours
        var peakHoursContent = rawPeakHoursContent?.replace("\\n", "\n")
        val distance = branchList[groupPosition].distance
        // An exact 0F distance hides the label.
        if (distance == 0F) {
            view.findViewById<IATextView>(R.id.branchDistanceTV).visibility = View.GONE
        } else {
            // Shows up to two decimals with trailing zeros dropped, so 3.456F gives "3.46 km" and
            // 2F gives "2 km".
            val strDistance = DecimalFormat("#.##").format(distance) + " km"
            view.findViewById<IATextView>(R.id.branchDistanceTV).apply {
                visibility = View.VISIBLE
                text = strDistance
            }
        }

        if (branchAddressContent.isNullOrEmpty()) {
            // A missing address shows "-", while missing operating hours below show nothing.
            view.findViewById<IATextView>(R.id.branchAddressTV).text = "-"
        } else {
            view.findViewById<IATextView>(R.id.branchAddressTV).text = branchAddressContent
        }

        if (operatingHoursContent.isNullOrEmpty()) {
            view.findViewById<IATextView>(R.id.branchOperatingHoursContentTV).text = ""
        } else {
            view.findViewById<IATextView>(R.id.branchOperatingHoursContentTV).text = operatingHoursContent
        }

        // Blank peak hours hide the whole row, and the text is still set so a reused view never
        // keeps an older branch's hours.
        view.findViewById<LinearLayout>(R.id.branchPeakHoursLayout).visibility = if (peakHoursContent.isNullOrBlank()) View.GONE else View.VISIBLE
        view.findViewById<IATextView>(R.id.branchPeakHoursContentTV).text = peakHoursContent

        // Listeners are set again on each bind so a reused view captures the current
        // groupPosition.
        view.findViewById<IATextView>(R.id.branchMapViewTV).setOnClickListener {
            val intent = Intent(context, BranchesMapViewActivity::class.java)
            intent.putExtra("lat", branchList[groupPosition].latitude)
            intent.putExtra("lon", branchList[groupPosition].longitude)
            intent.putExtra("name", branchList[groupPosition].name)
            // Passes the combined address with postal code and real line breaks, which may be
            // null.
            intent.putExtra("address", branchAddressContent)
            context.startActivity(intent)

            branchList[groupPosition].name?.let { iaFirebaseAnalyticsTracker?.trackIABranchesTapMapView(it) }
        }
        view.findViewById<AppCompatButton>(R.id.branchBookAppointmentBtn).setOnClickListener {
            // The booking URL is looked up from the stored mobile configs on each tap.
            val analyticUrl = MobileConfigsData().getUrl(MobileConfigsConstants().BRANCH_BOOK_APPOINTMENT_URL, mobileConfigDao)
            incomeAppMainInterface.openWebURL(analyticUrl,false)

            branchList[groupPosition].name?.let { iaFirebaseAnalyticsTracker?.trackIABranchesTapBookAppointment(it) }
        }
        return view
    }

    /**
     * One detail panel per branch.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return branchList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return branchList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        if (view == null) {
            val infalInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.list_item_ia_branches_title, null)!!
        }
        val title = branchList[groupPosition].name
        if (title.isNullOrEmpty()) {
            view.findViewById<IATextView>(R.id.incomeBranchTitleTV).text = "-"
        } else {
            view.findViewById<IATextView>(R.id.incomeBranchTitleTV).text = title
        }
        // The arrow's selected state follows expansion, so the layout can style the arrow for each
        // state.
        view.findViewById<AppCompatImageView>(R.id.incomeBranchArrowIcon).isSelected = isExpanded
        if (isExpanded) {
            view.findViewById<IATextView>(R.id.incomeBranchTitleTV).setTextColor(R.color.branch_title_expanded_color.getColor(context))
        } else {
            view.findViewById<IATextView>(R.id.incomeBranchTitleTV).setTextColor(R.color.branch_title_collapsed_color.getColor(context))
        }

        // The whole header toggles its group. A branch with no name ignores taps and cannot be
        // expanded this way.
        view.setOnClickListener {
            title?.let {
                if (isExpanded) {
                    branchLV.collapseGroup(groupPosition)
                    iaFirebaseAnalyticsTracker?.trackIABranchesCollapse(title)
                } else {
                    branchLV.expandGroup(groupPosition)
                    iaFirebaseAnalyticsTracker?.trackIABranchesExpand(title)
                }
            }
        }
        return view
    }

    /**
     * Ids are positions, which change whenever filter reorders the list.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Case-insensitive substring match on the branch name against the full list, e.g. "cen"
     * matches "Central". An empty query restores every branch.
     */
    internal fun filter(charText: String) {
        branchList.clear()
        if (charText.isEmpty()) {
            branchList.addAll(searchResultList)
        } else {
            // Branches without a name never match a search
            for (branch in searchResultList) {
                if (branch.name?.toLowerCase()?.contains(charText.toLowerCase()) == true) {
                    branchList.add(branch)
                }
            }
        }
        // Redraws the list from the rebuilt branchList.
        notifyDataSetChanged()
    }
}
