/*
 * Fetches the BBM configuration and saves its notification opt-out flag as a LocalMobileConfig
 * row, inserting the row when none with that name exists and updating it otherwise. callAPIs
 * stores the database and its DAO in fields before the request, so the response callback writes
 * through the database passed to the latest call. success runs after every response, even a null
 * one, while error runs only for a non-null message.
 */
package com.mellatro.incomeapp.ot.bbm

import android.content.Context

import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalMobileConfig
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestConfiguration

class BBMConfigurationAPICall {

    private var mobileConfigDao: LocalMobileConfigDao? = null
    private var database: IncomeInsuranceDatabase? = null

    internal fun callAPIs(success: () -> Unit, error: (String) -> Unit, context: Context, database: IncomeInsuranceDatabase?) {
        this.database = database
        // With a null database the DAO stays null, every safe call below is skipped and success
        // still runs.
        mobileConfigDao = database?.localMobileConfigsDAO()

        val controller = OTBBMAPIRequestConfiguration()

        controller.get(
            handleResponse =  { data ->
                if (data != null) {
                    // The found row's id is reused in the update so that row is overwritten rather
                    // than a second one added.
                    var localMobileConfig: LocalMobileConfig? = mobileConfigDao?.getMobileConfigsByName(
                        MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT
                    )

                    if (localMobileConfig == null) {
                        mobileConfigDao?.insertMobileConfig(
                            mapBBMConfigToMobileConfigDao(0, MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT, data.data.bbmNotificationIsOptOut.toString())
                        )
                    } else {
                        mobileConfigDao?.updateMobileConfig(
                            mapBBMConfigToMobileConfigDao(localMobileConfig.id, MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT, data.data.bbmNotificationIsOptOut.toString()))
                    }
                }

                success()
            },
            showError = { message ->
                message?.let { error(it) }
            },
            context = context
        )
    }

    /**
     * Tags the row with source "BBMConfig" and leaves the last two fields blank.
     */
    private fun mapBBMConfigToMobileConfigDao(id: Int, name: String, value: String): LocalMobileConfig {
        return LocalMobileConfig(id, name, value, "BBMConfig", "", "")
    }
}
