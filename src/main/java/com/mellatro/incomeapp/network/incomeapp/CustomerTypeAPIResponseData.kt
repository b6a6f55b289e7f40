/*
 * Wraps a customer type reply. Data stays an empty CustomerTypes when the JSON omits it.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.questionnaires.model.CustomerTypes
import com.mellatro.incomeapp.network.APIResponseData

class CustomerTypeAPIResponseData : APIResponseData() {
    var data: CustomerTypes = CustomerTypes()
}
