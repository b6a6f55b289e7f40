/*
 * Shows a searchable list of travellers in a RecyclerView and forwards row taps to a listener. The
 * adapter holds the full source list in travellersList and shows only travellersSearchList, which
 * setTravellersList and filter rebuild. After each rebuild they tell the listener whether the
 * shown list is empty and redraw every row. Each row is drawn by the view holder, which gets
 * showRadioButton and fromWhereState from the adapter on every bind.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.util.MaskUtil
import kotlinx.android.synthetic.main.list_item_ot_bbm_profile.view.*
import java.util.concurrent.CopyOnWriteArrayList

class OTBBMProfileListAdapter(val context: Context, var travellersList: ArrayList<OTBBMTraveller>, var listener: OTBBMProfileListListener, var showRadioButton: Boolean?, val fromWhereState: Int): RecyclerView.Adapter<OTBBMProfileListAdapter.OTBBMProfileViewHolder>(){

    /**
     * The shown subset. It starts empty, so no rows appear until setTravellersList or filter fills
     * it.
     */
    private var travellersSearchList = CopyOnWriteArrayList<OTBBMTraveller>()

    /**
     * Replaces the source and shows all of it again, dropping any filter text applied before.
     */
    internal fun setTravellersList(travellersList: ArrayList<OTBBMTraveller>){
        this.travellersList = travellersList
        travellersSearchList.clear()
        travellersSearchList.addAll(travellersList)
        listener.isEmptyList(travellersSearchList.isEmpty())
        notifyDataSetChanged()
    }

    /**
     * Counts the filtered list, so bind positions index travellersSearchList and not
     * travellersList.
     */
    override fun getItemCount(): Int {
        return travellersSearchList.size
    }

    override fun onBindViewHolder(holder: OTBBMProfileViewHolder, position: Int) {
        val traveller = travellersSearchList[position]
        val context: Context = holder.itemView.context
        holder.bind(traveller, context, listener, showRadioButton, fromWhereState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTBBMProfileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_ot_bbm_profile, parent, false)
        return OTBBMProfileViewHolder(view)
    }

    /**
     * Empty text restores the full list. Otherwise, for example, "AN" matches "Joan" and "Dan"
     * because both sides are lowercased.
     */
    fun filter(charText: String) {
        travellersSearchList.clear()
        if (charText.length == 0) {
            travellersSearchList.addAll(travellersList)
        } else {
            for (model in travellersList) {
                // Matching is a case-insensitive substring test. A traveller with a null name
                // never matches.
                if (model.name?.toLowerCase()?.contains(charText.toLowerCase()) == true) {
                    travellersSearchList.add(model)
                }
            }
        }
        // Reports emptiness before the redraw, including when a search matches nothing.
        listener.isEmptyList(travellersSearchList.isEmpty())
        notifyDataSetChanged()
    }

    class OTBBMProfileViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        // The link text as inflated from the layout, shown for non-BBM travellers.
        private val editLinkText: CharSequence = itemView.otBBMProfileListItemViewEditTV.text

        /**
         * Both branches set the same view properties (icon, account-holder label, background, link
         * text and link click). A recycled row therefore never keeps the previous traveller's look
         * or click target.
         */
        internal fun bind(traveller: OTBBMTraveller, context: Context, listener: OTBBMProfileListListener, showRadioButton: Boolean?, fromWhereState: Int){
            // isBBM is nullable. Null takes the non-BBM branch.
            if(traveller.isBBM == true){
                Glide.with(context)
                    .load(R.drawable.ic_ot_bbm_radio_on)
                    .thumbnail(1f)
                    .into(itemView.otBBMProfileListItemSelectedBtn)
                itemView.otBBMProfileListItemAccountHolderTV.visibility = View.VISIBLE
                // The selected background is used only for BBM travellers. Non-BBM rows always get
                // the plain one.
                if(traveller.isSelected){
                    itemView.otBBMProfileListItemLayout.background = getDrawable(R.drawable.ot_bbm_profile_list_item_selected, context)
                } else{
                    itemView.otBBMProfileListItemLayout.background = getDrawable(R.drawable.ot_bbm_profile_list_item, context)
                }
                itemView.otBBMProfileListItemViewEditTV.visibility = View.VISIBLE
                itemView.otBBMProfileListItemViewEditTV.text = getString(R.string.ot_bbm_form_section_view_text, context)
                itemView.otBBMProfileListItemViewEditTV.setOnClickListener {
                    listener.onViewBBMProfile(traveller)
                }
            } else{
                Glide.with(context)
                    .load(R.drawable.ic_ot_bbm_radio_off)
                    .thumbnail(1f)
                    .into(itemView.otBBMProfileListItemSelectedBtn)
                itemView.otBBMProfileListItemAccountHolderTV.visibility = View.GONE
                itemView.otBBMProfileListItemLayout.background = getDrawable(R.drawable.ot_bbm_profile_list_item, context)
                itemView.otBBMProfileListItemViewEditTV.visibility = View.VISIBLE
                // Restores the layout's own link text, which a BBM row bound earlier in this
                // holder may have replaced.
                itemView.otBBMProfileListItemViewEditTV.text = editLinkText
                itemView.otBBMProfileListItemViewEditTV.setOnClickListener {
                    listener.onEditProfile(traveller)
                }

            }

            // Runs after both branches so that it overrides the VISIBLE set there, hiding the link
            // for state 11.
            if(fromWhereState == 11){
                itemView.otBBMProfileListItemViewEditTV.visibility = View.GONE
            }


            // The button is hidden only when showRadioButton is not true and the state is not 11.
            // For example, showRadioButton null with state 11 still shows it.
            if (showRadioButton != true && fromWhereState != 11) {
                itemView.otBBMProfileListItemSelectedBtn.visibility = View.GONE
            } else {
                itemView.otBBMProfileListItemSelectedBtn.visibility = View.VISIBLE
                // The click listener is only set when the button is visible. A hidden button keeps
                // whatever listener it had before.
                itemView.otBBMProfileListItemSelectedBtn.setOnClickListener {
                    listener.onSelectProfileToBeBBMHolder(traveller)
                }
            }

            itemView.otBBMProfileListItemProfileNameTV?.text = traveller.name
            // Shows subNRIC passed through MaskUtil, not the raw value.
            itemView.otBBMProfileListItemIDValueTV?.text = MaskUtil().mask(traveller.subNRIC,4,"",0)
            itemView.otBBMProfileListItemDOBValueTV?.text = traveller.dob
        }

    }


    /**
     * The adapter always passes a non-null value to isEmptyList, true when no rows are shown.
     */
    interface OTBBMProfileListListener {
        fun onSelectProfileToBeBBMHolder(traveller: OTBBMTraveller)
        fun onEditProfile(traveller: OTBBMTraveller)
        fun onViewBBMProfile(traveller: OTBBMTraveller)
        fun isEmptyList(isEmptyList: Boolean?)
    }
}
