package com.mellatro.incomeapp.network.orangehealth

/**
 * Orange health api constants
 *
 * @constructor Create empty Orange health api constants
 */
object OHAPIConstants {


    /**
     * Every URL below is a const val written out in full. Each one is inlined into callers at
     * compile time, and a host change means editing every line.
     */
    const val PARAMS = "https://api.wellness-rewards.example/OH/v1/params"
    /** Check notifications */
    private const val NOTIFICATION_BASE = "notification/"
    const val NOTIFICATION_CHECK = "https://api.wellness-rewards.example/OH/v1/notification/check"

    /** Dashboard */
    private const val DASHBOARD_BASE = "dashboard/"
    /**
     * The trailing slash is part of the path, so this targets the dashboard/ root itself.
     */
    const val DASHBOARD = "https://api.wellness-rewards.example/OH/v1/dashboard/"
    const val DASHBOARD_POINTS = "https://api.wellness-rewards.example/OH/v1/dashboard/points"
    const val DASHBOARD_POINTS_BREAKDOWN = "https://api.wellness-rewards.example/OH/v1/dashboard/points_breakdown"
    /**
     * The path segment is weekly_breakdown, not points_weekly_breakdown as the constant name
     * reads.
     */
    const val DASHBOARD_POINTS_WEEKLY_BREAKDOWN = "https://api.wellness-rewards.example/OH/v1/dashboard/weekly_breakdown"

    /** Download images */
    private const val FILE_BASE = "files/"
    /**
     * This ends in files/ so a name can be appended directly, e.g. DOWNLOAD_IMAGE + "a.png" gives
     * .../OH/v1/files/a.png.
     */
    const val DOWNLOAD_IMAGE = "https://api.wellness-rewards.example/OH/v1/files/"

    /** Health */
    private const val HEALTH_BASE = "health/"
    /**
     * Sync and the three tracker endpoints all sit under health/.
     */
    const val SYNC_HEALTH = "https://api.wellness-rewards.example/OH/v1/health/sync"
    const val TRACKER_REGISTER = "https://api.wellness-rewards.example/OH/v1/health/register_tracker"
    const val TRACKER_UNPAIR = "https://api.wellness-rewards.example/OH/v1/health/unpair_tracker"
    const val TRACKER_STATUS = "https://api.wellness-rewards.example/OH/v1/health/status_tracker"

    /** Login */
    private const val LOGIN_BASE = "login/"
    const val LOGIN = "https://api.wellness-rewards.example/OH/v1/login/"
    /**
     * Logout lives at /OH/v1/logout/, beside login/ rather than under it like the entries around
     * it.
     */
    const val LOGOUT = "https://api.wellness-rewards.example/OH/v1/logout/"
    /**
     * Forgot, validate and reset password sit under login/, unlike CHANGE_PASSWORD and
     * CHECK_PASSWORD under profile/.
     */
    const val FORGOT_PASSWORD = "https://api.wellness-rewards.example/OH/v1/login/forgot_password"
    const val VALIDATE_OTP_FORGOT_PASSWORD = "https://api.wellness-rewards.example/OH/v1/login/validate_otp_forgot_password"
    const val RESET_PASSWORD = "https://api.wellness-rewards.example/OH/v1/login/reset_password"
    const val REFRESH_TOKEN = "https://api.wellness-rewards.example/OH/v1/login/refresh_token"

    /** Profile */
    private const val PROFILE_BASE = "profile/"
    /**
     * The profile/ root itself, with its trailing slash, is the fetch endpoint, distinct from
     * upload and the password paths.
     */
    const val FETCH_PROFILE = "https://api.wellness-rewards.example/OH/v1/profile/"
    const val UPLOAD_PROFILE = "https://api.wellness-rewards.example/OH/v1/profile/upload"

    /**
     * Change password url
     */
    const val CHANGE_PASSWORD = "https://api.wellness-rewards.example/OH/v1/profile/change_password"
    /**
     * Check password url
     */
    const val CHECK_PASSWORD = "https://api.wellness-rewards.example/OH/v1/profile/check_password"

