/*
 * Renders each address as a row with its text and a selection icon, and forwards taps to a
 * listener supplied by the owner. Selection state is not kept here: bind reads isSelected from
 * each item, and the owner changes those flags and then calls setAddressList to refresh the rows.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.addressentry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTBuyNowTravellersAddressSelectionAdapter(
    private var addressList: ArrayList<OTProfileAddressData>,
    private val listener: OTBuyNowTravellersAddressSelectionAdapter.OTTravellersAddressSelectionAdapterViewHolder.OTTravellersAddressSelectionListener
) :
    RecyclerView.Adapter<OTBuyNowTravellersAddressSelectionAdapter.OTTravellersAddressSelectionAdapterViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OTTravellersAddressSelectionAdapterViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.list_item_ot_travellers_address_selection,
                parent,
                false
            )
        return OTTravellersAddressSelectionAdapterViewHolder(view,listener)
    }

    /**
     * Swaps the list reference and redraws every row; callers may pass the same list they changed
     * in place, since notifyDataSetChanged rebinds all items either way.
     */
    internal fun setAddressList(addressList: ArrayList<OTProfileAddressData>){
        this.addressList = addressList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun onBindViewHolder(
        holderBlog: OTTravellersAddressSelectionAdapterViewHolder,
        position: Int
    ) {
        holderBlog.bind(addressList[position])
    }

    class OTTravellersAddressSelectionAdapterViewHolder(
        itemView: View,
        private val listener: OTTravellersAddressSelectionListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        internal fun bind(data: OTProfileAddressData) {
            itemView.findViewById<OTTextView>(R.id.addressItemSelectionText).text = data.addressLine
            // A null isSelected counts as not selected, so the icon is hidden.
            itemView.findViewById<ImageView>(R.id.addressItemSelectionIcon).visibility =
                if (data.isSelected == true) View.VISIBLE else View.GONE
            // Only the text view is clickable; each rebind replaces the listener so it reports the
            // item now bound to this recycled holder.
            itemView.findViewById<OTTextView>(R.id.addressItemSelectionText)
                .setOnClickListener {
                    listener.onClickAddress(data)
                }
        }

        /**
         * Implemented by the screen that owns the list; it receives the tapped item itself, not
         * its position.
         */
        interface OTTravellersAddressSelectionListener {
            fun onClickAddress(address: OTProfileAddressData)
        }
    }
}
