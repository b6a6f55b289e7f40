/*
 * Unpair request that keeps TrackerRegisterRequestData's fields and adds none.
 */
package com.mellatro.incomeapp.network.orangehealth

class TrackerUnpairRequestData:TrackerRegisterRequestData()
