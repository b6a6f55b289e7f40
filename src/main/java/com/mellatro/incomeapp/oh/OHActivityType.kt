/*
 * Lists the kinds of points entry, each pairing a display string resource with a string resource
 * for the API value; both are resource IDs to resolve through a Context.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.R

enum class OHActivityType(val title: Int,
                          val apiRequestValue: Int) {

    STEPS(R.string.oh_points_steps_text, R.string.oh_points_steps_api_text),
    SLEEP(R.string.oh_points_sleep_text, R.string.oh_points_sleep_api_text),
    HEALTHY_MEALS(R.string.oh_points_healthy_meals_text, R.string.oh_points_healthy_meals_api_text),
    ACTIVITIES(R.string.oh_points_activities_text, R.string.oh_points_activities_api_text),
    /**
     * Shares the sleep API string with SLEEP, as ACTIVITY shares the activities one with
     * ACTIVITIES, so an API value does not map back to a single kind.
     */
    SLEEP_HOURS(R.string.oh_points_sleep_hours_text, R.string.oh_points_sleep_api_text),
    ACTIVITY(R.string.oh_points_activity_text, R.string.oh_points_activities_api_text),
    CHALLENGE(R.string.oh_points_challenge_text, R.string.oh_points_challenge_api_text),
    BONUS(R.string.oh_points_bonus_text, R.string.oh_points_bonus_api_text),
    REDEMPTION(R.string.oh_points_redemption_text, R.string.oh_points_redemption_api_text),
    EXPIRED(R.string.oh_points_expired_text, R.string.oh_points_expired_api_text)
}
