/*
 * Fetches dashboard data with a GET request, repairs the text encoding of the response and parses
 * it with Gson. Errors go to showError.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import android.content.Context

import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OTBBMAPIRequestDashboard {

    internal fun dashboard(
        handleResponse: (OTBBMDashboardResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context
    ) {

        // For example, "é" sent as UTF-8 bytes C3 A9 but read as ISO-8859-1 appears as "Ã©".
        // Re-encoding gives back C3 A9, which decodes to "é".
        val volleyHelper = IncomeVolleyRequest("https://api.travelapp.example/OT/v2/dashboard",
            hideLoading = true,
            cache = false,
            context = context,
            {
                // Re-decode the response text, read as ISO-8859-1, as UTF-8
                handleResponse(
                    Gson().fromJson(String(it.toString().toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8), OTBBMDashboardResponseData::class.java))
            }, { message, _ ->
                showError(message.orEmpty())
            })
        volleyHelper.submitGetRequest()
    }
}
