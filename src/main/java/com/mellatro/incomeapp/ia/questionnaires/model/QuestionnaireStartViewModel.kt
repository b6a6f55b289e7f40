/*
 * A ViewModel with no state, which the start fragment obtains.
 */
package com.mellatro.incomeapp.ia.questionnaires.model

import androidx.lifecycle.ViewModel

class QuestionnaireStartViewModel : ViewModel() {

}
