/*
 * Wraps a promotions reply, with data defaulting to an empty Promotions before parsing.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.home.model.Promotions
import com.mellatro.incomeapp.network.APIResponseData

class PromotionsAPIResponseData : APIResponseData() {
    var data: Promotions = Promotions()
}
