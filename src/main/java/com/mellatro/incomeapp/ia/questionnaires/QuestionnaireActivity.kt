/*
 * Runs a four-page onboarding questionnaire in one container: a start page, then gender, age group
 * and interests, each a fragment that reports back through the listener methods here. Answers are
 * held in fields on the activity. Moving forward and back follows the Questionnaire enum's order,
 * and each page's fragment is built once and reused, with a stored answer restored when its page
 * is shown again. When the dashboard is requested, blog tabs are saved locally and the dashboard
 * API calls run. The profile is then registered with the server and stored locally before the
 * dashboard starts in a fresh task, so gender, age and interests must all be set before that step
 * reads them.
 */
package com.mellatro.incomeapp.ia.questionnaires

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.ia.other.DashboardAPICalls
import com.mellatro.incomeapp.ia.questionnaires.model.AgeGroupOption
import com.mellatro.incomeapp.ia.questionnaires.model.BaseOption
import com.mellatro.incomeapp.ia.questionnaires.model.GenderOption
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.local_storage.LocalBlogTab
import com.mellatro.incomeapp.local_storage.LocalBlogTabDao
import com.mellatro.incomeapp.local_storage.LocalUserProfile
import com.mellatro.incomeapp.local_storage.LocalUserProfileDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.RegisterUserProfileRequestData
import com.mellatro.incomeapp.util.BlogUtil
import com.mellatro.incomeapp.util.DateUtil
import org.json.JSONArray
import java.util.Date

