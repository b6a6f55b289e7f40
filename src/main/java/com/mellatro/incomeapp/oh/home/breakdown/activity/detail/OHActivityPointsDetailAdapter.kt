/*
 * Shows a points breakdown in an ExpandableListView, where each top-level item of the data is a
 * dated header group and its nested items are the child rows. setOHPointsBreakdown swaps in new
 * data and triggers a redraw, and the get* methods read straight from that one shared reference by
 * position. getGroupView expands each group as it is drawn, so children are always visible.
 * getChildView sets the child row in one of three ways: grocery rows, sleep rows (when the
 * constructor flag is set) or every other activity.
 */
package com.mellatro.incomeapp.oh.home.breakdown.activity.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.oh.home.OHSleepUtil
import com.mellatro.incomeapp.oh.home.model.OHPointsBreakdownChild
import com.mellatro.incomeapp.oh.home.model.OHPointsBreakdownData
import com.mellatro.incomeapp.oh.home.model.OHPointsBreakdownHeader
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.oh.OHTextView

class OHActivityPointsDetailAdapter(private val context: Context,
                                    private var ohPointsBreakdownData: OHPointsBreakdownData,
                                    private val isSleepActivityType: Boolean): BaseExpandableListAdapter() {

    /**
     * Replaces the whole data set rather than merging, then notifies the list so every visible
     * group and child view is rebound.
     */
    internal fun setOHPointsBreakdown(ohPointsBreakdownData: OHPointsBreakdownData) {
        this.ohPointsBreakdownData = ohPointsBreakdownData
        this.notifyDataSetChanged()
    }

    override fun getGroup(groupPosition: Int): OHPointsBreakdownHeader {
        // Every top-level item must be an OHPointsBreakdownHeader; any other type throws
        // ClassCastException here.
        return ohPointsBreakdownData.items[groupPosition] as OHPointsBreakdownHeader
    }

    override fun getGroupId(groupPosition: Int): Long {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return ohPointsBreakdownData.items.size
    }

    override fun getGroupView(groupPosition: Int,

                              isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is; only when none is given is the header layout inflated,
        // with no parent attached.
        var convertView = convertView
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.list_item_oh_point_detail_header, null)
        }

        val headData = getGroup(groupPosition)
        // The header's date string is passed to DateUtil, which reformats it into the "dd MMM
        // yyyy" pattern for display.
        convertView!!.findViewById<OHTextView>(R.id.ohPointDetailHeaderTV).text = DateUtil.reformatDateStringToStringWithoutTime(headData.date, "yyyy-MM-dd", "yyyy-MM-dd", "dd MMM yyyy")

        // Keep every group expanded
        (parent as ExpandableListView).expandGroup(groupPosition)

        return convertView
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): OHPointsBreakdownChild {
        // Nested items must be OHPointsBreakdownChild instances, otherwise the cast throws.
        return ohPointsBreakdownData.items[groupPosition].items[childPosititon] as OHPointsBreakdownChild
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return ohPointsBreakdownData.items[groupPosition].items.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids restart at zero in every group, so they are not unique across the list.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.list_item_oh_point_detail_child, null)
        }

        val childData = getChild(groupPosition, childPosition)

        val type = childData.type
        val status = childData.status
        val desc = childData.desc
        val pts = childData.point

        // Points are written first as the default; grocery rows may overwrite this below and other
        // rows keep it.
        convertView!!.findViewById<OHTextView>(R.id.ohPointDetailChildValueTV).text = String.format(getString(R.string.oh_points_detail_value_text, context), pts)

        // The type is compared case-insensitively against the localized groceries string, not a
        // fixed constant.
        if(type.equals(getString(R.string.groceries, context), true)){
            // Unconfirmed groceries show their status instead of the points
            if(status.equals("confirmed", true)) {
                convertView.findViewById<OHTextView>(R.id.ohPointDetailChildValueTV).text = String.format(getString(R.string.oh_points_detail_value_text, context), pts)
            } else {
                // For example, a status of "pending" shows as "Pending" in place of the points
                // value.
                convertView.findViewById<OHTextView>(R.id.ohPointDetailChildValueTV).text = status.capitalize()
            }
            convertView.findViewById<OHTextView>(R.id.ohPointDetailChildDescriptionTV).text = getString(R.string.fairprice_on, context)
            // The second description line is made visible here and carries the child's desc.
            convertView.findViewById<OHTextView>(R.id.ohPointDetailChildDescription2TV).also { it.visibility = View.VISIBLE }.text = desc
        } else {
            // Sleep rows turn the raw value into text through OHSleepUtil; other rows show desc as
            // is.
            val value = if (isSleepActivityType) OHSleepUtil.formatSleep(childData.value).valueString
                        else desc

            convertView.findViewById<OHTextView>(R.id.ohPointDetailChildDescriptionTV).text = value
            // This line is hidden explicitly because a recycled view may come from a grocery row
            // where it was made visible.
            convertView.findViewById<OHTextView>(R.id.ohPointDetailChildDescription2TV).also { it.visibility = View.GONE }
        }

        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Every child row reports itself as selectable.
        return true
    }

    override fun hasStableIds(): Boolean {
        return false
    }
}
