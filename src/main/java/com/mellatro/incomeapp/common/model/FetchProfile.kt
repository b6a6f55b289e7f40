/*
 * Holds a fetched user profile as strings, hasAvatar included, with every field defaulting to
 * empty.
 */
package com.mellatro.incomeapp.common.model

data class FetchProfile(
        var GUID: String = "",
        var avatarGUID: String = "",
        var avatarUpdatedOn: String = "",
        var displayName: String = "",
        var email: String = "",
        var hasAvatar: String = "",
        var name: String = ""
)
