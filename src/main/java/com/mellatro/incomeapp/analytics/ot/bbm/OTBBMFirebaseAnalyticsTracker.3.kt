package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * Sends one analytics event per user action on the BBM My Account and Wallet screens. Each method
 * builds a new OTBBMFirebaseAnalyticsBundle, so no event parameters carry over from one call to
 * the next.
 */
class OTBBMFirebaseAnalyticsTracker(private var context: Context?) {

    // Variables
    private val PARAM_CURRENT_SECTION: String
    private val PARAM_NAVIGATED_SECTION: String
    private val PARAM_ELEMENT_NAME: String
    private val PARAM_TAP_TEXT: String
    private val PARAM_PROMO_CODE: String
    private val PARAM_PLAN_KIND: String
    private val PARAM_ACTIVITY_NAME: String
    private val PARAM_INPUT_FIELD_TEXT: String
    private val PARAM_PROMO_NAME: String
    /**
     * Nullable, so every method reads it with ?. and userType becomes null whenever preferences is
     * null.
     */
    private var preferences: PreferencesManager?

    //region MY ACCOUNT
    internal fun trackClickBBMMyAccountNotification() {
        // My Account events use the "Orange Travel BBM-..." categories and screen name. The Wallet
        // events below use "Orange Travel-..." without BBM.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Core"
        analyticsBundle.eventAction = "Navigation"
        analyticsBundle.eventLabel = "Type=My Account-Notifications"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        // Notifications, profile edit, menu taps and card edit/delete all send the hours-trip
        // string as the plan kind. Add Profile and Add Card send the not-selected string instead.
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountProfileEdit() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Edit"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Edit")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountTapMenu(tapText: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Tap"
        // tapText is passed as a format argument, not as the format, so a "%" in it is copied
        // through as is. For tapText "Help" the label is "Type=My Account-Help", and the same raw
        // text goes into PARAM_TAP_TEXT.
        analyticsBundle.eventLabel = String.format("Type=My Account-%s", tapText)
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountCardEdit() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Card Number-Edit}"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Card Number")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Edit")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountCardDelete() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=My Account-Card Number-Delete"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Card Number")
        // Delete is reported under PARAM_ACTIVITY_NAME, not PARAM_TAP_TEXT as the Edit events are.
        analyticsBundle.putString(PARAM_ACTIVITY_NAME, "Delete")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountEnableNotification(enable: Boolean) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Toggle"
        // %s formats the Boolean as "true" or "false". Turning the switch on gives "Type=My
        // Account-BBM Availability Alerts-true".
        analyticsBundle.eventLabel = String.format("Type=My Account-BBM Availability Alerts-%s", enable)
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Switch")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountAddProfile() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Add Profile"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Add Profile")
        // This event and the Add Card event below send the not-selected plan-kind string, unlike
        // the other My Account events.
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountAddCard() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Card Number-Add A Card"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Button")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Add a Card")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }
    //endregion

    //region MY WALLET
    internal fun trackClickBBMMyWalletBack() {
        // Every Wallet event with no planKind argument sends the not-selected string as the plan
        // kind.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Back"
        analyticsBundle.eventLabel = "Type=Wallet-My Account"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "My Account")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletNotification() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Navigation"
        analyticsBundle.eventLabel = "Type=Wallet-Notifications"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletEnterPromoCode() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Input"
        // Logs the tap on the promo input field itself. The entered code is only sent by
        // trackClickBBMMyWalletApplyPromoCode.
        analyticsBundle.eventLabel = "Type=Wallet-Have A Promo Code?-Enter It Here"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
        analyticsBundle.putString(PARAM_INPUT_FIELD_TEXT, "Enter it here")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletApplyPromoCode(promoCode: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=Wallet-Have A Promo Code?-Apply"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Apply")
        // The promo code is sent exactly as the caller passes it. No trimming or case change
        // happens here.
        analyticsBundle.putString(PARAM_PROMO_CODE, promoCode)
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletTabSelected(tabSelected: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        // Label and PARAM_TAP_TEXT both carry tabSelected. For "Expired" the label is
        // "Type=Wallet-Expired".
        analyticsBundle.eventLabel = String.format("Type=Wallet-%s", tabSelected)
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.putString(PARAM_TAP_TEXT, tabSelected)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    /**
     * The caller supplies the plan kind for this event, so it reflects the promo's own plan rather
     * than a fixed string.
     */
    internal fun trackClickBBMMyWalletUseNow(promoName: String, planKind: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-Wallet-Use Now"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Use Now")
        analyticsBundle.putString(PARAM_PROMO_NAME, promoName)
        analyticsBundle.putString(PARAM_PLAN_KIND, planKind)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    /**
     * Same parameters as trackClickBBMMyWalletUseNow. Only the action ("Tap") and the label and
     * tap text ("Promo Selected") differ.
     */
    internal fun trackClickBBMMyWalletSelected(promoName: String, planKind: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=Wallet-Promo Selected"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Promo Selected")
        analyticsBundle.putString(PARAM_PROMO_NAME, promoName)
        analyticsBundle.putString(PARAM_PLAN_KIND, planKind)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    /**
     * The category argument is sent as PARAM_PLAN_KIND. Current section is the details screen and
     * navigated section is "Wallet".
     */
    internal fun trackClickBBMMyWalletDetailBack(category: String) {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Back"
        analyticsBundle.eventLabel = "Type=Wallet: Promo Details-Wallet"
        analyticsBundle.screenName = "Orange Travel - Wallet: Promo Details"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet: Promo Details")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, category)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

}
