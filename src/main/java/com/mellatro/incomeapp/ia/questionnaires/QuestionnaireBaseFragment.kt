/*
 * Shared base for the questionnaire step fragments: it inflates the common options layout and
 * holds the view model and the listener that receives each step's result. Subclasses assign
 * viewModel themselves. setQuestionnaireOptionListener must be called before any step reports a
 * result, because the listener field is lateinit and throws if read unset.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.questionnaires.model.BaseOption
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.ia.questionnaires.model.QuestionnaireStartViewModel

open class QuestionnaireBaseFragment: Fragment() {

    internal lateinit var viewModel: QuestionnaireStartViewModel
    internal lateinit var questionnaireOptionListener: QuestionnaireOptionListener

    interface QuestionnaireOptionListener {
        fun onFinishQuestionnaire(questionnaireOptions: java.util.ArrayList<InterestOption>)
        fun onFinishQuestionnaire(questionnaireOption: BaseOption)
        fun goToIncomeAppDashboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ia_questionnaire_options, container, false)
    }

    fun setQuestionnaireOptionListener(questionnaireOptionListener: QuestionnaireOptionListener) {
        this.questionnaireOptionListener = questionnaireOptionListener
    }
}
