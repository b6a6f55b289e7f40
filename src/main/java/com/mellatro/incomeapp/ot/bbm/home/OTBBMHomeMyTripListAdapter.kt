/*
 * Shows stored trips as cards in a RecyclerView, one card per LocalTravelMyTrips entry.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder passes each trip and its
 * tripState to ViewHolder.bind before wiring both buttons to the listener. bind fills the status
 * badge, destination, policy number and dates, then branches on isBBM: BBM trips show start and
 * end times and a button that depends on the state, while other trips show their first flight
 * status and hide the button. The hasOngoingBBMTrip flag is fixed when the adapter is built and
 * applies to every row alike.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.util.DateUtil
import kotlinx.android.synthetic.main.list_item_ot_bbm_my_trips.view.*
import java.util.Locale

/**
 * The list is read by position on every bind, and context is used for string lookups inside bind.
 */
class OTBBMHomeMyTripListAdapter(private val myTripList: List<LocalTravelMyTrips>,
                                 private val homeMyTripListListener: OTBBMHomeMyTripListListener,
                                 private val context: Context,
                                 private val hasOngoingBBMTrip: Boolean): RecyclerView.Adapter<OTBBMHomeMyTripListAdapter.ViewHolder>() {

    /**
     * Both callbacks get the trip together with its tripState, so the host can choose an action
     * for each state without looking the state up again.
     */
    interface OTBBMHomeMyTripListListener {
        fun onClickHomeMyTripMoreDetails(trip: LocalTravelMyTrips, tripState: String?)
        fun onClickHomeMyTripCTAButton(trip: LocalTravelMyTrips, tripState: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_ot_bbm_my_trips,parent, false
            )
        )
    }

    override fun getItemCount() = myTripList.size

    /**
     * Click listeners are set again on every bind because a recycled holder still carries the
     * listener of the row it showed before; capturing myTrip here ties each click to the trip now
     * on screen.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val myTrip = myTripList[position]
        holder.bind(myTrip, myTrip.tripState, context, hasOngoingBBMTrip)
        holder.itemView.otBBMHomeTripActionButton.apply {
            setDefaultHeight(40)
            setOnClickListener {
                homeMyTripListListener.onClickHomeMyTripCTAButton(myTrip, myTrip.tripState)
            }
        }
        holder.itemView.otBBMHomeTripMoreDetailsButton.apply {
            setDefaultHeight(40)
            setOnClickListener {
                homeMyTripListListener.onClickHomeMyTripMoreDetails(myTrip, myTrip.tripState)
            }
        }
    }

    class ViewHolder(
        itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        internal fun bind(obj: LocalTravelMyTrips, tripState: String?, context : Context, hasOngoingBBMTrip: Boolean){
            // The badge starts as the ongoing drawable so a recycled card never keeps the previous
            // row's colour; the state branches below may replace it. A null tripState leaves the
            // status text null.
            itemView.otBBMHomeTripStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_ongoing_background, itemView.context)
            itemView.otBBMHomeTripStatusText.text = tripState?.uppercase(Locale.getDefault())

            // A destination equal to the short-name string is shown as the long-name string; any
            // other value is shown as stored.
            if(obj.destinationName == getString(R.string.ot_bbm_short_name_text, context)){
                itemView.otBBMHomeTripDestinationText.text = getString(R.string.ot_bbm_long_name_text, context)
            } else {
                itemView.otBBMHomeTripDestinationText.text = obj.destinationName
            }

            itemView.otBBMHomePolicyNumberText.text = obj.policyNo

            // BBM periods are parsed with LOCAL_STORAGE_FORMAT_DATETIME_GENERAL and rendered in
            // SGT twice, once as "E, dd MMM yyyy" for the day and once as "hh:mm a" for the time.
            // A null periodFrom or periodTo throws at the !!.
            if(obj.isBBM){
                itemView.otBBMHomeStartTripText.text =
                    DateUtil.reformatDateStringToStringInSGT(obj.periodFrom!!,
                        DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL,
                        "E, dd MMM yyyy"
                    )
                itemView.otBBMHomeStartTripTimeText.text =
                    DateUtil.reformatDateStringToStringInSGT(obj.periodFrom!!,
                        DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL,
                        "hh:mm a"
                    )
                itemView.otBBMHomeEndTripText.text =
                    DateUtil.reformatDateStringToStringInSGT(obj.periodTo!!,
                        DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL,
                        "E, dd MMM yyyy"
                    )
                itemView.otBBMHomeEndTripTimeText.text =
                    DateUtil.reformatDateStringToStringInSGT(obj.periodTo!!,
                        DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL,
                        "hh:mm a"
                    )
            } else {
                // Non-BBM periods are stored as dd-MM-yyyy and only the date is reformatted; the
                // time rows are hidden later by populateOTNormalTripToUI.
                itemView.otBBMHomeStartTripText.text = DateUtil.reformatDateStringToStringWithoutTime(obj.periodFrom!!, "dd-MM-yyyy", "dd-MM-yyyy", "E, dd MMM yyyy")
                itemView.otBBMHomeEndTripText.text = DateUtil.reformatDateStringToStringWithoutTime(obj.periodTo!!, "dd-MM-yyyy", "dd-MM-yyyy", "E, dd MMM yyyy")
            }

            if(obj.isBBM){
                populateOTBBMTripToUI(obj)
                // States are matched by comparing tripState with the enum's string value, so any
                // other string falls through to the last branch.
                val isActive = tripState == OTBBMEndorsementStatusEnum.ACTIVE.value
                if(isActive){
                    itemView.otBBMHomeTripStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_active_background, itemView.context)
                    itemView.otBBMHomeTripActionButton.text = getString(R.string.ot_bbm_my_trips_cta_button_start_trip_now_text, context)
                    // Only one BBM trip may be ongoing, so hide "start" while another is running
                    itemView.otBBMHomeTripActionButton.visibility = if(hasOngoingBBMTrip) View.GONE else View.VISIBLE
                } else if(tripState == OTBBMEndorsementStatusEnum.ONGOING.value){
                    itemView.otBBMHomeTripStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_ongoing_background, itemView.context)
                    // The button is made visible again because the holder may come from an active
                    // row where it was hidden.
                    itemView.otBBMHomeTripActionButton.visibility = View.VISIBLE
                    itemView.otBBMHomeTripActionButton.text = getString(R.string.ot_bbm_my_trips_cta_button_end_trip_now_text, context)
                } else {
                    // Any other state, including null, hides the button, and its click listener
                    // then cannot fire.
                    itemView.otBBMHomeTripActionButton.visibility = View.GONE
                }
            } else {
                populateOTNormalTripToUI(obj, context)
                // Non-BBM rows only change the badge, because populateOTNormalTripToUI has already
                // hidden the button; for other states the ongoing background set at the top stays.
                if(tripState == OTBBMEndorsementStatusEnum.ACTIVE.value){
                    itemView.otBBMHomeTripStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_active_background, itemView.context)
                } else if(tripState == OTBBMEndorsementStatusEnum.ONGOING.value){
                    itemView.otBBMHomeTripStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_ongoing_background, itemView.context)
                }
            }
        }

        /**
         * BBM rows show the start and end time rows and hide the flight row.
         */
        private fun populateOTBBMTripToUI(obj: LocalTravelMyTrips) {
            itemView.otBBMHomeTripEndTimeLayout.visibility = View.VISIBLE
            itemView.otBBMHomeTripStartTimeLayout.visibility = View.VISIBLE
            itemView.otBBMHomeTripStartFlightLayout.visibility = View.GONE
        }

        /**
         * Normal rows reverse the BBM layout and hide the action button, so the CTA never shows
         * for a non-BBM trip.
         */
        private fun populateOTNormalTripToUI(obj: LocalTravelMyTrips?, context: Context) {
            itemView.otBBMHomeTripEndTimeLayout.visibility = View.GONE
            itemView.otBBMHomeTripStartTimeLayout.visibility = View.GONE
            itemView.otBBMHomeTripStartFlightLayout.visibility = View.VISIBLE
            itemView.otBBMHomeTripActionButton.visibility = View.GONE
            val flightStatuses = obj?.allFlightStatus
            // Shows the first flight as "<status>\n(<carrier> <flight no>)", or "-" when incomplete
            if(!flightStatuses.isNullOrEmpty() && !flightStatuses[0]?.carrierCode.isNullOrBlank() && !flightStatuses[0]?.flightNo.isNullOrBlank()){
                // For example, status "Delayed", carrier "AB" and flight number "123" give
                // "Delayed" on one line and "(AB 123)" on the next; only the first entry of
                // allFlightStatus is ever shown.
                itemView.otBBMHomeFlightNameText.text = flightStatuses[0]?.flightStatus + "\n" + "(${flightStatuses[0]?.carrierCode} ${flightStatuses[0]?.flightNo})"
            } else {
                itemView.otBBMHomeFlightNameText.text = "-"
            }
        }
    }
}
