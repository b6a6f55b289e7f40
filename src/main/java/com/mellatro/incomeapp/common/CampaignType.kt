/*
 * An immutable pair of a campaign type's numeric id and its name.
 */
package com.mellatro.incomeapp.common

class CampaignType(val id: Int, val name: String)
