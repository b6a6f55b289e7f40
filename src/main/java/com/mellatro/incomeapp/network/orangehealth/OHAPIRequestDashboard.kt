/*
 * Fetches OH dashboard, points, points breakdown and weekly breakdown data through
 * IncomeVolleyRequest, parses each JSON reply into its response type with Gson and passes it to
 * the caller's handleResponse. All four methods use the same error scheme: a 401 with no message
 * starts a token refresh whose success callback calls the same method again with the same
 * arguments, while any other failure goes straight to showError. The two booleans given to
 * showError tell the cases apart: (message, false, false) for a plain request error, (null, true,
 * false) for a failed refresh, and (message, true, true) when the refresh reports the user as
 * unauthenticated. The class keeps no state, so every retry relies on the parameters captured by
 * the callbacks.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OHAPIRequestDashboard {

    /**
     * Requests the dashboard and, on a 401, refreshes through OHAPIRequestRefreshTokenSingleton
     * instead of a new OHAPIRequestAuthentication. It also passes a LiveData flag, so a retry can
     * be started from outside the refresh callback, and viewLifecycleOwner limits how long that
     * flag is observed.
     */
    internal fun getOHDashboardData(handleResponse: (OHDashboardResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context,
                                                ohDashboardRequestData: OHDashboardRequestData, viewLifecycleOwner: LifecycleOwner) {
        IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/dashboard/",
            isObj = true,
            isGet = true,
            context,
            responseListener = { response: Any ->
                val gson = Gson()
                val ohDashboardResponseData: OHDashboardResponseData = gson.fromJson(response.toString(), OHDashboardResponseData::class.java)
                handleResponse(ohDashboardResponseData)
            },
            { errorMessage: String?, errorCode: Int? ->
                if(errorMessage == null && errorCode == 401) {
                    // The flag starts false, so the observer's first delivery, when the owner
                    // becomes active, does not retry; only a later change to true does.
                    val dialogIsOpen = MutableLiveData<Boolean>(false)
                    // The observer is bound to viewLifecycleOwner, so a true value set after that
                    // owner is destroyed starts no retry.
                    dialogIsOpen.observe(viewLifecycleOwner, Observer {
                        if(it == true) {
                            getOHDashboardData(handleResponse, showError, context, ohDashboardRequestData, viewLifecycleOwner)
                        }
                    })
                    // The success lambda repeats the whole call with identical arguments, so a
                    // repeated 401 goes through this same refresh path again.
                    OHAPIRequestRefreshTokenSingleton.refreshToken({
                        getOHDashboardData(handleResponse, showError , context, ohDashboardRequestData, viewLifecycleOwner)
                    }, error= { errorMessage, unauthenticate ->
                        if(unauthenticate) {
                            // The refresh reported the user as unauthenticated, so its message is
                            // forwarded with both flags set.
                            showError(errorMessage, true, true)
                        } else {
                            // The refresh failed for another reason, so its message is dropped and
                            // only the refresh flag is set.
                            showError(null, true, false)
                        }
                    },context, dialogIsOpen)
                } else {
                    // Any non-401 failure, or a 401 that carries a message, reaches the caller
                    // unchanged with both flags false; for example, message "timeout" with code
                    // null gives showError("timeout", false, false).
                    showError(errorMessage, false, false)
                }
            }).submitGetRequest()
    }
    /**
     * Follows the same flow as the dashboard call, but each 401 creates a new
     * OHAPIRequestAuthentication for the refresh and uses no LiveData flag.
     */
    internal fun getOHPoints(handleResponse: (OHPointsResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context,
                                 ohPointsRequestData: OHPointsRequestData) {
        IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/dashboard/points",
            isObj = true,
            isGet = true,
            context,
            { response: Any ->
                val gson = Gson()
                // Gson parses the text from response.toString(); an exception thrown by fromJson
                // is raised inside this listener and does not reach showError.
                val ohPointsResponseData: OHPointsResponseData = gson.fromJson(response.toString(), OHPointsResponseData::class.java)
                handleResponse(ohPointsResponseData)
            },
            { errorMessage: String?, errorCode: Int? ->
                if(errorMessage == null && errorCode == 401) {
                    OHAPIRequestAuthentication().refreshToken({
                        getOHPoints(handleResponse, showError , context,ohPointsRequestData)
                    }, error= { errorMessage, unauthenticate ->
                        if(unauthenticate) {
                            showError(errorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    },context)
                } else {
                    showError(errorMessage, false, false)
                }
            }).submitGetRequest()
    }
    /**
     * Sends CATEGORY, PAGE and SIZE through submitPostRequest as pairs, each built from the
     * field's name and value properties.
     */
    internal fun getOHPointsBreakdown(handleResponse: (OHPointsBreakdownResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context,
                                 ohPointsBreakdownRequestData: OHPointsBreakdownRequestData) {
        IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/dashboard/points_breakdown",
            isObj = true,
            isGet = true,
            context,
            { response: Any ->
                val gson = Gson()
                val ohPointsBreakdownResponseData: OHPointsBreakdownResponseData = gson.fromJson(response.toString(), OHPointsBreakdownResponseData::class.java)
                handleResponse(ohPointsBreakdownResponseData)
            },
            { errorMessage: String?, errorCode: Int? ->
                if(errorMessage == null && errorCode == 401) {
                    OHAPIRequestAuthentication().refreshToken({
                        getOHPointsBreakdown(handleResponse, showError , context,ohPointsBreakdownRequestData)
                    }, error= { errorMessage, unauthenticate ->
                        if(unauthenticate) {
                            showError(errorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    },context)
                } else {
                    showError(errorMessage, false, false)
                }
            }).submitPostRequest(ohPointsBreakdownRequestData.CATEGORY.name to ohPointsBreakdownRequestData.CATEGORY.value,
                ohPointsBreakdownRequestData.PAGE.name to ohPointsBreakdownRequestData.PAGE.value,
                ohPointsBreakdownRequestData.SIZE.name to ohPointsBreakdownRequestData.SIZE.value)
    }
    /**
     * Works like the points breakdown, but posts CATEGORY, START_DATE and END_DATE pairs; a 401
     * retry reuses the same request object, so the same dates are sent again.
     */
    internal fun getOHPointsWeeklyBreakdown(handleResponse: (OHPointsWeeklyBreakdownResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context,
                                      ohPointsWeeklyBreakdownRequestData: OHPointsWeeklyBreakdownRequestData) {
        IncomeVolleyRequest(
            "https://api.insurer.example/OH/v1/dashboard/weekly_breakdown",
            isObj = true,
            isGet = true,
            context,
            { response: Any ->
                val gson = Gson()
                val ohPointsWeeklyBreakdownResponseData: OHPointsWeeklyBreakdownResponseData = gson.fromJson(response.toString(), OHPointsWeeklyBreakdownResponseData::class.java)
                handleResponse(ohPointsWeeklyBreakdownResponseData)
            },
            { errorMessage: String?, errorCode: Int? ->
                if(errorMessage == null && errorCode == 401) {
                    OHAPIRequestAuthentication().refreshToken({
                        getOHPointsWeeklyBreakdown(handleResponse, showError , context,ohPointsWeeklyBreakdownRequestData)
                    }, error= { errorMessage, unauthenticate ->
                        if(unauthenticate) {
                            showError(errorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    },context)
                } else {
                    showError(errorMessage, false, false)
                }
            }).submitPostRequest(ohPointsWeeklyBreakdownRequestData.CATEGORY.name to ohPointsWeeklyBreakdownRequestData.CATEGORY.value,
            ohPointsWeeklyBreakdownRequestData.START_DATE.name to ohPointsWeeklyBreakdownRequestData.START_DATE.value,
            ohPointsWeeklyBreakdownRequestData.END_DATE.name to ohPointsWeeklyBreakdownRequestData.END_DATE.value
            )
    }

}
