/*
 * Binds a list of group titles and a title-keyed map of contacts to an ExpandableListView. Group
 * rows toggle their own expansion and report each toggle to the optional analytics tracker. Child
 * rows show a name and number and open the phone dialer when the number is tapped. Children are
 * found by looking up the group's title in the map, so every title must be a key there.
 */
package com.mellatro.incomeapp.ia.contact_us.list

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsTracker
import com.mellatro.incomeapp.ia.contact_us.model.Contact
import kotlinx.android.synthetic.main.list_item_ia_contact_us_detail.view.*
import kotlinx.android.synthetic.main.list_item_ia_contact_us_title.view.*

class ContactsExpandableListAdapter(private val context: Context, private val contactUsLV: ExpandableListView, private val contactTitleList: List<String>, private val contactDetailList: HashMap<String, List<Contact>>, private val iaFirebaseAnalyticsTracker: IAFirebaseAnalyticsTracker?): BaseExpandableListAdapter(){
    override fun getGroup(groupPosition: Int): Any {
        return contactTitleList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return contactTitleList.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val groupTitle = getGroup(groupPosition) as String

        var convertView = convertView
        if (convertView == null) {
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.list_item_ia_contact_us_title, null)
        }

        convertView!!.tvContactTitle.text = groupTitle
        // The icon's selected state mirrors expansion, letting a selector drawable switch its
        // arrow.
        convertView!!.iconUpDown.isSelected = isExpanded

        // The listener captures isExpanded from this bind, and expanding or collapsing rebinds the
        // row so the captured value stays current.
        convertView!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(groupTitle == null) return

                if(isExpanded){
                    contactUsLV.collapseGroup(groupPosition)

                    iaFirebaseAnalyticsTracker?.trackIAContactUsCollapse(groupTitle)

                }else{
                    contactUsLV.expandGroup(groupPosition)

                    iaFirebaseAnalyticsTracker?.trackIAContactUsExpand(groupTitle)
                }
            }
        })
        return convertView!!
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): Any {
        // Both lookups assert non-null, so a title missing from the map throws a
        // NullPointerException rather than showing an empty group.
        return contactDetailList[contactTitleList[groupPosition]]!!.get(childPosititon)!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return contactDetailList[contactTitleList[groupPosition]]!!.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are unique only within a group, which is consistent with hasStableIds returning
        // false.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val contactModel = getChild(groupPosition, childPosition) as Contact
        val contactName = contactModel.contactName
        val contactNumber = contactModel.contactNumber

        var convertView = convertView
        if (convertView == null) {
            val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.list_item_ia_contact_us_detail, null)
        }

        convertView!!.tvContactUsName.text = contactName
        convertView!!.tvContactUsNumber.text = contactNumber
        // The listener is reset on every bind so a recycled row dials its current contact rather
        // than a previous one.
        convertView!!.tvContactUsNumber.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent()
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.action = Intent.ACTION_DIAL
                // The number is read from the TextView at tap time, so it matches whatever this
                // row last displayed.
                intent.data = Uri.parse("tel: ${convertView!!.tvContactUsNumber.text}")
                context.startActivity(intent)

                iaFirebaseAnalyticsTracker?.trackIAContactUsLinkTap(contactName, contactNumber)
            }
        })
        convertView!!.contactUsSeparator.visibility = if(contactModel.useSeparator) View.VISIBLE else View.GONE
        // The top spacer shows only on a group's first child and the bottom spacer only on its
        // last, so a one-child group shows both.
        convertView!!.contactUsFirstSpace.visibility = if(childPosition == 0) View.VISIBLE else View.GONE
        convertView!!.contactUsLastSpace.visibility = if(isLastChild) View.VISIBLE else View.GONE

        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        // With unstable ids, the list does not rely on ids to keep expanded groups matched across
        // data changes.
        return false
    }
}