    /** List of user's friends */
    const val FRIENDS_LIST = "https://api.wellness-rewards.example/OH/v1/profile/fetch_friends?searchText=%s"
    /** Request a system friend to be their friend */
    const val FRIENDS_SEND_REQUEST = "https://api.wellness-rewards.example/OH/v1/profile/send_friend_request/%s"
    /** Remove a friend */
    const val FRIENDS_REMOVE = "https://api.wellness-rewards.example/OH/v1/profile/remove_friend/%s"
    /** List of user's friend requests */
    const val FRIENDS_NEW_REQUEST_LIST = "https://api.wellness-rewards.example/OH/v1/profile/fetch_friends_request?searchText=%s"
    /** Approve new request */
    const val FRIENDS_APPROVE = "https://api.wellness-rewards.example/OH/v1/profile/accept_friend_request/%s"
    /** Reject friend request */
    const val FRIENDS_REJECT = "https://api.wellness-rewards.example/OH/v1/profile/reject_friend_request/%s"
    /** List of new friends */
    const val FRIENDS_SEARCH_NEW_FRIEND = "https://api.wellness-rewards.example/OH/v1/profile/search_new_friends?searchText=%s"

    /** Challenge */
    /** Retrieve list of the user's challenges */
    const val CHALLENGE_MY_LIST = "https://api.wellness-rewards.example/OH/v1/challenge/my_challenges"
    /** Retrieve list of new challenges */
    const val CHALLENGE_NEW_LIST = "https://api.wellness-rewards.example/OH/v1/challenge/new_challenges"
    /** Retrieve list of all available invitation */
    const val CHALLENGE_INVITATION_LIST = "https://api.wellness-rewards.example/OH/v1/challenge/invitation"
    /** Retrieve details of a specific challenge */
    const val CHALLENGE_DETAIL = "https://api.wellness-rewards.example/OH/v1/challenge/detail/%s"
    /** Retrieve details of a specific individual challenge */
    const val CHALLENGE_INDIVIDUAL_DETAIL = "https://api.wellness-rewards.example/OH/v1/challenge/individual_detail/%s"
    /** Retrieve details of a specific group challenge */
    const val CHALLENGE_GROUP_DETAIL = "https://api.wellness-rewards.example/OH/v1/challenge/group_detail/%s"
    /** Retrieve the members detail from a specific group challenge */
    const val CHALLENGE_GROUP_GROUP_MEMBER = "https://api.wellness-rewards.example/OH/v1/challenge/group_member/%s"
    /** Create a group challenge and invite friends */
    const val CHALLENGE_GROUP_CREATE_AND_INVITE = "https://api.wellness-rewards.example/OH/v1/challenge/create_group_and_invite"
    /** Update group info */
    const val CHALLENGE_GROUP_UPDATE_INFO = "https://api.wellness-rewards.example/OH/v1/challenge/update_group_info"
    /** User friends from previous challenges */
    const val CHALLENGE_GROUP_FRIENDS_FROM_PREVIOUS_CHALLENGES = "https://api.wellness-rewards.example/OH/v1/challenge/friends_from_prev_challenges/"
    /** User friends from previous challenges, for a given group challenge */
    const val CHALLENGE_GROUP_FRIENDS_FROM_PREVIOUS_CHALLENGES_WITH_GUID = "https://api.wellness-rewards.example/OH/v1/challenge/friends_from_prev_challenges/%s"
    /** Fetch friend list for inviting into a group challenge */
    const val CHALLENGE_GROUP_FETCH_FRIENDS = "https://api.wellness-rewards.example/OH/v1/challenge/fetch_friends?groupChallengeGUID=%s&searchText=%s"
    /** Check if the group name is available */
    const val CHALLENGE_GROUP_CHECK_GROUP_NAME = "https://api.wellness-rewards.example/OH/v1/challenge/check_group_name/%s?groupChallengeGUID=%s&name=%s"
    /** Join a challenge challenge */
    const val CHALLENGE_JOIN = "https://api.wellness-rewards.example/OH/v1/challenge/join/%s"
    /** Reject Challenge Invitations */
    const val CHALLENGE_GROUP_REJECT_CHALLENGE_INVITATION = "https://api.wellness-rewards.example/OH/v1/challenge/reject/%s"
    /** Join a group challenge */
    const val CHALLENGE_GROUP_JOIN = "https://api.wellness-rewards.example/OH/v1/challenge/join_group/%s?confirm=%s"

