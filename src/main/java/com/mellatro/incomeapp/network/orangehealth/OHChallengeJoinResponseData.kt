/*
 * Response shape for joining a challenge, with a string data field that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class OHChallengeJoinResponseData: APIResponseData() {
    val data= ""
}
