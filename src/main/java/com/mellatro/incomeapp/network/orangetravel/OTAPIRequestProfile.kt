/*
 * Wraps calls to the OT profile service: fetching, saving and deleting profiles, looking up an
 * address, and loading a country list. Each method builds one IncomeVolleyRequest whose success
 * callback parses the reply text with Gson into that method's response type and passes it to
 * handleResponse. Its error callback forwards the message to showError, with a null message passed
 * as an empty string. Fetch, save and address lookup are sent as POST, delete as DELETE, and the
 * country list as GET. No state is kept between calls, so they are independent and can be made in
 * any order.
 */
package com.mellatro.incomeapp.network.orangetravel

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Stateless; each method creates its own request and Gson instance, so one instance can be reused
 * or a new one made per call.
 */
class OTAPIRequestProfile {

    /**
     * Posts the profile GUID list and delivers the parsed OTProfileFetchResponseData to
     * handleResponse; a Gson exception thrown while parsing is not caught inside this callback.
     */
    internal fun fetch(
        handleResponse: (OTProfileFetchResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        profileFetchRequestData: ProfileFetchRequestData,
    ) {
        val serviceUrl =
            "https://api.travelapp.example/OT/v2/profile/fetch"

        val request = IncomeVolleyRequest(
            serviceUrl,
            isAppLevelService = true,
            isSingpassLevelLevelService = false,
            baseContext = context,
            callback = { apiResponse ->
                val responseData = Gson().fromJson(
                    apiResponse.toString(),
                    OTProfileFetchResponseData::class.java
                )
                handleResponse(responseData)
            },
            errorCallback = { errorMsg, _ ->
                showError(errorMsg.orEmpty())
            },
            isMobileConfigService = false
        )

        // The body has a single key/value pair, built from the PROFILE_GUID_LIST field's name and
        // value.
        request.submitPostRequest(
            profileFetchRequestData.PROFILE_GUID_LIST.name to profileFetchRequestData.PROFILE_GUID_LIST.value,
        )
    }

    /**
     * Posts every profile field of profileSaveRequestData and delivers the parsed
     * OTProfileSaveResponseData; as in fetch, parsing has no try/catch of its own.
     */
    internal fun save(
        handleResponse: (OTProfileSaveResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        profileSaveRequestData: ProfileSaveRequestData
    ) {
        val serviceUrl =
            "https://api.travelapp.example/OT/v2/profile/save"

        val request = IncomeVolleyRequest(
            serviceUrl,
            isAppLevelService = true,
            isSingpassLevelLevelService = false,
            baseContext = context,
            callback = { apiResponse ->
                val responseData = Gson().fromJson(
                    apiResponse.toString(),
                    OTProfileSaveResponseData::class.java
                )
                handleResponse(responseData)
            },
            errorCallback = { errorMsg, _ ->
                showError(errorMsg.orEmpty())
            },

            isMobileConfigService = false
        )

        // Exactly the 26 pairs listed here are sent, in this order, each keyed by the field's
        // name; a field added to ProfileSaveRequestData is not sent until it is added to this
        // list.
        request.submitPostRequest(
            profileSaveRequestData.GUID.name to profileSaveRequestData.GUID.value,
            profileSaveRequestData.NRIC.name to profileSaveRequestData.NRIC.value,
            profileSaveRequestData.IS_PURCHASER.name to profileSaveRequestData.IS_PURCHASER.value,
            profileSaveRequestData.NAME.name to profileSaveRequestData.NAME.value,
            profileSaveRequestData.RESIDENT_TYPE.name to profileSaveRequestData.RESIDENT_TYPE.value,
            profileSaveRequestData.NATIONALITY.name to profileSaveRequestData.NATIONALITY.value,
            profileSaveRequestData.SINGAPORE_PR_NATIONALITY.name to profileSaveRequestData.SINGAPORE_PR_NATIONALITY.value,
            profileSaveRequestData.COUNTRY_OF_RESIDENCE.name to profileSaveRequestData.COUNTRY_OF_RESIDENCE.value,
            profileSaveRequestData.GENDER.name to profileSaveRequestData.GENDER.value,
            profileSaveRequestData.DOB.name to profileSaveRequestData.DOB.value,
            profileSaveRequestData.TRAVEL_DOC_NUMBER.name to profileSaveRequestData.TRAVEL_DOC_NUMBER.value,
            profileSaveRequestData.TRAVEL_DOC_EXPIRY_DATE.name to profileSaveRequestData.TRAVEL_DOC_EXPIRY_DATE.value,
            profileSaveRequestData.MOBILE_NUMBER.name to profileSaveRequestData.MOBILE_NUMBER.value,
            profileSaveRequestData.EMAIL.name to profileSaveRequestData.EMAIL.value,
            profileSaveRequestData.POSTAL_CODE.name to profileSaveRequestData.POSTAL_CODE.value,
            profileSaveRequestData.UNIT.name to profileSaveRequestData.UNIT.value,
            profileSaveRequestData.ADDRESS1.name to profileSaveRequestData.ADDRESS1.value,
            profileSaveRequestData.ADDRESS2.name to profileSaveRequestData.ADDRESS2.value,
            profileSaveRequestData.ADDRESS3.name to profileSaveRequestData.ADDRESS3.value,
            profileSaveRequestData.ADDRESS4.name to profileSaveRequestData.ADDRESS4.value,
            profileSaveRequestData.AGENT_CODE.name to profileSaveRequestData.AGENT_CODE.value,
            profileSaveRequestData.AGENT_EMAIL.name to profileSaveRequestData.AGENT_EMAIL.value,
            profileSaveRequestData.DEVICE_PLATFORM.name to profileSaveRequestData.DEVICE_PLATFORM.value,
            profileSaveRequestData.IS_BBM.name to profileSaveRequestData.IS_BBM.value,
            profileSaveRequestData.BBM_DECLARATION_IS_ACCEPTED.name to profileSaveRequestData.BBM_DECLARATION_IS_ACCEPTED.value,
            profileSaveRequestData.BBM_DECLARATION_ACCEPTED_ON.name to profileSaveRequestData.BBM_DECLARATION_ACCEPTED_ON.value,
        )
    }

    /**
     * Deletes the profile whose GUID is put into the URL path. The request is sent with no body,
     * and the parsed OTProfileDeleteResponseData goes to handleResponse.
     */
    internal fun delete(
        handleResponse: (OTProfileDeleteResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        guid: String?,
    ) {
        val serviceUrl =
            "https://api.travelapp.example/OT/v2/profile/delete/%s"


        // The guid replaces the %s, so "abc" gives a path ending in /delete/abc; String.format
        // writes a null guid as the text null.
        val formedUrl = String.format(serviceUrl, guid)

        // Unlike fetch and save, isMobileConfigService is not passed here, so the constructor's
        // default applies.
        val request = IncomeVolleyRequest(
            formedUrl,
            isAppLevelService = true,
            isSingpassLevelLevelService = false,
            baseContext = context,
            callback = { apiResponse ->
                val responseData = Gson().fromJson(
                    apiResponse.toString(),
                    OTProfileDeleteResponseData::class.java
                )
                handleResponse(responseData)
            },
            errorCallback = { errorMsg, _ ->
                showError(errorMsg.orEmpty())
            }
        )

        request.submitDeleteRequest()
    }

    /**
     * Posts a postal code and unit number and delivers the parsed OTProfileGetAddressResponseData;
     * isMobileConfigService is left at its default.
     */
    internal fun getAddress(
        handleResponse: (OTProfileGetAddressResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        profileGetAddressRequestData: ProfileGetAddressRequestData,
    ) {
        val serviceUrl =
            "https://api.travelapp.example/OT/v2/profile/get_address"

        val request = IncomeVolleyRequest(
            serviceUrl,
            isAppLevelService = true,
            isSingpassLevelLevelService = false,
            baseContext = context,
            callback = { apiResponse ->
                val responseData = Gson().fromJson(
                    apiResponse.toString(),
                    OTProfileGetAddressResponseData::class.java
                )
                handleResponse(responseData)
            },
            errorCallback = { errorMsg, _ ->
                showError(errorMsg.orEmpty())
            }
        )

        // The pairs are keyed by the names of the POSTAL_CODE and UNIT_NO fields, in that order.
        request.submitPostRequest(
            profileGetAddressRequestData.POSTAL_CODE.name to profileGetAddressRequestData.POSTAL_CODE.value,
            profileGetAddressRequestData.UNIT_NO.name to profileGetAddressRequestData.UNIT_NO.value
        )
    }

    /**
     * Loads the country list with a GET to a URL read from the local mobile config store, rather
     * than a fixed one. It is also the only method here that catches its own parse failures.
     */
    internal fun getCountryList(
        handleResponse: (OTProfileGetCountryResponseData) -> Unit,
        showError: (String) -> Unit,
        context: Context,
        mobileConfigDao: LocalMobileConfigDao?
    ) {
        // mobileConfigDao must be non-null, because the !! operator throws NullPointerException
        // before any request is built. If getUrl returns null, the elvis operator puts an empty
        // string in its place.
        val serviceUrl = MobileConfigsData().getUrl(
            MobileConfigsConstants().OT_PROFILE_COUNTRY_SELECTION_URL,
            mobileConfigDao!!
        ) ?: ""

        // This is the only request in the class built with isAppLevelService set to false.
        val request = IncomeVolleyRequest(
            serviceUrl,
            isAppLevelService = false,
            isSingpassLevelLevelService = false,
            baseContext = context,
            callback = {
                // "304" means the list is unchanged, so an empty list is delivered
                if (it == "304") {
                    // The response object is built directly rather than parsed, with data set to a
                    // new empty list.
                    val responseData = OTProfileGetCountryResponseData()
                    responseData.data = arrayListOf()
                    handleResponse(responseData)
                } else {
                    // If parsing fails, showError receives the exception message, so the caller
                    // still gets a callback for this request.
                    try {
                        // On success the parsed object goes to handleResponse, and a parse
                        // exception skips that call.
                        val responseData = Gson().fromJson(
                            it.toString(),
                            OTProfileGetCountryResponseData::class.java
                        )
                        handleResponse(responseData)
                    } catch (e: Exception) {
                        // unparsable responses are reported as errors
                        showError(e.message.orEmpty())
                    }
                }

            },
            errorCallback = { errorMsg, _ ->
                showError(errorMsg.orEmpty())
            }
        )

        // The request is submitted with no parameters, since the whole target is the configured
        // URL.
        request.submitGetRequest()

    }
}
