/*
 * Shows country entries in an expandable list with two groups that stay open. Group 0 holds
 * entries whose numericCode is 702, plus 703 when countryType is the nationality type. Group 1
 * holds every other entry under a text header. setCountryData must run before the list is drawn:
 * it splits the input into the two lists and redraws. Tapping a row clears isSelected in both
 * lists, marks the tapped entry, reports it through OTCountrySelectionListener and redraws, so
 * only that row shows its check icon.
 */
package com.mellatro.incomeapp.ot.profiles

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel
import com.mellatro.incomeapp.ot.travel.constants.OTProfileCountryEnum
import com.mellatro.incomeapp.view.ot.travel.textview.OTOrangeTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTProfileCountrySelectionAdapter(private val context: Context?, private var otProfileCountryList: List<OTProfileCountryModel>?, private val otCountrySelectionListener: OTCountrySelectionListener, private val countryType: String, private val isFromBBM: Boolean?) : BaseExpandableListAdapter() {

    /**
     * Entries for group 0. It stays empty until setCountryData runs, and it keeps its last value
     * when countryType matches neither known type.
     */
    private var otProfileTopCountryList: List<OTProfileCountryModel> = ArrayList()


    internal fun setCountryData(otProfileCountryList: List<OTProfileCountryModel>?) {
        // The parameter shadows the property, so the filters below read the full input, while
        // group 1 keeps only codes other than 702 and 703. Example: input codes [702, 703, 100]
        // with NATIONALITY give top [702, 703] and main [100]. A null argument throws.
        this.otProfileCountryList = otProfileCountryList!!.filter{ it.numericCode!= "702" && it.numericCode!= "703"}
        if (countryType == OTProfileCountryEnum.COUNTRY_OF_RESIDENCE.type) {
            otProfileTopCountryList = otProfileCountryList.filter { it.numericCode == "702" }
        } else if (countryType == OTProfileCountryEnum.NATIONALITY.type) {
            otProfileTopCountryList = otProfileCountryList.filter { it.numericCode == "703" || it.numericCode == "702" }
        }
        notifyDataSetChanged()
    }

    interface OTCountrySelectionListener {
        fun setSelectedCountry(country: OTProfileCountryModel?)
    }


    override fun getGroup(groupPosition: Int): String {
        // Group 0 gets an empty title, which getGroupView hides; group 1 gets the same header text
        // for both known country types.
        return when (groupPosition) {
            1 -> {
                if (countryType == OTProfileCountryEnum.NATIONALITY.type) {
                    getString(R.string.ot_profile_country_header_list_text, context!!)
                } else if (countryType == OTProfileCountryEnum.COUNTRY_OF_RESIDENCE.type) {
                    getString(R.string.ot_profile_country_header_list_text, context!!)
                } else {
                    ""
                }
            }
            else -> ""
        }
    }

    override fun getGroupCount(): Int {
        // The count depends only on the main list, so no top entries show when every input entry
        // has code 702 or 703. A null list throws here, so setCountryData must run first.
        return if (otProfileCountryList!!.isNotEmpty()) {
            2
        } else {
            0
        }
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertview: View?, parent: ViewGroup): View? {
        var convertView = convertview
        val headerTitle = getGroup(groupPosition)
        if (convertView == null) {
            val infalInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.list_item_ot_country_header, null)
        }

        if (headerTitle != null) {
            convertView!!.findViewById<OTOrangeTextView>(R.id.otCountryHeaderTV).text = headerTitle
            convertView.findViewById<OTOrangeTextView>(R.id.otCountryHeaderTV).visibility = if (headerTitle.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        (parent as ExpandableListView).expandGroup(groupPosition)
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return when (groupPosition) {
            0 -> otProfileTopCountryList.size
            1 -> otProfileCountryList!!.size
            else -> 0
        }
    }

    override fun getChild(groupPosition: Int, childPosition: Int): OTProfileCountryModel? {
        return when (groupPosition) {
            0 -> otProfileTopCountryList[childPosition]
            1 -> otProfileCountryList?.get(childPosition)
            else -> null
        }
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids repeat across groups; hasStableIds returns false, so the list does not rely on them.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    @SuppressLint("InflateParams")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertview: View?, parent: ViewGroup?): View? {
        val country = getChild(groupPosition, childPosition)
        var convertView = convertview

        if (convertView == null) {
            val infatlayoutlInflaterService = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infatlayoutlInflaterService.inflate(R.layout.list_item_ot_country_child, null)
        }
        // A null child would throw on the next line. getChild returns null only for groups other
        // than 0 and 1, which getGroupCount never reports.
        convertView!!.findViewById<OTTextView>(R.id.otCountryNameTV).text = country?.description
        convertView.findViewById<ImageView>(R.id.otCountrySelectedIcon).visibility = if (country!!.isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Group 1 hides the divider under its last row. Group 0 always shows it, which separates
        // the top entries from the header below.
        if (groupPosition == 1) {
            convertView.findViewById<View>(R.id.otCountryDivider).visibility = if (!isLastChild) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            convertView.findViewById<View>(R.id.otCountryDivider).visibility = View.VISIBLE
        }
        // Both the name view and the whole row select the entry, because the name view's own click
        // listener takes the taps that land on the text.
        convertView.findViewById<OTTextView>(R.id.otCountryNameTV).setOnClickListener {
            setCountry(country)
        }
        convertView.setOnClickListener {
            setCountry(country)
        }
        return convertView
    }

    private fun setCountry(country: OTProfileCountryModel?) {
        // Clears any earlier selection and marks this entry. The redraw then shows its check icon.
        otProfileTopCountryList.forEach { it.isSelected = false }
        otProfileCountryList?.forEach { it.isSelected = false }
        country?.isSelected = true
        // The listener sees the new selection before the redraw. A null country clears every mark
        // but is still passed on.
        otCountrySelectionListener.setSelectedCountry(country)
        notifyDataSetChanged()
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
