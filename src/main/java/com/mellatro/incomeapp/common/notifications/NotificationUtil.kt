/*
 * Declares an empty class with no members or behaviour.
 */
package com.mellatro.incomeapp.common.notifications

class NotificationUtil {

}
