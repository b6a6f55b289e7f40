/*
 * Pairs an activity type with its points as text and an Int image value; being a data class gives
 * value equality, and Serializable allows Java serialization.
 */
package com.mellatro.incomeapp.oh.home.model

import com.mellatro.incomeapp.oh.OHActivityType

import java.io.Serializable

data class OHActivitiesBreakdownPoint(internal val activityType: OHActivityType,
                                      internal var activityPoint: String,
                                      internal val activityImage: Int) : Serializable
