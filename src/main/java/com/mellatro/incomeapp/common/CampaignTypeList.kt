/*
 * Maps campaign type ids to names. init adds three fixed entries (1 Promotion, 2 Alert, 3
 * Notification), and lookups return null for an unknown or null id, or before init runs.
 */
package com.mellatro.incomeapp.common

class CampaignTypeList
{
    private val campaignTypeList = ArrayList<CampaignType>()

    internal fun init()
    {
        val campaignType1 = CampaignType(1, "Promotion")

        val campaignType2 = CampaignType(2, "Alert")

        val campaignType3 = CampaignType(3, "Notification")

        campaignTypeList.add(campaignType1)
        campaignTypeList.add(campaignType2)
        campaignTypeList.add(campaignType3)

    }

    internal fun getCampaignTypeName(campaignTypeId: Int?): String? {
        return campaignTypeList.firstOrNull {it.id == campaignTypeId}?.name
    }
}
