/*
 * Shows a list of trip policies in a RecyclerView, grouped under year headers and styled by trip
 * status. onCreateViewHolder inflates one row layout per holder. onBindViewHolder works out the
 * start year of the current and previous trip so the header appears only where the year changes.
 * It also flags the last row so it gets bottom spacing, then passes everything to
 * ViewHolder.binds. Grouping therefore depends on the list already being ordered so that trips
 * from the same year are adjacent. Row taps are forwarded to the listener with the position and
 * trip.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.TripStatusUtil

import kotlinx.android.synthetic.main.list_item_ot_bbm_my_trips_policy.view.*

class OTBBMMyTripPolicyListAdapter(
    private val context: Context,
    private val myTripList: List<LocalTravelMyTrips>,
    private val homeMyTripListListener: OTBBMMyTripPolicyListListener
) : RecyclerView.Adapter<OTBBMMyTripPolicyListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Rows are recycled, so every colour, background and visibility that the status branches
         * change is first reset to the default look. Without these resets, a row reused from a
         * past trip would keep white text and the dark background.
         */
        internal fun binds(
            context: Context,
            obj: LocalTravelMyTrips,
            isHideSectionLayout: Boolean,
            toAddBottomSpace: Boolean
        ) = with(itemView as View) {
            // The start year decides the header text. BBM trips are parsed with the general
            // datetime format, and other trips with "dd-MM-yyyy"; for example, "05-03-2024" gives
            // "2024". A null periodFrom throws here.
            val year = if (obj.isBBM) {
                DateUtil.reformatDateStringToString(obj.periodFrom!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "yyyy")
            } else {
                DateUtil.reformatDateStringToStringWithoutTime(obj.periodFrom!!, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy")
            }
            // tripStatus can be null. The status text is then null and no branch of the when below
            // matches, so the row keeps the default styling.
            val tripStatus = TripStatusUtil.getTripStatus(obj)
            otBBMMyTripPoliciesYearSectionLayout.visibility = if (isHideSectionLayout) View.GONE else View.VISIBLE
            otBBMMyTripPoliciesYearSectionTextView.text = year
            // BBM rows show a fixed long-name string instead of a destination.
            if (obj.isBBM) otBBMMyTripPoliciesDestinationText.text = getString(R.string.ot_bbm_long_name_text, context)
            else otBBMMyTripPoliciesDestinationText.text = obj.destinationName
            otBBMMyTripPoliciesPolicyNumberText.text = obj.policyNo
            otBBMMyTripPoliciesStatusText.text = tripStatus?.toUpperCase()
            if (obj.isBBM) {
                // Both dates are shown as weekday, day, month and year, for example "Tue, 05 Mar
                // 2024", with names taken from the default locale. periodTo must be non-null as
                // well.
                otBBMMyTripPoliciesStartTripText.text = DateUtil.reformatDateStringToString(obj.periodFrom!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "E, dd MMM yyyy")
                otBBMMyTripPoliciesTripEndText.text = DateUtil.reformatDateStringToString(obj.periodTo!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "E, dd MMM yyyy")
            } else {
                otBBMMyTripPoliciesStartTripText.text = DateUtil.reformatDateStringToStringWithoutTime(obj.periodFrom!!, "dd-MM-yyyy", "dd-MM-yyyy", "E, dd MMM yyyy")
                otBBMMyTripPoliciesTripEndText.text = DateUtil.reformatDateStringToStringWithoutTime(obj.periodTo!!, "dd-MM-yyyy", "dd-MM-yyyy", "E, dd MMM yyyy")
            }
            // These defaults give the active or ongoing look: the light container, black text and
            // a visible status pill.
            otBBMMyTripPoliciesContainerLayout.background = getDrawable(R.drawable.ot_bbm_home_travel_inspiration_background, itemView.context)
            otBBMMyTripPoliciesDestinationText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesPolicyNumberText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesStartTripText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesTripEndText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesStartTripTitleText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesEndTripTitleText.setTextColor(getColor(R.color.black_color, itemView.context))
            otBBMMyTripPoliciesStatusLayout.visibility = View.VISIBLE
            // The raw status is compared with the enum's value, not the upper-cased display text,
            // so any mismatch in case falls through to the defaults.
            when {
                (tripStatus == OTBBMEndorsementStatusEnum.ACTIVE.value) -> {
                    // Active trips keep the default container and get the active dot and pill
                    // background.
                    otBBMMyTripPoliciesStatusDotView.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_active_dot, itemView.context)
                    otBBMMyTripPoliciesStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_active_background, itemView.context)
                }
                (tripStatus == OTBBMEndorsementStatusEnum.ONGOING.value) -> {
                    otBBMMyTripPoliciesStatusDotView.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_ongoing_dot, itemView.context)
                    otBBMMyTripPoliciesStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_ongoing_background, itemView.context)
                }
                (tripStatus == OTBBMEndorsementStatusEnum.ENDED.value || tripStatus == OTBBMEndorsementStatusEnum.PENDING_EXPIRED.value || tripStatus == OTBBMEndorsementStatusEnum.EXPIRED.value) -> {
                    // Ended, pending-expired and expired trips share the past look: a dark
                    // container, a hidden status pill and white text.
                    otBBMMyTripPoliciesStatusDotView.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_past_dot, itemView.context)
                    otBBMMyTripPoliciesContainerLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_past_container_background, itemView.context)
                    otBBMMyTripPoliciesStatusLayout.visibility = View.GONE
                    otBBMMyTripPoliciesDestinationText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesPolicyNumberText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesStartTripText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesTripEndText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesStartTripTitleText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesEndTripTitleText.setTextColor(getColor(R.color.white_color, itemView.context))
                }
                (tripStatus == OTBBMEndorsementStatusEnum.CANCELLED.value) -> {
                    // Cancelled trips get the same past look. The pill background is also set, but
                    // the pill itself is hidden.
                    otBBMMyTripPoliciesStatusDotView.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_past_dot, itemView.context)
                    otBBMMyTripPoliciesStatusLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_past_background, itemView.context)
                    otBBMMyTripPoliciesStatusLayout.visibility = View.GONE
                    otBBMMyTripPoliciesContainerLayout.background = getDrawable(R.drawable.ot_bbm_my_trip_list_status_past_container_background, itemView.context)
                    otBBMMyTripPoliciesDestinationText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesPolicyNumberText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesStartTripText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesTripEndText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesStartTripTitleText.setTextColor(getColor(R.color.white_color, itemView.context))
                    otBBMMyTripPoliciesEndTripTitleText.setTextColor(getColor(R.color.white_color, itemView.context))
                }
            }
            // Only the last row, as flagged by onBindViewHolder, shows the bottom spacer.
            otBBMMyTripPoliciesBottomSpace.visibility = if (toAddBottomSpace) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTBBMMyTripPolicyListAdapter.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_ot_bbm_my_trips_policy, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = myTripList.size

    // Each bind computes two flags for binds: whether to hide the year header and whether this is
    // the last row.
    override fun onBindViewHolder(holder: OTBBMMyTripPolicyListAdapter.ViewHolder, position: Int) {
        var isHideSectionLayout = false
        val currentTrip = myTripList[position]
        // This repeats the year logic in binds, so both must stay in step. The same null rule on
        // periodFrom applies.
        val year = if (currentTrip.isBBM) {
            DateUtil.reformatDateStringToString(currentTrip.periodFrom!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "yyyy")
        } else {
            DateUtil.reformatDateStringToStringWithoutTime(currentTrip.periodFrom!!, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy")
        }
        // Hide the year header when the previous trip starts in the same year
        if (position > 0) {
            val previousTrip = myTripList[position - 1]
            // If the previous trip has no start date, the comparison is skipped and the header
            // stays visible.
            val previousPeriodFrom = previousTrip.periodFrom
            if (previousPeriodFrom != null) {
                val previousYear = if (previousTrip.isBBM) {
                    DateUtil.reformatDateStringToString(previousPeriodFrom, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "yyyy")
                } else {
                    DateUtil.reformatDateStringToStringWithoutTime(previousPeriodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy")
                }
                // For example, if the previous trip started in "2023" and this one in "2024", the
                // header is shown. If both are in "2024", it is hidden.
                if (previousYear == year) {
                    isHideSectionLayout = true
                }
            }
        }
        // position == size - 1 is true only for the final row; an empty list never reaches this
        // point.
        holder.binds(context, currentTrip, isHideSectionLayout, position == myTripList.size - 1)
        // The click lambda captures the position and trip as they were at bind time.
        holder.itemView.setOnClickListener {
            homeMyTripListListener.onClickMyPolicyTrip(position, currentTrip)
        }
    }

    // Implemented by the screen that hosts the list so it can react to a tapped policy.
    interface OTBBMMyTripPolicyListListener {
        fun onClickMyPolicyTrip(position: Int, trip: LocalTravelMyTrips)
    }
}
