/*
 * Wraps each IA v2 backend endpoint in one method that builds an IncomeVolleyRequest, sends it as
 * a GET or as a POST with name/value pairs, and hands the reply to the caller. The reply is turned
 * into text with toString, parsed by Gson into the endpoint's response class, and passed to
 * handleResponse. Failures reach showError with only the message; the Int? that onError also
 * receives is dropped. The methods share no state, since each creates its own request and Gson
 * instance, and only submitRegisterToken passes requireAccessToken = false.
 */
package com.mellatro.incomeapp.network.incomeapp

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Holds no fields, so one instance can serve any number of calls, and calls may overlap.
 */
internal class IAAPIRequest {
    /**
     * Sends four pairs in this order: platform, Firebase token, device ID and virtual flag. Each
     * key is the field's name and each value is its value, so the wire names come from
     * RegisterTokenRequestData rather than from this method. It is the only call here made with
     * requireAccessToken = false, and it also turns off the loading dialog.
     */
    internal fun submitRegisterToken(
        handleResponse:(registerTokenAPIResponseData: RegisterTokenAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context,
        registerTokenRequestData: RegisterTokenRequestData

    ) {
        // Gson fills only the fields present in the JSON and leaves the others at their defaults.
        // A reply whose shape does not fit RegisterTokenAPIResponseData throws from Gson inside
        // onResponse, before handleResponse is reached.
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/register_token",
            requireAccessToken = false,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),RegisterTokenAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },
            requireLoadingDialog = false,

            ).submitPostRequest(
            params = *arrayOf(
                Pair(
                    first = registerTokenRequestData.DEVICE_PLATFORM_ID.name,
                    second = registerTokenRequestData.DEVICE_PLATFORM_ID.value
                ),
                Pair(
                    first = registerTokenRequestData.FIREBASE_TOKEN.name,
                    second = registerTokenRequestData.FIREBASE_TOKEN.value
                ),
                Pair(
                    first = registerTokenRequestData.DEVICE_ID.name,
                    second = registerTokenRequestData.DEVICE_ID.value
                ),
                Pair(
                    first = registerTokenRequestData.IS_VIRTUAL.name,
                    second = registerTokenRequestData.IS_VIRTUAL.value
                )
            ),
        )
    }

    /**
     * Sends a GET with no parameters and leaves requireLoadingDialog at IncomeVolleyRequest's
     * default, as most GETs in this class do.
     */
    internal fun getCustomerTypes(
        handleResponse:(customerTypeAPIResponseData: CustomerTypeAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context

    ) {
        // Passes only the message to showError; the integer that onError receives is dropped, so
        // callers cannot tell failures apart by it.
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/customer_type",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),CustomerTypeAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },
        ).submitGetRequest()
    }

    /**
     * Plain authenticated GET with no parameters; the whole reply is mapped onto
     * QuestionsAPIResponseData.
     */
    internal fun getQuestions(
        handleResponse:(questionsAPIResponseData: QuestionsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context
    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/questions",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),QuestionsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitGetRequest()
    }

    /**
     * Posts four pairs in this order: gender, age, customer type and interests. Like
     * submitRegisterToken it turns off the loading dialog, but it passes requireAccessToken =
     * true.
     */
    internal fun submitRegisterUserProfile(
        handleResponse:(registerUserProfileAPIResponseData: RegisterUserProfileAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context,
        registerUserProfileRequestData: RegisterUserProfileRequestData

    ) {
        // The spread operator below unpacks the array into submitPostRequest's vararg, so each
        // Pair goes in as a separate argument.
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/register_user_profile",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),RegisterUserProfileAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },
            requireLoadingDialog = false,

            ).submitPostRequest(
            params = *arrayOf(
                Pair(
                    first = registerUserProfileRequestData.GENDER_ID.name,
                    second = registerUserProfileRequestData.GENDER_ID.value
                ),
                Pair(
                    first = registerUserProfileRequestData.AGE_ID.name,
                    second = registerUserProfileRequestData.AGE_ID.value
                ),
                Pair(
                    first = registerUserProfileRequestData.CUSTOMER_TYPE_ID.name,
                    second = registerUserProfileRequestData.CUSTOMER_TYPE_ID.value
                ),Pair(
                    first = registerUserProfileRequestData.INTERESTS_ID.name,
                    second = registerUserProfileRequestData.INTERESTS_ID.value
                )
            ),
        )
    }

    /**
     * Of all the GETs in this class, only this one passes requireLoadingDialog = false. The others
     * leave it at the constructor default.
     */
    internal fun getMobileConfigs(
        handleResponse:(mobileConfigsAPIResponseData: MobileConfigsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context
    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/mobile_configs",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),MobileConfigsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },
            requireLoadingDialog = false,

            ).submitGetRequest()
    }

    /**
     * Authenticated GET whose reply Gson maps onto PromotionsAPIResponseData; no request data is
     * needed.
     */
    internal fun getPromotions(
        handleResponse:(promotionsAPIResponseData: PromotionsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context
    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/promotions",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),PromotionsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitGetRequest()
    }

    /**
     * Parses into BlogsAPIResponseData, the same class getBlogsByCategory uses, so one handler can
     * take the results of either call.
     */
    internal fun getBlogsMostRecent(
        handleResponse:(blogsAPIResponseData: BlogsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context

    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/most_recent_blogs",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),BlogsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitGetRequest()
    }

    /**
     * Unlike getBlogsMostRecent, this uses POST and sends two pairs: the category and then the
     * page. For example, a BlogRequestData whose BLOG_PAGE value is 2 sends that page value under
     * BLOG_PAGE's name, next to the category pair.
     */
    internal fun getBlogsByCategory(
        handleResponse:(blogsAPIResponseData: BlogsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context,
        blogRequestData: BlogRequestData

    ) {
        // Omits requireLoadingDialog, so the constructor default applies, unlike the two register
        // POSTs above.
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/blog_by_category",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),BlogsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },
        ).submitPostRequest(
            params = *arrayOf(
                Pair(
                    first = blogRequestData.BLOG_CATEGORY.name,
                    second = blogRequestData.BLOG_CATEGORY.value
                ),
                Pair(
                    first = blogRequestData.BLOG_PAGE.name,
                    second = blogRequestData.BLOG_PAGE.value
                ),
            ),
        )


    }

    /**
     * Authenticated GET with no parameters; the result type is NotificationsAPIResponseData.
     */
    internal fun getNotifications(
        handleResponse:(notificationsAPIResponseData: NotificationsAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context

    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/notification_list",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),NotificationsAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitGetRequest()
    }

    /**
     * Parses the reply into the shared APIResponseData class rather than a type of its own, so
     * handleResponse sees only the fields that class defines.
     */
    internal fun submitMarkNotificationFetched(
        handleResponse:(apiResponseData: APIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context,
        markNotificationFetchedRequestData: MarkNotificationFetchedRequestData
    ) {
        // Sends one pair, LAST_TIMESTAMP, taken from markNotificationFetchedRequestData, together
        // with the access token flag.
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/mark_notification_fetched",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),APIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitPostRequest(
            params = *arrayOf(
                Pair(
                    first = markNotificationFetchedRequestData.LAST_TIMESTAMP.name,
                    second = markNotificationFetchedRequestData.LAST_TIMESTAMP.value
                ),
            ),
        )
    }

    /**
     * Authenticated GET with no parameters; the reply is mapped onto BranchesAPIResponseData.
     */
    internal fun getBranches(
        handleResponse:(branchesAPIResponseData: BranchesAPIResponseData) -> Unit,
        showError:(message: String) -> Unit,
        context:Context

    ) {
        IncomeVolleyRequest(
            url = "https://api.insurer.example/IA/v2/branch",
            requireAccessToken = true,
            requireStringResponse = false,
            context = context,
            onResponse = { apiResponse->
                handleResponse(Gson().fromJson(apiResponse.toString(),BranchesAPIResponseData::class.java))
            },
            onError = { message: String, _: Int? ->
                showError(message)
            },

            ).submitGetRequest()
    }
}