class QuestionnaireActivity : BaseActivity(),
    QuestionnaireStartFragment.QuestionnaireStartListener,
    QuestionnaireBaseFragment.QuestionnaireOptionListener {

    /**
     * Pages in display order. Navigation steps by ordinal, so declaration order is the page order:
     * AGE has ordinal 2, so back goes to GENDER (1) and forward goes to INTEREST (3).
     */
    private enum class Questionnaire(val index: Int) {
        START(0), GENDER(1), AGE(2), INTEREST(3)
    }

    /**
     * Page currently in the container. It is set by switchFragments and read by back navigation
     * and by onFinishQuestionnaire to tell which answer was just given.
     */
    private var currentQuestionnaireIndex = Questionnaire.START

    /**
     * Each page fragment is created lazily on first display and kept for the life of the activity,
     * so its listener is registered only once.
     */
    internal lateinit var questionnaireStartFragment: QuestionnaireStartFragment
    internal lateinit var questionnaireGenderFragment: QuestionnaireGenderFragment
    internal lateinit var questionnaireAgeGroupFragment: QuestionnaireAgeGroupFragment
    internal lateinit var questionnaireInterestFragment: QuestionnaireInterestFragment

    /**
     * Answers stay uninitialized until their page reports a choice, and the isInitialized checks
     * in switchFragments rely on that.
     */
    internal lateinit var selectedGenderQuestionnaireOption: GenderOption
    internal lateinit var selectedAgeQuestionnaireOption: AgeGroupOption
    /**
     * Replaced as a whole by the interest page's callback, then read by insertBlogTabs and
     * callUserProfileAPI.
     */
    private lateinit var selectedInterestsQuestionnaireOptions: ArrayList<InterestOption>

    /**
     * Customer type from the launching intent, sent unchanged in the profile request and stored
     * locally.
     */
    private var selectedCustomerTypeID: Long = 0

    private val dashboardAPICalls = DashboardAPICalls()

    /**
     * Null when getDatabase() returns null, in which case the local inserts are skipped through
     * the safe calls.
     */
    private var blogTabDao: LocalBlogTabDao? = null
    private var userProfileDao: LocalUserProfileDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ia_questionnaire)
        super.onCreate(savedInstanceState)
        // The answers are not kept across a recreation, so every launch, a recreated one too,
        // shows the start page with its listener attached.
        switchFragments(Questionnaire.START)

        blogTabDao = this.getDatabase()?.localBlogTabDAO()
        userProfileDao = this.getDatabase()?.localUserProfileDAO()

        // Defaults to -1 when the launching intent carries no CustomerType extra.
        selectedCustomerTypeID = intent.getLongExtra("CustomerType", -1L)

        IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen = false
    }

    override fun onBackPressed() {
        // Step back to the previous questionnaire page until the start page is reached
        if (currentQuestionnaireIndex != Questionnaire.START)
            switchFragments(Questionnaire.values()[currentQuestionnaireIndex.ordinal - 1])
        else
            super.onBackPressed()
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<FrameLayout>(R.id.questionnaireContainer))
    }

    /**
     * Shows the given page in dashContainer and records it as current. commitNow runs the replace
     * synchronously, so the fragment is attached before a stored answer is pushed into it. The
     * interest page gets no stored answer back.
     */
    private fun switchFragments(index: Questionnaire) {
        if (index == Questionnaire.START) {
            currentQuestionnaireIndex = Questionnaire.START

            if (!::questionnaireStartFragment.isInitialized) {
                questionnaireStartFragment = QuestionnaireStartFragment.newInstance()
                questionnaireStartFragment.setQuestionnaireStartListener(this)
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.dashContainer, questionnaireStartFragment).commitNow()

        } else if (index == Questionnaire.GENDER) {
            currentQuestionnaireIndex = Questionnaire.GENDER

            if (!::questionnaireGenderFragment.isInitialized) {
                questionnaireGenderFragment = QuestionnaireGenderFragment.newInstance()
                questionnaireGenderFragment.setQuestionnaireOptionListener(this)
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.dashContainer, questionnaireGenderFragment).commitNow()

            // Returning to the gender page, for instance by pressing back from age, shows the
            // earlier choice again.
            if (::selectedGenderQuestionnaireOption.isInitialized)
                questionnaireGenderFragment.setSelectedQuestionnaireOption(selectedGenderQuestionnaireOption)

        } else if (index == Questionnaire.AGE) {
            currentQuestionnaireIndex = Questionnaire.AGE

            if (!::questionnaireAgeGroupFragment.isInitialized) {
                questionnaireAgeGroupFragment = QuestionnaireAgeGroupFragment.newInstance()
                questionnaireAgeGroupFragment.setQuestionnaireOptionListener(this)
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.dashContainer, questionnaireAgeGroupFragment).commitNow()

            if (::selectedAgeQuestionnaireOption.isInitialized)
                questionnaireAgeGroupFragment.setSelectedQuestionnaireOption(selectedAgeQuestionnaireOption)

        } else if (index == Questionnaire.INTEREST) {
            currentQuestionnaireIndex = Questionnaire.INTEREST

            if (!::questionnaireInterestFragment.isInitialized) {
                questionnaireInterestFragment = QuestionnaireInterestFragment.newInstance()
                questionnaireInterestFragment.setQuestionnaireOptionListener(this)
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.dashContainer, questionnaireInterestFragment).commitNow()
        }
    }

    override fun onStartQuestionnaire() {
        switchFragments(Questionnaire.GENDER)
    }

    /**
     * Saves the answer for the page being left, then moves one page forward: from GENDER (ordinal
     * 1) it shows AGE (2), and from AGE it shows INTEREST (3).
     */
    override fun onFinishQuestionnaire(questionnaireOption: BaseOption) {
        if (currentQuestionnaireIndex == Questionnaire.GENDER)
            selectedGenderQuestionnaireOption = questionnaireOption as GenderOption
        else if (currentQuestionnaireIndex == Questionnaire.AGE)
            selectedAgeQuestionnaireOption = questionnaireOption as AgeGroupOption

        switchFragments(Questionnaire.values()[currentQuestionnaireIndex.ordinal + 1])
    }

    /**
     * Only stores the list and does not change pages; leaving the interest page goes through
     * goToIncomeAppDashboard.
     */
    override fun onFinishQuestionnaire(selectedInterestsQuestionnaireOptions: ArrayList<InterestOption>) {
        this.selectedInterestsQuestionnaireOptions = selectedInterestsQuestionnaireOptions
    }

    /**
     * Blog tabs are written first, then the dashboard API calls run. Only on their success is the
     * profile registered, and only after that succeeds does the dashboard open; a failure shows
     * the error without navigating.
     */
    override fun goToIncomeAppDashboard() {
        insertBlogTabs()

        dashboardAPICalls.callAPIs(
            {
                callUserProfileAPI {
                    val intent = Intent(this, IncomeAppDashboardMainActivity::class.java)
                    // NEW_TASK with CLEAR_TASK starts the dashboard as the root of a new task and
                    // removes this activity, so back does not return to the questionnaire.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            },
            {
                showError(it)
            }, this, getDatabase()
        )
    }

    /**
     * Derives tab names from gender and interests and stores the first three as one local row.
     * Nothing is written when the list comes back empty.
     */
    private fun insertBlogTabs() {
        val blogUtil = BlogUtil(this)
        val blogTabNames = blogUtil.generateTabNames(
            selectedGenderQuestionnaireOption,
            selectedInterestsQuestionnaireOptions
        )

        if (blogTabNames.size != 0) {
            val blogTab = LocalBlogTab(
                0, blogTabNames[0].apiName, blogTabNames[0].titleName,
                blogTabNames[1].apiName, blogTabNames[1].titleName,
                blogTabNames[2].apiName, blogTabNames[2].titleName
            )
            blogTabDao?.insertBlogTab(blogTab)
        }
    }

    /**
     * Sends gender, age group, customer type and interest ids to the server, then saves the same
     * answers with the returned profile id locally before calling success. If the request fails,
     * only the error is shown.
     */
    internal fun callUserProfileAPI(success: () -> Unit) {
        val selectedInterestsQuestionnaireOptionsGUIDList = JSONArray()
        // Interest ids go into a JSON array in selection order. The array is sent in the request
        // as is and stored locally as its JSON text.
        selectedInterestsQuestionnaireOptions.forEach {
            selectedInterestsQuestionnaireOptionsGUIDList.put(it.id)
        }

        val registerUserProfileRequestData = RegisterUserProfileRequestData()
        registerUserProfileRequestData.AGE_ID.value = selectedAgeQuestionnaireOption.id
        registerUserProfileRequestData.CUSTOMER_TYPE_ID.value = selectedCustomerTypeID
        registerUserProfileRequestData.GENDER_ID.value = selectedGenderQuestionnaireOption.id
        registerUserProfileRequestData.INTERESTS_ID.value = selectedInterestsQuestionnaireOptionsGUIDList

        IAAPIRequest().submitRegisterUserProfile(
            {
                val genderID = this.selectedGenderQuestionnaireOption.id
                val ageID = this.selectedAgeQuestionnaireOption.id
                val customerTypeID = this.selectedCustomerTypeID
                val interestsID = selectedInterestsQuestionnaireOptionsGUIDList.toString()
                // May be null when the response carries no data, leaving the local row without a
                // server profile id.
                val userProfileID = it?.data?.userProfileID
                // The creation time is the moment the response is handled, formatted for local
                // storage by DateUtil.
                val creationTimestamp = DateUtil.reformatDateToStringForLocalStorage(Date())

                val userProfile = LocalUserProfile(
                    0, true, genderID, ageID, customerTypeID, interestsID,
                    userProfileID, creationTimestamp
                )
                userProfileDao?.insertUserProfile(userProfile)

                success()
            },
            { showError(it!!) }, this, registerUserProfileRequestData
        )
    }


}
