/*
 * Backs an expandable list of destination countries grouped as popular and all, and marks the
 * tapped country as the selected one. setCountryData swaps in new data and refreshes the list. The
 * list then takes group titles from getGroup and rows from getChild, each chosen by group
 * position. Tapping a row clears every isSelected flag in the popular, all and regions lists and
 * marks the tapped country. It then reports that country through OTCountrySelectionListener and
 * redraws, so the check icon moves to the new row.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountryData
import com.mellatro.incomeapp.view.ot.travel.textview.OTOrangeTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

/**
 * The context may be null in the constructor, but getGroup and view inflation both need it to be
 * non-null when the list draws.
 */
class OTCountrySelectionAdapter(private val context: Context?,
                                private var otCountryData: OTCountryData?,
                                private val otCountrySelectionListener: OTCountrySelectionListener): BaseExpandableListAdapter() {

    /**
     * Receives the country from the tapped row. This can be null, because getChild returns null
     * when the data or the list is missing.
     */
    interface OTCountrySelectionListener {
        fun setSelectedCountry(country: OTCountry?)
    }

    /**
     * Replaces the whole data object and notifies the list, so counts, titles and rows are read
     * again from the new data.
     */
    internal fun setCountryData(otCountryData: OTCountryData?) {
        this.otCountryData = otCountryData
        notifyDataSetChanged()
    }

    /**
     * Reports two groups: popular at position 0 and all at position 1.
     */
    override fun getGroupCount(): Int {
        return 2
    }

    // Group positions: 0 popular, 1 all, 2 regions
    override fun getChildrenCount(groupPosition: Int): Int {

        // The !! throws a NullPointerException if the data object or the chosen list is null. For
        // example, a popular list with 5 entries gives 5 children for group 0.
        when(groupPosition) {
            0 -> {
                return this.otCountryData?.popular?.size!!
            }
            1 -> {
                return this.otCountryData?.all?.size!!
            }
            2 -> {
                return this.otCountryData?.regions?.size!!
            }
            else -> return 0
        }
    }

    override fun getGroup(groupPosition: Int): String {

        // Titles come from string resources through the app-level getString helper, and context!!
        // throws if no context was given.
        return when(groupPosition) {
            0 -> getString(R.string.ot_get_quote_destination_popular_destinations_text, this.context!!)
            1 -> getString(R.string.ot_get_quote_destination_all_destinations_text, this.context!!)
            2 -> getString(R.string.ot_get_quote_destination_regions_text, this.context!!)
            else -> ""
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): OTCountry? {

        // get(childPosition) throws if the position is past the end of the list. The call returns
        // null when the data or the list is null, or when the group position is not known.
        return when(groupPosition) {
            0 -> this.otCountryData?.popular?.get(childPosition)
            1 -> this.otCountryData?.all?.get(childPosition)
            2 -> this.otCountryData?.regions?.get(childPosition)
            else -> null
        }
    }

    /**
     * Ids are plain positions. Since hasStableIds returns false, the list does not rely on them
     * staying the same across data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        val headerTitle = getGroup(groupPosition)
        var view = convertView
        // A recycled convertView is reused, and the layout is inflated only when none is offered.
        if (view == null) {
            val inflater = this.context
                    ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item_ot_country_header, null)
        }

        val countryHeaderTV: OTOrangeTextView = view!!.findViewById(R.id.otCountryHeaderTV)
        countryHeaderTV.text = headerTitle
        (parent as ExpandableListView).expandGroup(groupPosition)
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val country = getChild(groupPosition, childPosition)
        var view = convertView
        if (view == null) {
            val inflater = this.context
                    ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.list_item_ot_country_child, null)
        }

        val countryNameTV: OTTextView = view!!.findViewById(R.id.otCountryNameTV)
        countryNameTV.text = country?.name

        val countrySelectedIconIV: ImageView = view.findViewById(R.id.otCountrySelectedIcon)
        // isSelected!! throws if the country or its flag is null.
        countrySelectedIconIV.visibility = if (country?.isSelected!!) View.VISIBLE else View.GONE

        // The divider is hidden only on the last row of group 1. For example, in an all list of 10
        // countries, child 9 hides it. Every row in other groups keeps its divider.
        if (groupPosition == 1) {
            val dividerV: View = view.findViewById(R.id.otCountryDivider)
            dividerV.visibility = if (isLastChild) View.GONE else View.VISIBLE
        } else {
            val dividerV: View = view.findViewById(R.id.otCountryDivider)
            dividerV.visibility = View.VISIBLE
        }

        val countryNameTextView: OTTextView = view.findViewById(R.id.otCountryNameTV)
        // Both the name text and the whole row select the country, so a tap on either one has the
        // same effect.
        countryNameTextView.setOnClickListener {
            setCountry(country)
        }
        view.setOnClickListener {
            setCountry(country)
        }

        return view
    }

    /**
     * Function sets the selected country
     * @param otCountry - selected country object
     */
    private fun setCountry(otCountry: OTCountry?) {

        // All three lists are cleared before the tapped country is marked, so a selection made
        // earlier in any group is dropped.
        this.otCountryData?.popular?.forEach { it?.isSelected = false }
        this.otCountryData?.all?.forEach { it?.isSelected = false }
        this.otCountryData?.regions?.forEach { it?.isSelected = false }
        otCountry?.isSelected = true
        this.otCountrySelectionListener?.setSelectedCountry(otCountry)
        // Redraws the rows so the selected icon follows the new flags.
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
