/*
 * OTP validation response adding no fields to APIResponseData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class ValidateOTPResponseData : APIResponseData()
