/*
 * Shows the questionnaire start screen: it inflates the layout, builds a welcome message whose
 * middle part is coloured orange, and hands taps on the start button to a listener. The host must
 * call setQuestionnaireStartListener before the button can be tapped, because the click handler
 * reads that lateinit field. The views are looked up in onActivityCreated, which runs after
 * onCreateView has returned the inflated view.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.questionnaires.model.QuestionnaireStartViewModel
import com.mellatro.incomeapp.view.ia.IAOrangeButton
import com.mellatro.incomeapp.view.ia.IATextView

class QuestionnaireStartFragment : Fragment() {

    private lateinit var viewModel: QuestionnaireStartViewModel
    /**
     * This is read only inside the start button's click handler, and the lateinit access throws if
     * it was never set.
     */
    private lateinit var questionnaireStartListener: QuestionnaireStartListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ia_questionnaire_start, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(QuestionnaireStartViewModel::class.java)
        setWelcomeMessage()
        view!!.findViewById<IAOrangeButton>(R.id.questionnaireStartButton).setOnClickListener {
            questionnaireStartListener.onStartQuestionnaire()
        }
    }

    fun setQuestionnaireStartListener(questionnaireStartListener: QuestionnaireStartListener) {
        this.questionnaireStartListener = questionnaireStartListener
    }

    private fun setWelcomeMessage() {
        val normalString1 = R.string.questionnaire_screen_welcome_message_normal1_text.getString(requireContext())
        val orangeString = R.string.questionnaire_screen_welcome_message_orange_text.getString(requireContext())
        val normalString2 = R.string.questionnaire_screen_welcome_message_normal2_text.getString(requireContext())
        // The three parts are joined by single spaces, and the span offsets below are computed
        // from this exact layout.
        val welcomeMessage = "$normalString1 $orangeString $normalString2"
        val spannableString = SpannableString(welcomeMessage)
        val orangeColor = R.color.welcome_screen_message_orange.getColor(requireContext())
        // The span covers only the orange part, since the end index is exclusive. For example,
        // with "Hi" and "there", it starts at 3 and ends at 8, so both spaces stay uncoloured.
        spannableString.setSpan(ForegroundColorSpan(orangeColor), "$normalString1 ".length, "$normalString1 $orangeString".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // BufferType.SPANNABLE keeps the colour span attached to the text that is shown.
        view!!.findViewById<IATextView>(R.id.welcomeMessageTv).setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    companion object {
        fun newInstance() = QuestionnaireStartFragment()
    }

    interface QuestionnaireStartListener {
        fun onStartQuestionnaire()
    }
}
