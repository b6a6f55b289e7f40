/*
 * Refreshes the local database from two server calls in sequence: mobile configuration first, then
 * branches. callAPIs must run first, because it stores the database and its two DAOs in fields
 * that every later write reads through safe calls. The configs step uses a date comparison to
 * decide whether to replace the stored configs. It flattens URL entries and the BBM and OH
 * settings into one row type. The branches step replaces the whole branch table whenever the
 * server sends any branches, and each step reports success after handling a response, even a null
 * one.
 */
package com.mellatro.incomeapp.ia.other

import android.content.Context
import com.mellatro.incomeapp.ia.branches.model.Branch
import com.mellatro.incomeapp.ia.home.model.MobileConfig
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalBranch
import com.mellatro.incomeapp.local_storage.LocalBranchDao
import com.mellatro.incomeapp.local_storage.LocalMobileConfig
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import java.util.Date

class DashboardAPICalls {

    /**
     * These stay null until callAPIs assigns them. While they are null, every DAO call below is
     * skipped by the safe call, yet the flow still reports success.
     */
    private var database : IncomeInsuranceDatabase? = null
    private var mobileConfigsDao : LocalMobileConfigDao? = null
    private var branchDao : LocalBranchDao? = null

    internal fun callAPIs(success: () -> Unit, error: (errorMessage : String) -> Unit, context: Context, database : IncomeInsuranceDatabase?) {
        this.database = database
        this.mobileConfigsDao = database?.localMobileConfigsDAO()
        this.branchDao = database?.localBranchDAO()
        // Branches are requested only from inside the configs success callback, so they never run
        // after a configs error. The outer success fires only after both calls have handled a
        // response.
        callMobileConfigsAPI(success = {
            callBranchesAPI({
                success()
            }, error = { errorMessage ->
                error(errorMessage)
            }, context = context)
        }, error = { errorMessage ->
            error(errorMessage)
        }, context = context)
    }

