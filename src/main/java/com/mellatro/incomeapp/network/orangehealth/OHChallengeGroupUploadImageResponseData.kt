/*
 * Response shape for a group image upload, with a string data field that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class OHChallengeGroupUploadImageResponseData: APIResponseData() {
    val data = ""
}
