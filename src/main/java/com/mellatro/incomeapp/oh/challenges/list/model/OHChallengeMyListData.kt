/*
 * Carries the two lists of challenges that OHChallengeMyFragment reads from a successful response.
 */
package com.mellatro.incomeapp.oh.challenges.list.model

import java.util.ArrayList

class OHChallengeMyListData {
    /**
     * Starts empty, so a response without this list gives an empty list rather than null.
     */
    internal val challengeList: ArrayList<OHChallengeMyData> = ArrayList()

    internal val endedChallengeList: ArrayList<OHChallengeMyData> = ArrayList()
}
