/*
 * Wraps a notification list reply, with data defaulting to an empty Notifications object.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.common.notifications.model.Notifications
import com.mellatro.incomeapp.network.APIResponseData

class NotificationsAPIResponseData : APIResponseData() {
    var data: Notifications = Notifications()
}
