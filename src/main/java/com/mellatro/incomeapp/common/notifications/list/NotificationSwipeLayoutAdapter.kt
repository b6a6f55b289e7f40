/*
 * Shows notification rows in a RecyclerView, each wrapped in a swipe-reveal layout. Rows are
 * inflated in onCreateViewHolder, filled by ViewHolder.bind from a NotificationItem, then
 * registered with one shared ViewBinderHelper keyed by item id. Taps and swipe-opens go back to
 * the caller as list indices through NotificationListener. Swipe state can be saved to and
 * restored from a Bundle through the helper.
 */
package com.mellatro.incomeapp.common.notifications.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsTracker
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.library.swipereveallayout.SwipeRevealLayout
import com.mellatro.incomeapp.library.swipereveallayout.ViewBinderHelper
import kotlinx.android.synthetic.main.list_item_common_notification.view.*

class NotificationSwipeLayoutAdapter(
    private var notificationsList: List<NotificationItem>,
    private var notificationListener: NotificationListener,
    private var iaFirebaseAnalyticsTracker: IAFirebaseAnalyticsTracker?
) : RecyclerView.Adapter<NotificationSwipeLayoutAdapter.ViewHolder>() {

    // One helper shared by every row, so the state saved and restored covers the whole list rather
    // than one holder.
    private val swipeViewBindHelper = ViewBinderHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_common_notification, parent, false)
        return ViewHolder(view, notificationListener)
    }

    override fun getItemCount() = notificationsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notificationItem = notificationsList[position]
        holder.bind(notificationItem, position)
        // Rows are keyed by the item's id as text, so items with equal ids share one key.
        swipeViewBindHelper.bind(holder.itemView.notificationItemSwipeRevealLayout, notificationItem.id.toString())
        swipeViewBindHelper.setOpenOnlyOne(true)
        holder.itemView.notificationItemLayout.setOnClickListener {
            // adapterPosition is read at tap time, so it gives the row's current place, or
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            notificationListener.clickNotification(holder.adapterPosition)
            // Analytics fire only when the title is non-null and a tracker was supplied.
            notificationItem.title?.let { it1 ->
                iaFirebaseAnalyticsTracker?.trackIANotificationsItem(
                    it1
                )
            }
        }
    }

    // The adapter keeps the caller's list reference and redraws every row.
    internal fun refresh(notificationsList: ArrayList<NotificationItem>) {
        this.notificationsList = notificationsList
        notifyDataSetChanged()
    }

    // restoreStates reads back from a Bundle holding what this wrote.
    fun saveStates(outState: Bundle) {
        swipeViewBindHelper.saveStates(outState)
    }

    fun restoreStates(inState: Bundle) {
        swipeViewBindHelper.restoreStates(inState)
    }

    class ViewHolder(itemView: View, val notificationListener: NotificationListener) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Read once from the row view and used to look up drawables and colors in bind.
         */
        val context: Context = itemView.context

        internal fun bind(notificationItem: NotificationItem, position: Int) {
            // An unread item sets the icon to selected.
            itemView.notificationIcon.isSelected = !notificationItem.isRead
            itemView.notificationTitleTextView.text = notificationItem.title
            itemView.notificationDateTextView.text = notificationItem.scheduleAtFormatted

            // Values 2 and 3 share the alert drawable; null or any other value leaves the
            // background untouched, so a recycled row keeps the previous item's icon.
            when (notificationItem.campaignTypeId?.toInt()) {
                1 -> {
                    itemView.notificationIcon.background = getDrawable(
                        R.drawable.drawable_notification_promotion,
                        context
                    )
                }
                2 -> {
                    itemView.notificationIcon.background = getDrawable(
                        R.drawable.drawable_notification_alert,
                        context
                    )
                }
                3 -> {
                    itemView.notificationIcon.background = getDrawable(
                        R.drawable.drawable_notification_alert,
                        context
                    )
                }
            }

            // Both branches set a color, so every bind overwrites a recycled row's background.
            when (notificationItem.isRead) {
                false -> {
                    itemView.setBackgroundColor(
                        getColor(
                            R.color.notification_unread_background_color,
                            context
                        )
                    )
                }
                true -> {
                    itemView.setBackgroundColor(
                        getColor(
                            R.color.ia_transparent_button_bg_color,
                            context
                        )
                    )
                }
            }

            // Each bind replaces the listener; it captures this bind's position, so opening
            // reports the index from the last bind.
            itemView.notificationItemSwipeRevealLayout.setSwipeListener(object: SwipeRevealLayout.SwipeListener {
                override fun onOpened(view: SwipeRevealLayout) {
                    notificationListener.deleteNotification(position)
                }

                override fun onClosed(view: SwipeRevealLayout) {

                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {

                }

            })
        }
    }

    interface NotificationListener {
        fun clickNotification(index: Int)
        fun deleteNotification(index: Int)
    }
}
