/*
 * Runs the gender step of the questionnaire as a single-choice list and reports the chosen option
 * to the base class's listener. Setup in onActivityCreated wires the adapter to the application's
 * shared gender list, sets the title and hides Next. The adapter calls onClickSingleOption on a
 * tap, which records the option, refreshes the list and reveals Next. A caller can preselect
 * through setSelectedQuestionnaireOption once onActivityCreated has run.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatro.incomeapp.getString as getIAString
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.questionnaires.model.BaseOption
import com.mellatro.incomeapp.ia.questionnaires.model.GenderOption
import com.mellatro.incomeapp.ia.questionnaires.model.QuestionnaireStartViewModel

import kotlinx.android.synthetic.main.fragment_ia_questionnaire_options.view.*

import java.util.ArrayList

class QuestionnaireGenderFragment : QuestionnaireBaseFragment(),
    QuestionnaireSingleOptionListAdapter.QuestionnaireSingleOptionAdapterListener {
    
    private lateinit var questionnaireOptions: ArrayList<GenderOption>
    private lateinit var questionnaireSingleOptionListAdapter: QuestionnaireSingleOptionListAdapter
    /**
     * Stays unset until an option is chosen or preselected. Reading it earlier throws, which is
     * why Next is hidden until then.
     */
    private lateinit var selectedOption: GenderOption

    companion object {
        fun newInstance(): QuestionnaireGenderFragment {
            return QuestionnaireGenderFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QuestionnaireStartViewModel::class.java)

        // Recycler
        questionnaireOptions = IncomeAppApplication.genderOptions
        // The cast hands over the same list object, not a copy, so the adapter reads the shared
        // gender options.
        questionnaireSingleOptionListAdapter = QuestionnaireSingleOptionListAdapter(questionnaireOptions as ArrayList<BaseOption>, this)
        // view cannot be null here, since the base class's onCreateView has already returned the
        // inflated layout.
        view!!.optionsRecyclerView.layoutManager = LinearLayoutManager(context)
        view!!.optionsRecyclerView.adapter = questionnaireSingleOptionListAdapter

        // Title
        view!!.questionnaireTitleTv.text = getIAString(
            R.string.questionnaire_screen_gender_title_text, requireContext())
        showNextButton(false)
        // Listener
        view!!.questionnaireNextBtn.setOnClickListener {
            questionnaireOptionListener.onFinishQuestionnaire(selectedOption)
        }
    }

    override fun onClickSingleOption(questionnaireOption: BaseOption) {
        selectedOption = questionnaireOption as GenderOption
        questionnaireSingleOptionListAdapter.refresh(questionnaireOption)
        showNextButton(true)
    }

    fun setSelectedQuestionnaireOption(selectedOption: GenderOption) {
        this.selectedOption = selectedOption
        questionnaireSingleOptionListAdapter.refresh(selectedOption)
        showNextButton(true)
    }

    fun showNextButton(show: Boolean) {
        if (show) {
            view!!.questionnaireNextBtn.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space reserved, so showing it later does not shift the
            // list.
            view!!.questionnaireNextBtn.visibility = View.INVISIBLE
        }
    }
}
