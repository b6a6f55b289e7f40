/*
 * Shows the age-group step of the questionnaire as a single-choice list and passes the chosen
 * option on. onActivityCreated builds the adapter over the application's shared age-group list,
 * sets the title and hides Next. A tap reaches onClickSingleOption, which stores the choice,
 * refreshes the list and shows Next. setSelectedQuestionnaireOption preselects an option, but only
 * after onActivityCreated has created the adapter.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatro.incomeapp.getString as getIAString
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.questionnaires.model.AgeGroupOption
import com.mellatro.incomeapp.ia.questionnaires.model.BaseOption
import com.mellatro.incomeapp.ia.questionnaires.model.QuestionnaireStartViewModel

import kotlinx.android.synthetic.main.fragment_ia_questionnaire_options.view.*

import java.util.ArrayList

class QuestionnaireAgeGroupFragment : QuestionnaireBaseFragment(),
    QuestionnaireSingleOptionListAdapter.QuestionnaireSingleOptionAdapterListener {
    
    private lateinit var questionnaireOptions: ArrayList<AgeGroupOption>
    private lateinit var questionnaireSingleOptionListAdapter: QuestionnaireSingleOptionListAdapter
    /**
     * Unassigned until a tap or setSelectedQuestionnaireOption, and reading it earlier throws, so
     * Next stays hidden until then.
     */
    private lateinit var selectedOption: AgeGroupOption

    companion object {
        fun newInstance(): QuestionnaireAgeGroupFragment {
            return QuestionnaireAgeGroupFragment()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QuestionnaireStartViewModel::class.java)

        // Recycler
        questionnaireOptions = IncomeAppApplication.ageGroupOptions
        // The cast passes the same list instance to the adapter, so the adapter shows the
        // application's shared options directly.
        questionnaireSingleOptionListAdapter = QuestionnaireSingleOptionListAdapter(questionnaireOptions as ArrayList<BaseOption>, this)
        // view is non-null here because onActivityCreated runs after the base class's onCreateView
        // has inflated the layout.
        view!!.optionsRecyclerView.layoutManager = LinearLayoutManager(context)
        view!!.optionsRecyclerView.adapter = questionnaireSingleOptionListAdapter

        // Title
        view!!.questionnaireTitleTv.text = getIAString(
            R.string.questionnaire_screen_age_group_title_text, requireContext())
        showNextButton(false)
        // Listener
        view!!.questionnaireNextBtn.setOnClickListener {
            questionnaireOptionListener.onFinishQuestionnaire(selectedOption)
        }
    }

    override fun onClickSingleOption(questionnaireOption: BaseOption) {
        selectedOption = questionnaireOption as AgeGroupOption
        questionnaireSingleOptionListAdapter.refresh(questionnaireOption)
        showNextButton(true)
    }

    fun setSelectedQuestionnaireOption(selectedOption: AgeGroupOption) {
        this.selectedOption = selectedOption
        questionnaireSingleOptionListAdapter.refresh(selectedOption)
        showNextButton(true)
    }

    fun showNextButton(show: Boolean) {
        if (show) {
            view!!.questionnaireNextBtn.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it appears.
            view!!.questionnaireNextBtn.visibility = View.INVISIBLE
        }
    }
}
