/*
 * Lists options as button rows where at most one row, the one held in selectedOption, is
 * highlighted. Taps go from the holder to the listener together with the bound option. refresh
 * stores the chosen option and rebinds every row, so the highlight moves only when refresh is
 * called.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.view.View
import android.view.ViewGroup
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.inflate
import com.mellatro.incomeapp.ia.questionnaires.model.BaseOption
import com.mellatro.incomeapp.view.ia.IAWhiteButton

class QuestionnaireSingleOptionListAdapter (
    private val questionnaireOptions: ArrayList<BaseOption>,
    private val questionnaireOptionsAdapterListener:QuestionnaireSingleOptionAdapterListener
)  :androidx.recyclerview.widget.RecyclerView.Adapter<QuestionnaireSingleOptionListAdapter.QuestionnaireOptionsHolder>(){

    /**
     * This starts as a fresh BaseOption, which cannot be an element of questionnaireOptions, so
     * under the identity check below no row is highlighted until refresh.
     */
    var selectedOption:BaseOption = BaseOption()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionnaireOptionsHolder {
        val inflatedView = parent.inflate(R.layout.list_item_ia_questionnaire_option, false)
        return QuestionnaireOptionsHolder(inflatedView,questionnaireOptionsAdapterListener)
    }

    override fun getItemCount(): Int {
        return questionnaireOptions.size
    }

    override fun onBindViewHolder(holder: QuestionnaireSingleOptionListAdapter.QuestionnaireOptionsHolder, position: Int) {
        val optionsItem = questionnaireOptions[position]
        holder.bindQuestionnaireOption(optionsItem,selectedOption)
    }

    class QuestionnaireOptionsHolder(private val view: View,private val listener:QuestionnaireSingleOptionAdapterListener): androidx.recyclerview.widget.RecyclerView.ViewHolder(view),View.OnClickListener{

        /**
         * This is set on each bind, so a recycled row's tap reports the option it currently
         * displays.
         */
        lateinit var option: BaseOption

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener.onClickSingleOption(option)
        }

        fun bindQuestionnaireOption(questionnaireOption: BaseOption,selectedOption:BaseOption){

            option = questionnaireOption

            view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).text = questionnaireOption.name

            // This compares by identity, not equals: refresh must receive the same instance that
            // sits in questionnaireOptions, because an equal copy leaves every row unselected.
            if (questionnaireOption === selectedOption){
                view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).setSelectedOption(true)
            }else{
                view.findViewById<IAWhiteButton>(R.id.questionnaireOptionBtn).setSelectedOption(false)
            }
        }
    }

    interface QuestionnaireSingleOptionAdapterListener {
        fun onClickSingleOption(questionnaireOption: BaseOption)
    }

    /**
     * All rows are rebound because both the previously and the newly highlighted row may change.
     */
    fun refresh(selectedOption:BaseOption){
        this.selectedOption = selectedOption
        notifyDataSetChanged()
    }
}
