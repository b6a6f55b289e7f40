/*
 * Shows the interest options as a multi-select list, keeps the user's picks in selectedOptions and
 * hands them to questionnaireOptionListener when the finish button is pressed. onActivityCreated
 * builds the list, preselects the first option and wires up the adapter. The adapter sends row
 * taps back through onClickMultipleOptions. The first option is exclusive: picking it clears the
 * others, picking another drops it, and picking every other option collapses back to it. After
 * each change the adapter is refreshed with the same list, and the finish button is shown only
 * while something is selected.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.ia.questionnaires.model.QuestionnaireStartViewModel
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.ia.IAOrangeButton
import com.mellatro.incomeapp.view.ia.IATextView

class QuestionnaireInterestFragment:QuestionnaireBaseFragment(), QuestionnaireMultipleOptionsListAdapter.QuestionnaireMutlipleOptionsAdapterListener {

    /**
     * Current picks; the adapter is handed this same list object, so changes made here show on the
     * adapter's next refresh.
     */
    private lateinit var selectedOptions:ArrayList<InterestOption>
    private lateinit var questionnaireOptions:ArrayList<InterestOption>
    private lateinit var questionnaireMultipleOptionsListAdapter:QuestionnaireMultipleOptionsListAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is stored in the base class property so shared base code can reach it.
        val viewModel = ViewModelProviders.of(this).get(QuestionnaireStartViewModel::class.java)
        this.viewModel = viewModel
        selectedOptions = arrayListOf()

        questionnaireOptions = IncomeAppApplication.interestOptions
        // The screen starts with the first option selected; an empty interestOptions list would
        // make this index throw.
        selectedOptions.add(questionnaireOptions[0])

        questionnaireMultipleOptionsListAdapter = QuestionnaireMultipleOptionsListAdapter(questionnaireOptions,this)
        questionnaireMultipleOptionsListAdapter.refresh(selectedOptions)

        requireView().findViewById<BaseRecyclerView>(R.id.optionsRecyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<BaseRecyclerView>(R.id.optionsRecyclerView).adapter = questionnaireMultipleOptionsListAdapter

        requireView().findViewById<IATextView>(R.id.questionnaireTitleTv).text = com.mellatro.incomeapp.getString(R.string.questionnaire_screen_interests_title_text,requireContext())

        setFinishButton()
        showFinishButton(true)
        // The picks are reported before navigating to the dashboard.
        requireView().findViewById<IAOrangeButton>(R.id.questionnaireNextBtn).setOnClickListener{
            questionnaireOptionListener.onFinishQuestionnaire(selectedOptions)
            questionnaireOptionListener.goToIncomeAppDashboard()
        }



    }

    /**
     * Replaces the selection from outside; the finish button is shown when the new list is
     * non-empty, but an empty list leaves it as it was.
     */
    fun setSelectedQuestionnaireOptions(selectedOptions: ArrayList<InterestOption>){
        this.selectedOptions = selectedOptions
        questionnaireMultipleOptionsListAdapter.refresh(selectedOptions)
        questionnaireMultipleOptionsListAdapter.notifyDataSetChanged()
        if (selectedOptions.size > 0){
            showFinishButton(true)
        }
    }

    fun setFinishButton(){
        requireView().findViewById<IAOrangeButton>(R.id.questionnaireNextBtn).text = com.mellatro.incomeapp.getString(R.string.tutorial_screen_finish_text,requireContext())
    }

    fun showFinishButton(show: Boolean){
        if (show){
            requireView().findViewById<IAOrangeButton>(R.id.questionnaireNextBtn).visibility = View.VISIBLE
        }else{
            requireView().findViewById<IAOrangeButton>(R.id.questionnaireNextBtn).visibility = View.INVISIBLE
        }
    }

    override fun onClickMultipleOptions(questionnaireOption: InterestOption) {
        // A tap on a selected option deselects it; contains, remove and indexOf all match options
        // by equals.
        if (selectedOptions.contains(questionnaireOption)){
            selectedOptions.remove(questionnaireOption)
        }else{
            if (questionnaireOptions.indexOf(questionnaireOption) == 0){
                selectedOptions.clear()
            }else{
                // the first option excludes all others, so drop it when another one is chosen
                selectedOptions.removeAll { questionnaireOptions.indexOf(it) == 0 }
            }
            selectedOptions.add(questionnaireOption)
        }
        // Example with options A, B, C and D, where A is first: after B, C and D are selected, the
        // missing set is {A}, so the selection becomes just A. If the single missing option is not
        // the first, the selection ends up empty.
        val missingOptions = questionnaireOptions.toSet() - selectedOptions.toSet()
        if (missingOptions.size == 1){
            selectedOptions.clear()
            for (missingOption in missingOptions){
                selectedOptions.clear()
                if (questionnaireOptions.indexOf(missingOption) == 0){
                    selectedOptions.add(questionnaireOptions[0])
                }
            }
        }
        questionnaireMultipleOptionsListAdapter.refresh(selectedOptions)
        // A tap that empties the selection hides the finish button, so finishing with no picks is
        // not offered.
        showFinishButton(selectedOptions.size > 0)
    }

    companion object{
        fun newInstance() = QuestionnaireInterestFragment()
    }


}
