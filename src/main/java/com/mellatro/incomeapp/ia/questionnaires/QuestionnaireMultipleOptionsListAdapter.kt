/*
 * Lists every interest option as a button row and marks as selected those contained in
 * selectedOptions. Each row's holder remembers the option it was last bound to and forwards taps
 * to the listener, which decides the new selection and passes it back through refresh. refresh
 * stores the given list and rebinds all rows, so the highlight follows the caller's list rather
 * than any state kept here.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.view.View
import android.view.ViewGroup
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.inflate
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.view.ia.IAWhiteButton

class QuestionnaireMultipleOptionsListAdapter(
    private val questionnaireOptions: ArrayList<InterestOption>,
    private val questionnaireMutlipleOptionsAdapterListener: QuestionnaireMutlipleOptionsAdapterListener
)  :androidx.recyclerview.widget.RecyclerView.Adapter<QuestionnaireMultipleOptionsListAdapter.QuestionnaireOptionsHolder>(){

    /**
     * This is empty until refresh is called, so before that no row is highlighted.
     */
    var selectedOptions: ArrayList<InterestOption> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireMultipleOptionsListAdapter.QuestionnaireOptionsHolder {
        val inflatedView = parent.inflate(R.layout.list_item_ia_questionnaire_option, false)
        return QuestionnaireOptionsHolder(inflatedView,questionnaireMutlipleOptionsAdapterListener)
    }

    override fun getItemCount(): Int {
        return questionnaireOptions.size
    }

    override fun onBindViewHolder(holder: QuestionnaireOptionsHolder, position: Int) {
        val optionsItem = questionnaireOptions[position]
        holder.bindQuestionnaireOption(optionsItem,selectedOptions)
    }

    class QuestionnaireOptionsHolder(private val view: View,private val listener:QuestionnaireMutlipleOptionsAdapterListener): androidx.recyclerview.widget.RecyclerView.ViewHolder(view),View.OnClickListener{

        /**
         * This is reset on every bind, so after recycling, a tap reports the option the row now
         * shows.
         */
        lateinit var option: InterestOption

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener.onClickMultipleOptions(option)
        }

        fun bindQuestionnaireOption(questionnaireOption: InterestOption,selectedOptions:ArrayList<InterestOption>){

            option = questionnaireOption

            view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).text = questionnaireOption.name

            // This check uses equals through contains, so an equal but distinct instance also
            // shows as selected.
            if (selectedOptions.contains(questionnaireOption)){
                view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).setSelectedOption(true)
            }else{
                view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).setSelectedOption(false)
            }

        }

    }

    interface QuestionnaireMutlipleOptionsAdapterListener {
        fun onClickMultipleOptions(questionnaireOption: InterestOption)
    }

    /**
     * The caller's list is kept by reference, so later changes to it appear at the next rebind.
     */
    fun refresh(selectedOptions:ArrayList<InterestOption>){
        this.selectedOptions = selectedOptions
        notifyDataSetChanged()
    }


}
