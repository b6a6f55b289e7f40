package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * Builds trip-details tap events and sends them all under one event name, while the ecommerce
 * methods log standard purchase and refund events directly. A send before firebaseAnalytics is set
 * throws a NullPointerException.
 */
class OTBBMFirebaseAnalyticsTracker {
  /**
   * The single event name shared by every trip-details event. Events are told apart only by the
   * category, action and label inside the bundle.
   */
  private val EVENT_HM_PUSH: String

  /* ---------- Trip Details Params ---------- */
  private val PARAM_CURRENT_SECTION: String
  private val PARAM_NAVIGATED_SECTION: String
  private val PARAM_TAP_TEXT: String
  private val PARAM_COVER_TYPE: String
  private val PARAM_TRAVEL_DESTINATION: String
  private val PARAM_TRIP_STATUS: String
  private val PARAM_TRAVEL_DURATION_BBM: String
  private val PARAM_POLICY_NO: String
  private val PARAM_PLAN_KIND: String
  private val PARAM_ACTIVITY_NAME: String
  private val PARAM_ELEMENT_NAME: String
  /**
   * Must be assigned before any track call, otherwise UninitializedPropertyAccessException is
   * thrown when the bundle is built.
   */
  private lateinit var context: Context
  private var firebaseAnalytics: FirebaseAnalytics? = null
  /**
   * When this is null, setUserType receives null instead of a flag.
   */
  private var preferences: PreferencesManager? = null

  /* ========== Trip Details Notifications ========== */

  internal fun trackClickBBMTripDetailNotification(trip: LocalTravelMyTrips, coverType: String) {
    val duration = getTravelDuration(trip)

    // A fresh bundle per call, so parameters from one event never carry over to the next.
    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Core")
    analyticsBundle.setEventAction("Navigation")
    analyticsBundle.setEventLabel("Type=Trip Details-Notifications")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    // BBM trips report the localized long name from resources instead of the trip's own
    // destinationName.
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    // A null tripState puts a null status. Only the first character is upper-cased, so "active"
    // becomes "Active".
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    // Fixed value, whatever the trip's actual plan.
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Save A Copy To Yourself ========== */

  internal fun trackClickBBMTripDetailSaveACopy(trip: LocalTravelMyTrips, coverType: String) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("LinkTap")
    analyticsBundle.setEventLabel("Link=Inbound-Trip Details-Save A Copy To Yourself")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")

    analyticsBundle.putString(PARAM_TAP_TEXT, "Save a copy to yourself")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details CTA ========== */

  internal fun trackClickBBMTripDetailCTA(
      trip: LocalTravelMyTrips,
      coverType: String,
      tapText: String
  ) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    // tapText is embedded verbatim in the label and also sent separately as the tap text
    // parameter.
    analyticsBundle.setEventLabel("Type=Trip Details-$tapText")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Extend Trip ========== */

  internal fun trackClickBBMTripDetailExtend(trip: LocalTravelMyTrips) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    analyticsBundle.setEventLabel("Type=Trip Details-Extend Trip")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, "Extend Trip")
    // Unlike the other trip-details events, cover type comes from trip.planName and the
    // destination never gets the BBM long-name substitution.
    analyticsBundle.putString(PARAM_COVER_TYPE, trip.planName)
    analyticsBundle.putString(PARAM_TRAVEL_DESTINATION, trip.destinationName)
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Info ========== */

  internal fun trackClickBBMTripDetailInfoDeduction(trip: LocalTravelMyTrips, coverType: String) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    analyticsBundle.setEventLabel("Type=Trip Details-Info")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )

    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    // Trip Details specific params:
    analyticsBundle.putString(PARAM_ACTIVITY_NAME, "Info")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Make A Claim ========== */

  internal fun trackClickBBMTripDetailMakeAClaim(trip: LocalTravelMyTrips, coverType: String) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("LinkTap")
    analyticsBundle.setEventLabel("Link=Inbound-Trip Details-Make A Claim")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, "Make a Claim")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Cancel Trip ========== */

  internal fun trackClickBBMTripDetailCancelTrip(
      trip: LocalTravelMyTrips,
      tapText: String,
      coverType: String
  ) {
    // Argument order is tapText then coverType, the reverse of trackClickBBMTripDetailCTA. Both
    // are String, so swapped arguments still compile.
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Core")
    analyticsBundle.setEventAction("Pop Up")
    // tapText is passed as the format argument, so a '%' inside it is inserted literally rather
    // than parsed.
    analyticsBundle.setEventLabel(String.format("Type=Trip Details-Cancel Policy-%s", tapText))
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_ELEMENT_NAME, "Popup")
    analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /*
   * Ecommerce Events
   */

  fun sendEcommerceGuide(dimension58: String?, productPrice: Double, transactionId: String?) {
    // A single item with quantity 1, so the item price and transaction value are the same number.
    // For example, productPrice 12.5 gives price 12.5 and value 12.5 SGD.
    val item = Bundle()
    item.putString(FirebaseAnalytics.Param.ITEM_ID, "GBM")
    item.putString(FirebaseAnalytics.Param.ITEM_NAME, "Travel Insurance - BBM")
    item.putString("dimension58", dimension58)
    item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Insurance - BBM")
    item.putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
    item.putString("currency", "SGD")
    item.putLong("quantity", 1)

    val items = ArrayList<Bundle>()
    items.add(item)

    val transactionParams = Bundle()
    transactionParams.putParcelableArrayList("items", items)
    transactionParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
    transactionParams.putDouble(FirebaseAnalytics.Param.VALUE, productPrice)
    transactionParams.putString("currency", "SGD")
    transactionParams.putString("affiliation", "App")
    // Tax and shipping are always reported as zero, so value is the full price.
    transactionParams.putDouble(FirebaseAnalytics.Param.TAX, 0.0)
    transactionParams.putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0)
    transactionParams.putString("asset_type", "Orange Travel BBM")
    // Sent directly, not through sendAnalytics, so collection is not re-enabled here and no user
    // type is attached.
    firebaseAnalytics!!.logEvent("ecommerce_purchase", transactionParams)
  }

  /**
   * The refund item carries only the same "GBM" id and quantity 1. The refunded value comes from
   * the caller and is not derived from any price.
   */
  fun sendEcommerceGuideRefund(value: Double, transactionId: String?) {
    val params = Bundle()
    params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
    params.putDouble(FirebaseAnalytics.Param.VALUE, value)

    val item = Bundle()
    item.putString(FirebaseAnalytics.Param.ITEM_ID, "GBM")
    item.putLong("quantity", 1L)

    val items = ArrayList<Bundle>()
    items.add(item)

    params.putParcelableArrayList("items", items)

    firebaseAnalytics!!.logEvent("purchase_refund", params)
  }

  private fun sendAnalytics(params: OTBBMFirebaseAnalyticsBundle) {
    // Collection is re-enabled before every trip-details event, so a disable elsewhere lasts only
    // until the next tracked tap. The ecommerce methods do not do this.
    firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
    firebaseAnalytics!!.logEvent(EVENT_HM_PUSH, params.params)
  }
}
