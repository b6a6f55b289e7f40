/*
 * Wraps the challenge-group endpoints of a health API, with one method per call that builds the
 * URL or form fields, sends it through IncomeVolleyRequest or IncomeVolleyMultipartRequest, and
 * parses the JSON reply with Gson into the matching response type. Results go only through the two
 * callbacks: handleResponse on success and showError on failure. Every method shares one error
 * policy: a 401 with no message text makes OHAPIRequestAuthentication refresh the token and then
 * call the same method again with the same arguments. A 400 reports with both flags true, and
 * anything else reports with both flags false. No state is kept between calls.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Holds no fields, so a fresh instance can serve any call. Each method is fire-and-forget and
 * returns before the network reply arrives.
 */
class OHAPIRequestChallengeGroup {

    /**
     * Fetches the detail record of one group challenge by its GUID.
     */
    internal fun challengeGroupDetail (handleResponse: (OHChallengeGroupDetailResponseData) -> Unit,
                                       showError: (String?, Boolean, Boolean) -> Unit,
                                       context: Context,
                                       groupChallengeGUID: String?) {
        // String.format turns a null GUID into the literal text null, so the request still goes
        // out, with "null" as the last path segment. The GUID is not URL-encoded.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/group_detail/%s", groupChallengeGUID)
        // The error lambda receives the server message and the HTTP code, and either may be null.
        // The branch order below matters: the 401 check must come first so that a token refresh is
        // tried before any error is shown.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupDetailResponseData::class.java)
                // Gson is given the response's string form. Fields missing from the JSON stay at
                // their default values in the parsed object.
                handleResponse(responseData)
            },
            { text, code ->
                // 401 without a message: refresh the token and retry the request
                if ((text == null) && (code != null) && (code == 401)) {
                    // The first lambda is the retry: after the refresh, this method runs again
                    // with identical arguments, and the whole 401 rule applies afresh to that
                    // retried call. The second lambda turns the refresh outcome into a report:
                    // when its flag is true it forwards refreshText with (true, true), otherwise
                    // it reports null with (true, false).
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupDetail(handleResponse, showError, context, groupChallengeGUID) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // A 401 that carries message text falls through to here and is reported with
                    // (false, false) like any other code, so only a silent 401 triggers a refresh.
                    if ((code != null) && (code == 400)) {
                        // A 400 is passed on with the server text and both flags set, which is the
                        // only non-auth case that sets them.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Asks the server whether a group name is acceptable for the given group challenge, in the
     * scope of guid.
     */
    internal fun challengeGroupCheckGroupName (handleResponse: (OHChallengeGroupCheckGroupNameResponseData) -> Unit,
                                               showError: (String?, Boolean, Boolean) -> Unit,
                                               context: Context,
                                               guid: String?,
                                               groupChallengeGUID: String?,
                                               name: String?) {
        // Only name is URL-encoded, with form encoding: for example "Team A&B" becomes Team+A%26B.
        // The two GUIDs are inserted raw, and a null name becomes the text null.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/check_group_name/%s?groupChallengeGUID=%s&name=%s",
            guid,
            groupChallengeGUID,
            name?.let { java.net.URLEncoder.encode(it, "UTF-8") })
        // Uses the same GET flow and error policy as challengeGroupDetail.
        IncomeVolleyRequest(url, true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupCheckGroupNameResponseData::class.java)
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The retry passes name in its unencoded form, because encoding happens again
                    // inside the method, so a retried call is never double-encoded.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupCheckGroupName(handleResponse, showError, context, guid, groupChallengeGUID, name) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // Same 400 handling as every other method in this class.
                    if ((code != null) && (code == 400)) {
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Fetches the member list of one group challenge.
     */
    internal fun challengeGroupGroupMember (handleResponse: (OHChallengeGroupGroupMemberResponseData) -> Unit,
                                            showError: (String?, Boolean, Boolean) -> Unit,
                                            context: Context,
                                            groupChallengeGUID: String?) {
        // The GUID goes into the path unencoded, and a null GUID yields the segment null.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/group_member/%s", groupChallengeGUID)
        // Uses a GET request with the shared success parsing and error policy.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupGroupMemberResponseData::class.java)
                // The parsed member data goes straight to the caller, with no filtering here.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // A silent 401 leads to a token refresh and then a repeat of this same member
                    // lookup.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupGroupMember(handleResponse, showError, context, groupChallengeGUID) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // A 400 shows the server text with both flags on. Any other failure shows it
                    // with both flags off.
                    if ((code != null) && (code == 400)) {
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Lists friends from earlier challenges without naming a group.
     */
    internal fun challengeGroupFriendsFromPreviousChallenges (handleResponse: (OHChallengeGroupFriendsFromPreviousChallengesResponseData) -> Unit,
                                                              showError: (String?, Boolean, Boolean) -> Unit,
                                                              context: Context) {
        // The path ends in a slash with no GUID, so it hits the same route as the WithGUID variant
        // below, with an empty last segment. Both variants parse into the same response type.
        IncomeVolleyRequest("https://api.healthapp.example/OH/v1/challenge/friends_from_prev_challenges/",true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupFriendsFromPreviousChallengesResponseData::class.java)
                // The reply parses into OHChallengeGroupFriendsFromPreviousChallengesResponseData.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The retry takes only the callbacks and context, since this call has no other
                    // inputs.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupFriendsFromPreviousChallenges(handleResponse, showError, context) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // The 400 rule matches the other methods.
                    if ((code != null) && (code == 400)) {
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Same lookup as the method above, but scoped to one group challenge, with its GUID appended
     * to the path.
     */
    internal fun challengeGroupFriendsFromPreviousChallengesWithGUID (handleResponse: (OHChallengeGroupFriendsFromPreviousChallengesResponseData) -> Unit,
                                                                      showError: (String?, Boolean, Boolean) -> Unit,
                                                                      context: Context,
                                                                      groupChallengeGUID: String?) {
        // A null GUID formats as null and still produces a request.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/friends_from_prev_challenges/%s", groupChallengeGUID)
        // Uses GET and the shared error policy.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupFriendsFromPreviousChallengesResponseData::class.java)
                // Produces the same response type as the variant without a GUID, so callers can
                // handle both the same way.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The GUID is kept across the refresh-and-retry.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupFriendsFromPreviousChallengesWithGUID(handleResponse, showError, context, groupChallengeGUID) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // Non-auth errors are split into 400 and everything else.
                    if ((code != null) && (code == 400)) {
                        // This branch also covers a null code, such as a failure with no HTTP
                        // status.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Creates a group under a challenge and invites people in one POST.
     */
    internal fun challengeGroupCreateAndInvite (handleResponse: (OHChallengeGroupCreateAndInviteResponseData) -> Unit,
                                                showError: (String?, Boolean, Boolean) -> Unit,
                                                context: Context,
                                                ohChallengeCreateGroupAndInviteRequestData: OHChallengeCreateGroupAndInviteRequestData) {
        // Success parsing is written on one line here, but it does the same as the other methods:
        // Gson into OHChallengeGroupCreateAndInviteResponseData, then handleResponse.
        IncomeVolleyRequest("https://api.healthapp.example/OH/v1/challenge/create_group_and_invite", true, true, context, { response -> val responseData = Gson().fromJson(response.toString(), OHChallengeGroupCreateAndInviteResponseData::class.java); handleResponse(responseData) },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // On retry the same request object is sent again, so its values are read at
                    // retry time rather than at the first call.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupCreateAndInvite(handleResponse, showError, context, ohChallengeCreateGroupAndInviteRequestData) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // A 400, often a rejection of the form data, is reported with both flags set.
                    if ((code != null) && (code == 400)) {
                        // All other failures are reported with both flags cleared.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitPostRequest(Pair(ohChallengeCreateGroupAndInviteRequestData.CHALLENGE_GUID.name, ohChallengeCreateGroupAndInviteRequestData.CHALLENGE_GUID.value),
            Pair(ohChallengeCreateGroupAndInviteRequestData.GROUP_NAME.name, ohChallengeCreateGroupAndInviteRequestData.GROUP_NAME.value),
            Pair(ohChallengeCreateGroupAndInviteRequestData.INVITEE.name, ohChallengeCreateGroupAndInviteRequestData.INVITEE.value))
    }

    /**
     * Joins a group challenge, passing confirm as a query value.
     */
    internal fun challengeGroupJoin (handleResponse: (OHChallengeGroupJoinResponseData) -> Unit,
                                     showError: (String?, Boolean, Boolean) -> Unit,
                                     context: Context,
                                     groupChallengeGUID: String?,
                                     confirm: String?) {
        // Neither value is URL-encoded. A null confirm is sent as confirm=null, not dropped from
        // the query.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/join_group/%s?confirm=%s", groupChallengeGUID, confirm)
        // Joining goes over GET, not POST, and uses the shared error policy.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupJoinResponseData::class.java)
                // The join result object is handed over as parsed.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The retry carries both groupChallengeGUID and confirm forward unchanged.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupJoin(handleResponse, showError, context, groupChallengeGUID, confirm) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // A 400 gets both flags true, and other codes get both false.
                    if ((code != null) && (code == 400)) {
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Declines an invitation to a group challenge.
     */
    internal fun challengeGroupRejectInvitation (handleResponse: (OHChallengeGroupRejectInvitationResponseData) -> Unit,
                                                 showError: (String?, Boolean, Boolean) -> Unit,
                                                 context: Context,
                                                 groupChallengeGUID: String?) {
        // The GUID forms the last path segment and is not encoded.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/reject/%s", groupChallengeGUID)
        // Uses GET like the join call.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupRejectInvitationResponseData::class.java)
                // Returns the reject-invitation response after parsing.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // After a token refresh, the rejection is sent again.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupRejectInvitation(handleResponse, showError, context, groupChallengeGUID) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // The same error split as the other methods.
                    if ((code != null) && (code == 400)) {
                        // Both flags are false for every code other than 400.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Uploads a group image as a multipart POST, unlike the form-encoded calls.
     */
    internal fun uploadChallengeGroupImage (handleResponse: (OHChallengeGroupUploadImageResponseData) -> Unit,
                                            showError: (String?, Boolean, Boolean) -> Unit,
                                            context: Context,
                                            ohChallengeUploadGroupImageRequestData: OHChallengeUploadGroupImageRequestData,
                                            groupChallengeGUID: String?) {
        // The GUID selects which group receives the image.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/upload/%s", groupChallengeGUID)
        // This is an unchecked cast. It throws ClassCastException before any request is built
        // unless the object is also an UploadProfileRequestData.
        val uploadProfileRequestData = ohChallengeUploadGroupImageRequestData as UploadProfileRequestData
        // The multipart request gets the payload object itself, and submitPostRequest below takes
        // no pairs.
        IncomeVolleyMultipartRequest(url, context, uploadProfileRequestData,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupUploadImageResponseData::class.java)
                // The upload reply parses into OHChallengeGroupUploadImageResponseData.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The retry passes the original request object, so the cast runs again inside
                    // the retried call.
                    OHAPIRequestAuthentication().refreshToken({ uploadChallengeGroupImage(handleResponse, showError, context, ohChallengeUploadGroupImageRequestData, groupChallengeGUID) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // The 400 handling matches the non-multipart calls.
                    if ((code != null) && (code == 400)) {
                        // Any other code, or none at all, is reported with both flags false.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitPostRequest()
    }

    /**
     * Searches friends for a group challenge. Both strings are non-null here, unlike most other
     * methods.
     */
    internal fun challengeGroupFetchFriends (handleResponse: (OHChallengeGroupFetchFriendsResponseData) -> Unit,
                                             showError: (String?, Boolean, Boolean) -> Unit,
                                             context: Context,
                                             groupChallengeGUID: String,
                                             searchText: String,
                                             viewLifecycleOwner : LifecycleOwner
    ) {
        // searchText is form-encoded, so an empty search gives searchText= and a space becomes +.
        // The GUID is inserted raw.
        val url = String.format("https://api.healthapp.example/OH/v1/challenge/fetch_friends?groupChallengeGUID=%s&searchText=%s", groupChallengeGUID, java.net.URLEncoder.encode(searchText, "UTF-8"))
        // Uses GET with the shared success and error callbacks.
        IncomeVolleyRequest(url,true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupFetchFriendsResponseData::class.java)
                // Search results go to handleResponse as parsed.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // The retry passes the raw searchText, which is encoded again on re-entry, and
                    // forwards viewLifecycleOwner as given.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupFetchFriends(handleResponse, showError, context, groupChallengeGUID, searchText, viewLifecycleOwner) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // A 400 reports the server text with both flags on.
                    if ((code != null) && (code == 400)) {
                        // Other failures report with both flags off.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitGetRequest()
    }

    /**
     * Renames a group or changes its invitees through a form-encoded POST.
     */
    internal fun challengeGroupUpdateInfo (handleResponse: (OHChallengeGroupUpdateInfoResponseData) -> Unit,
                                           showError: (String?, Boolean, Boolean) -> Unit,
                                           context: Context,
                                           ohChallengeUpdateInfoRequestData: OHChallengeUpdateInfoRequestData) {
        // Uses the fixed endpoint, with the group identified in the body rather than the URL.
        IncomeVolleyRequest("https://api.healthapp.example/OH/v1/challenge/update_group_info", true, true, context,
            { response ->
                val responseData = Gson().fromJson(response.toString(), OHChallengeGroupUpdateInfoResponseData::class.java)
                // Parses the update result for the caller.
                handleResponse(responseData)
            },
            { text, code ->
                if ((text == null) && (code != null) && (code == 401)) {
                    // After a refresh, the same form values are posted again.
                    OHAPIRequestAuthentication().refreshToken({ challengeGroupUpdateInfo(handleResponse, showError, context, ohChallengeUpdateInfoRequestData) }, { refreshText, refreshSuccess -> if (refreshSuccess) { showError(refreshText, true, true) } else { showError(null, true, false) } }, context) }
                else
                {
                    // Every code other than 400, and a 401 that has text, is reported with both
                    // flags false.
                    if ((code != null) && (code == 400)) {
                        // The 400 case is reported with the server text and both flags true.
                        showError(text, true, true) }
                    else { showError(text, false, false) } } }
        ).submitPostRequest(Pair(ohChallengeUpdateInfoRequestData.GROUP_CHALLENGE_GUID.name, ohChallengeUpdateInfoRequestData.GROUP_CHALLENGE_GUID.value),
            Pair(ohChallengeUpdateInfoRequestData.GROUP_NAME.name, ohChallengeUpdateInfoRequestData.GROUP_NAME.value),
            Pair(ohChallengeUpdateInfoRequestData.INVITEE.name, ohChallengeUpdateInfoRequestData.INVITEE.value)) }
}
