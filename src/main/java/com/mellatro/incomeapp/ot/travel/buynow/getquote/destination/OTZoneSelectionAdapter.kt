/*
 * Binds a list of OTZone entries to RecyclerView rows that show name, description and a selected
 * icon, and passes row taps to OTZoneSelectionListListener. Each ViewHolder holds the listener and
 * sets the click handler again in bind. A recycled row therefore reports the zone it shows now,
 * not the one it was first bound to.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTZoneSelectionAdapter(private val regionsList: ArrayList<OTZone>,
                            private val otZoneSelectionListListener: OTZoneSelectionListListener)
    : RecyclerView.Adapter<OTZoneSelectionAdapter.ViewHolder>() {

    interface OTZoneSelectionListListener{
        fun onClickZone(zone: OTZone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves adding the view to RecyclerView.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_ot_region, parent, false)

        return ViewHolder(view, otZoneSelectionListListener)
    }

    override fun getItemCount(): Int {
        return regionsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val zone = regionsList[position]
        holder.bind(zone)
    }

    class ViewHolder(itemView: View, private val otZoneSelectionListListener: OTZoneSelectionListListener)
        : RecyclerView.ViewHolder(itemView) {

        internal fun bind(zone: OTZone){

            itemView.findViewById<OTTextView>(R.id.otRegionItemTitleTV).text = zone.name
            itemView.findViewById<OTTextView>(R.id.otRegionItemDescriptionTV).text = zone.description

            val iconIV: ImageView = itemView.findViewById(R.id.otRegionItemSelectedIcon)
            // The icon only reflects each zone's isSelected flag. This adapter never changes the
            // flags itself.
            iconIV.visibility = if (zone.isSelected) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so it captures the zone at the current
            // position.
            itemView.setOnClickListener {

                otZoneSelectionListListener.onClickZone(zone)
            }
        }
    }
}
