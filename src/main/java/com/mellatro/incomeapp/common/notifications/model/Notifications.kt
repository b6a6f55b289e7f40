/*
 * Wraps a mutable list of NotificationItem objects, empty when created.
 */
package com.mellatro.incomeapp.common.notifications.model

class Notifications {
    internal val notifications: ArrayList<NotificationItem> = ArrayList()
}
