/*
 * Wraps a questionnaire questions reply, with data defaulting to an empty Questions instance.
 */
package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.questionnaires.model.Questions
import com.mellatro.incomeapp.network.APIResponseData

class QuestionsAPIResponseData : APIResponseData() {
    var data: Questions = Questions()
}
