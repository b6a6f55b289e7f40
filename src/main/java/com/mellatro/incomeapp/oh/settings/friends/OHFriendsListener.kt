/*
 * Callback the friend pages use to hand error display and login redirects to their host.
 */
package com.mellatro.incomeapp.oh.settings.friends

interface OHFriendsListener {
    fun showErrorFriends(errorMessage: String?)
    fun goToLoginActivityFriends(errorMessage: String?, isMultipleDevicesLogin: Boolean)
}