    private fun callMobileConfigsAPI(success: () -> Unit, error: (String) -> Unit, context: Context) {
        // API Calls for mobile config
        IAAPIRequest().getMobileConfigs(handleResponse = { data ->
            if (data != null) {
                // delete all previous data if bbmHasDeletedMobileConfigs is false
                val preferencesManager = PreferencesManager(context)
                // One-time wipe: the first response handled while this preference reads false
                // clears every stored config and sets the flag, so later runs skip this block.
                if(preferencesManager.getBbmHasDeletedMobileConfigs() == false) {
                    mobileConfigsDao?.deleteAllMobileConfigs()
                    preferencesManager.setBbmHasDeletedMobileConfigs(true)
                }

                // Every space in the stored timestamp becomes 'T' before the comparison. A null or
                // empty value means nothing is stored yet, which leaves the update flag true and
                // inserts without a wipe.
                var mobileConfigsLastUpdate =
                    mobileConfigsDao?.getMobileConfigsLastUpdate()?.replace(' ', 'T')
                var shouldUpdateMobileConfigs: Boolean? = true
                if(!mobileConfigsLastUpdate.isNullOrEmpty())
                {
                    val compTwoDatesResult = DateUtil.compareTwoDatesAPIAndLocalStorage(
                        data.getData().getLastUpdatedOn(),
                        mobileConfigsLastUpdate
                    )
                    // Only a comparison result of 3 clears the table and lets new rows in. Any
                    // other result keeps the stored configs and skips every insert below.
                    if (compTwoDatesResult == 3) {
                        shouldUpdateMobileConfigs = true

                        // delete all
                        mobileConfigsDao?.deleteAllMobileConfigs()
                    } else {
                        shouldUpdateMobileConfigs = false
                    }
                }

                if (shouldUpdateMobileConfigs == true) {
                    // Each URL entry becomes one row tagged "URL" and stamped with the API's
                    // lastUpdatedOn, reformatted to the local-storage format, rather than the
                    // device clock.
                    for (config in data.getData().getUrls()) {
                        mobileConfigsDao?.insertMobileConfig(
                            mapToMobileConfigDao(
                                config,
                                DateUtil.reformatAPIDateStringToLocalStorage(
                                    data.getData().getLastUpdatedOn(),
                                    DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                                )
                            )
                        )
                    }

                    // insert OT/BBMConfig details
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS(),
                            data.getData().getBbmConfiguration().getDefaultTripDurationInHours(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    // Each setting is keyed by a MobileConfigsConstants name. The getter's return
                    // type picks the mapping overload: Int gives a "BBMConfig" row and String
                    // gives an "OHConfig" row.
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOT_BBM_MAX_ADVANCED_DAYS_TO_BOOK(),
                            data.getData().getBbmConfiguration().getMaxAdvancedDaysToBook(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOT_BBM_MAX_DURATION_ALLOWED_TO_BOOK(),
                            data.getData().getBbmConfiguration().getMaxDurationAllowedToBook(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOT_BBM_MIN_BOOKING_DURATION_IN_HOURS(),
                            data.getData().getBbmConfiguration().getMinBookingDurationInHours(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOT_BBM_GRACE_PERIOD_IN_MINUTES(),
                            data.getData().getBbmConfiguration().getGracePeriodInMinutes(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    // Sunset Phase 2b date and 2c date
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOH_SUNSET_PHASE_2B_DATE_TIME(),
                            data.getData().getOhConfiguration().getOhSunsetPhase2BDateTime(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                    // Seven fixed-name rows are added per update on top of the URL rows, so with 4
                    // URL entries one update writes 11 rows.
                    mobileConfigsDao?.insertMobileConfig(
                        mapBBMConfigToMobileConfigDao(
                            MobileConfigsConstants().getOH_SUNSET_PHASE_2C_DATE_TIME(),
                            data.getData().getOhConfiguration().getOhSunsetPhase2CDateTime(),
                            DateUtil.reformatAPIDateStringToLocalStorage(
                                data.getData().getLastUpdatedOn(),
                                DateUtil.getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE()
                            )
                        )
                    )
                }
            }
            success()
        }, showError = { errorMessage ->
            if (errorMessage != null) {
                // A null errorMessage is dropped here, so in that case neither success nor error
                // reaches the caller.
                error(errorMessage)
            }
        }, context = context)
    }

    /**
     * The row is filled with 0, the config's name and URL, the fixed type "URL", the given
     * timestamp and the config's mode.
     */
    private fun mapToMobileConfigDao(mobileConfigData: MobileConfig, lastUpdatedOn: String): LocalMobileConfig {
        return LocalMobileConfig(
            0,
            mobileConfigData.getName(),
            mobileConfigData.getURL(),
            "URL",
            lastUpdatedOn,
            mobileConfigData.getMode()
        )
    }

    /**
     * Int overload: the number is stored as its decimal text, so 24 becomes "24", with type
     * "BBMConfig" and an empty mode.
     */
    private fun mapBBMConfigToMobileConfigDao(
        name: String,
        value: Int,
        lastUpdatedOn: String
    ): LocalMobileConfig {
        return LocalMobileConfig(
            0,
            name,
            value.toString(),
            "BBMConfig",
            lastUpdatedOn,
            ""
        )
    }

    /**
     * String overload: the value is stored unchanged with type "OHConfig" and an empty mode. Both
     * overloads share one name, so the argument's static type alone selects the tag.
     */
    private fun mapBBMConfigToMobileConfigDao(
        name: String,
        value: String,
        lastUpdatedOn: String
    ): LocalMobileConfig {
        return LocalMobileConfig(
            0,
            name,
            value,
            "OHConfig",
            lastUpdatedOn,
            ""
        )
    }

    /**
     * This is internal, so it can be called on its own, but it writes through branchDao, which
     * only callAPIs assigns; before that, nothing is stored and success still fires.
     */
    internal fun callBranchesAPI(success: () -> Unit, error: (String) -> Unit, context: Context) {
        // API Calls for local branches

        IAAPIRequest().getBranches(handleResponse = { data ->
            if (data != null) {
                // A null or empty branch list keeps the existing table. Otherwise,
                // delete-then-insert replaces every stored branch with the server's list, so any
                // branch missing from the response is removed.
                if(!data.getData().getBranches().isNullOrEmpty()) {

                    // delete all branches first
                    branchDao?.deleteAllBranches()

                    // re-add all new branches
                    for (branch in data.getData().getBranches()) {
                        branchDao?.insertBranch(
                            mapToBranchDao(
                                branch
                            )
                        )
                    }
                }
            }
            success()
        }, showError = { errorMessage ->
            if (errorMessage != null) {
                // As in the configs call, a null message reaches neither callback.
                error(errorMessage)
            }
        }, context = context)
    }

    /**
     * Unlike config rows, each branch row is stamped with the device's current time at mapping
     * rather than a server date. Two fields are filled with empty text, and the first is 0.
     */
    private fun mapToBranchDao(branchData: Branch): LocalBranch {
        return LocalBranch(
            0,
            branchData.getName(),
            branchData.getAddress(),
            branchData.getPostalcode(),
            branchData.getLatitude(),
            branchData.getLongitude(),
            "",
            branchData.getOperatingHours(),
            branchData.getPeakHours(),
            branchData.getNote(),
            "",
            DateUtil.reformatDateToStringForLocalStorage(Date())
        )
    }
}
