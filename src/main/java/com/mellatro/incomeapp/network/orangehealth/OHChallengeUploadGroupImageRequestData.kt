/*
 * Reuses UploadProfileRequestData as it is, adding no keys of its own, for group image uploads.
 */
package com.mellatro.incomeapp.network.orangehealth

class OHChallengeUploadGroupImageRequestData: UploadProfileRequestData()
