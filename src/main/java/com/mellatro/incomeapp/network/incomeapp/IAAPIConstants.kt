/*
 * Builds each endpoint URL at compile time by joining the base host, the IA segment, the v2
 * segment and a path.
 */
package com.mellatro.incomeapp.network.incomeapp

private const val BASE = "https://api.mobile-backend.example/"
private const val IA = BASE + "IA/"
private const val V2 = IA + "v2/"

object IAAPIConstants {
    const val QUESTIONS = V2 + "questions"
    const val PROMOTIONS = V2 + "promotions"
    const val BLOGS_MOST_RECENT = V2 + "most_recent_blogs"
    const val BLOG_BY_CATEGORY = V2 + "blog_by_category"

    const val REGISTER_USER_PROFILE = V2 + "register_user_profile"
    const val REGISTER_TOKEN = V2 + "register_token"

    const val MOBILE_CONFIGS = V2 + "mobile_configs"

    const val NOTIFICATION_LIST = V2 + "notification_list"
    const val NOTIFICATION_MARK_AS_FETCHED = V2 + "mark_notification_fetched"

    const val CUSTOMER_TYPE = V2 + "customer_type"

    private const val GEOFENCING = "geofence/"
    /**
     * Spells out IA/v2/ literally instead of using V2, so a change to V2 does not move the
     * geofence URLs.
     */
    const val GEOFENCING_TRIGGER = BASE + "IA/v2/" + GEOFENCING + "trigger"

    const val BRANCHES = V2 + "branch"

    /**
     * String.format fills the %d placeholder. For example, checksum 42 gives
     * geofence/list?checksum=42.
     */
    const val GEOFENCING_LOCATIONS = BASE + "IA/v2/" + GEOFENCING + "list?checksum=%d"
}
