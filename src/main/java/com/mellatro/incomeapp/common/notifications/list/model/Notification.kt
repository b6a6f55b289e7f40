/*
 * Holds one notification's id, title, creation date text and seen flag.
 */
package com.mellatro.incomeapp.common.notifications.list.model

data class Notification(
     val id: Int,
     val title: String,
     val createdDate: String,
     val isSeen: Boolean
 )
