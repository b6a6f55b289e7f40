/*
 * Models one notification as mutable Serializable fields, so the whole object can ride along as an
 * Intent extra. handleRedirectionIntent picks the target screen: a null or blank URL opens the
 * detail activity carrying this item, and any other URL opens the web view. getSubTypeEnum parses
 * subTypeId as an integer and looks it up in one of two enum maps, chosen by appId.
 * formatScheduleAt fills scheduleAtFormatted from scheduleAt. Both methods read the raw fields, so
 * they must run after those fields are set.
 */
package com.mellatro.incomeapp.common.notifications.model

import android.content.Context
import android.content.Intent
import com.mellatro.incomeapp.common.misc.WebViewActivity
import com.mellatro.incomeapp.common.notifications.OHNotificationSubTypeEnum
import com.mellatro.incomeapp.common.notifications.OTNotificationSubTypeEnum
import com.mellatro.incomeapp.common.notifications.detail.NotificationDetailActivity
import com.mellatro.incomeapp.util.DateUtil
import java.io.Serializable

class NotificationItem : Serializable {
    internal var id: Int = 0
    internal var campaignId: Long? = 0
    internal var scheduleAt: String? = ""
    internal var campaignTypeId: String? = ""
    internal var title: String? = ""
    internal var URL: String? = ""
    internal var description: String? = ""
    internal var appId: String? = ""
    internal var target: String? = ""
    internal var subTypeId: String? = ""
    internal var isRead: Boolean = false
    internal var scheduleAtFormatted: String = ""
    internal var subTypeOH: OHNotificationSubTypeEnum? = null
    internal var subTypeOT: OTNotificationSubTypeEnum? = null

    internal fun handleRedirectionIntent(context: Context): Intent {
        val intent: Intent
        // isNullOrBlank treats null, empty and whitespace-only URLs alike, so a URL of "  " still
        // leads to the detail screen.
        if (URL.isNullOrBlank()) {
            intent = Intent(context, NotificationDetailActivity::class.java)
            // putExtra accepts this item because the class is Serializable, and its enum fields
            // are Serializable too.
            intent.putExtra("notification_item", this)
        } else {
            intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("WebViewURL", URL)
        }
        return intent
    }

    companion object {
        /**
         * Built once with the companion; associateBy keeps the last enum constant if two share the
         * same value.
         */
        private val OHMap: Map<Int, OHNotificationSubTypeEnum> =
            OHNotificationSubTypeEnum.values().associateBy { it.value }
        /**
         * Returns null for any value with no matching constant.
         */
        internal fun OHfindNotificationSubTypeEnumByValue(value: Int): OHNotificationSubTypeEnum? = OHMap[value]
        private val OTMap: Map<Int, OTNotificationSubTypeEnum> =
            OTNotificationSubTypeEnum.values().associateBy { it.value }
        internal fun OTfindNotificationSubTypeEnumByValue(value: Int): OTNotificationSubTypeEnum? = OTMap[value]
    }

    internal fun formatScheduleAt() {
        // scheduleAt!! throws if scheduleAt is null, so call this only after scheduleAt has been
        // set.
        scheduleAtFormatted = DateUtil.reformatDateStringToString(
            scheduleAt!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE,
            DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE,
            "E, dd MMM yyyy HH:mm"
        )
    }

    // Callers read the loader below as a property.
    @get:JvmName("loadSubTypeEnum") internal val subTypeEnum: Unit get() = getSubTypeEnum()

    // Resolves subTypeId into the sub-type enum of the app the notification belongs to
    internal fun getSubTypeEnum() {
        // Both enum fields stay untouched when subTypeId is null or blank, or when appId matches
        // neither app name.
        if (!subTypeId.isNullOrBlank()) {
            if (appId.equals(
                    "OrangeHealth",
                    ignoreCase = true
                )
            ) {
                // A non-numeric subTypeId such as "abc" is swallowed and leaves subTypeOH as it
                // was, while a number with no match sets it to null.
                try {
                    subTypeOH =
                        OHfindNotificationSubTypeEnumByValue(
                            subTypeId!!.toInt()
                        )

                } catch (ignored: NumberFormatException) {
                }

            } else if (appId.equals("OrangeTravel", ignoreCase = true)) {
                try {

                    subTypeOT =
                        OTfindNotificationSubTypeEnumByValue(
                            subTypeId!!.toInt()
                        )

                } catch (ignored: NumberFormatException) {
                }

            }
        }
    }

    override fun toString(): String {
        return "id $id, campaignId $campaignId, scheduleAt $scheduleAt, campaignTypeId $campaignTypeId, title $title, URL $URL, description $description, appId $appId, target $target, subTypeId $subTypeId, isSeen $isRead, scheduleAt $scheduleAt, scheduleAtFormatted $scheduleAtFormatted"
    }

}