    /** Activity */
    private const val ACTIVITY_BASE = "activity/"
    /** Activity Fetch Location */
    const val ACTIVITY_FETCH_LOCATION = "https://api.wellness-rewards.example/OH/v1/activity/fetch_location"
    /** Activity Submit */
    const val ACTIVITY_SUBMIT = "https://api.wellness-rewards.example/OH/v1/activity/submit"
    /** icon upload api url */
    const val CHALLENGE_UPLOAD_IMAGE = "https://api.wellness-rewards.example/OH/v1/challenge/upload/%s"

    /** Leaderboard */
    const val CHALLENGE_LEADERBOARD = "https://api.wellness-rewards.example/OH/v1/challenge/leaderboard"

    /** New Registration */
    private const val REGISTRATION = "registration/"
    const val VERIFY_INCOME_CUSTOMER = "https://api.wellness-rewards.example/OH/v1/registration/verify_income_customer"
    const val REGISTER_USER = "https://api.wellness-rewards.example/OH/v1/registration/register_user"
    const val OTP_REQUEST = "https://api.wellness-rewards.example/OH/v1/registration/request_otp"
    const val OTP_VALIDATE = "https://api.wellness-rewards.example/OH/v1/registration/validate_otp"

    const val CHECK_DISPLAY_NAME = "https://api.wellness-rewards.example/OH/v1/registration/check_display_name"

    /**
     * This ends with a slash, so a value appended by concatenation becomes the last path segment,
     * e.g. INVITATION_DETAIL + "x1" gives .../invitation_detail/x1.
     */
    const val INVITATION_DETAIL = "https://api.wellness-rewards.example/OH/v1/registration/invitation_detail/"

    private const val CHALLENGE_BASE = "challenge/"

    ///// rewards
    private const val REWARDS_BASE = "reward/"
    const val REWARDS_MYREWARDS = "https://api.wellness-rewards.example/OH/v1/reward/my_rewards"
    const val REWARDS_AVAILABLE = "https://api.wellness-rewards.example/OH/v1/reward/available"
    /**
     * This is separate from DASHBOARD_POINTS, which is served under dashboard/ rather than
     * reward/.
     */
    const val REWARDS_POINTS = "https://api.wellness-rewards.example/OH/v1/reward/points"
    /**
     * Fill this with String.format, where %s becomes the path segment, e.g. "r9" gives
     * .../reward/detail/r9. The value is inserted as is, not URL-encoded.
     */
    const val REWARDS_DETAIL = "https://api.wellness-rewards.example/OH/v1/reward/detail/%s"
    /**
     * It has one %s path segment, filled the same way as REWARDS_DETAIL.
     */
    const val REWARDS_REDEEM = "https://api.wellness-rewards.example/OH/v1/reward/redeem/%s"
    /**
     * This is the same path as REWARDS_DETAIL plus a query, with arguments filled in order, e.g.
     * format(this, "r9", "d2") gives .../reward/detail/r9?redemptionGUID=d2.
     */
    const val REWARDS_MYREWARD_DETAIL = "https://api.wellness-rewards.example/OH/v1/reward/detail/%s?redemptionGUID=%s"
    /**
     * This is grouped with rewards but served under activity/, not reward/.
     */
    const val ACTIVITY_GROCERIES_GET_REWARD = "https://api.wellness-rewards.example/OH/v1/activity/grocery_point_reward"

}
