/*
 * Runs an onboarding carousel whose pages are chosen by the integer customer type in the launching
 * intent, then leaves either for the questionnaire or straight for the dashboard. onCreate reads
 * the intent extras and the database DAOs. Then initTutorial builds the page list, and init wires
 * up the pager, dot indicator and buttons. A page-change callback keeps onLastTutorial current,
 * and that flag decides whether Next advances or opens the questionnaire. Skip runs the shared
 * dashboard API calls, registers a default profile built from the first gender, age and interest
 * options, stores it locally and opens the dashboard as a new task.
 */
package com.mellatro.incomeapp.ia.tutorials

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.ia.other.DashboardAPICalls
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.ia.questionnaires.QuestionnaireActivity
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.ia.tutorials.model.TutorialModel
import com.mellatro.incomeapp.local_storage.LocalBlogTab
import com.mellatro.incomeapp.local_storage.LocalBlogTabDao
import com.mellatro.incomeapp.local_storage.LocalUserProfile
import com.mellatro.incomeapp.local_storage.LocalUserProfileDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.RegisterUserProfileAPIResponseData
import com.mellatro.incomeapp.network.incomeapp.RegisterUserProfileRequestData
import com.mellatro.incomeapp.util.BlogUtil
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import kotlinx.android.synthetic.main.activity_ia_tutorial.*
import org.json.JSONArray
import java.util.Date

/**
 * Onboarding carousel. The intent's "CustomerTypeInt" picks the pages; skipping registers a default
 * profile before opening the dashboard, finishing opens the questionnaire.
 */
class TutorialActivity : BaseActivity() {
    /**
     * Filled by initTutorial for customer types 0 and 1. init reads it to feed the adapter and to
     * work out which position is the last page.
     */
    private lateinit var tutorialItems: List<TutorialModel>
    /**
     * Both DAOs stay null if getDatabase returns null, and every later write goes through a safe
     * call, so in that case nothing is stored locally.
     */
    private var userProfileDao: LocalUserProfileDao? = null
    private var blogTabDao: LocalBlogTabDao? = null
    private val dashboardAPICalls = DashboardAPICalls()

    /**
     * Long id from the "CustomerType" extra, or -1 if absent. It is forwarded to the questionnaire
     * and sent in the profile registration, while customerTypeInt only picks the pages.
     */
    private var customerTypeID: Long = -1

    /**
     * Hold the type of user
     * (e.g. 0 - ORANGE_TRAVEL_USER, 1 - NON_ORANGE_TRAVEL_USER, -1 -ERROR)
     */
    private var customerTypeInt: Int = -1
    /**
     * Written only by the page-change callback and true only while the selected position is the
     * final index of tutorialItems.
     */
    private var onLastTutorial: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ia_tutorial)

        super.onCreate(savedInstanceState)

        blogTabDao = getDatabase()?.localBlogTabDAO()
        userProfileDao = getDatabase()?.localUserProfileDAO()

        // Both extras default to -1 when the launching intent does not carry them.
        customerTypeID = intent.getLongExtra("CustomerType", -1)
        customerTypeInt = intent.getIntExtra("CustomerTypeInt", -1)

        // initTutorial must run before init, because init hands tutorialItems to the adapter and
        // the page callback compares against its size.
        initTutorial()
        init()

        // Clears a flag held on the application object once this screen has been created.
        IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen = false
    }

    override fun onResume() {
        super.onResume()

        // Every return to this screen shows the first page again. The page callback then resets
        // the button text and onLastTutorial to match.
        tutorialViewPager.currentItem = 0
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(parentLayout)
    }

    private fun init() {
        val viewModel =
            ViewModelProviders.of(this).get(
                TutorialModel::class.java)
        // Each page is 80% of the screen width and the second size is half of that. For example, a
        // 1080 px wide screen gives 864.0 and 432.0.
        val viewPagerItemWidthSize = CommonUtil.screenWidth(
            this
        ) * 0.80
        val tutorialAdapter =
            TutorialListAdapter(
                viewModel,
                this,
                viewPagerItemWidthSize,
                viewPagerItemWidthSize * 0.5
            )
        tutorialAdapter.replaceItems(tutorialItems)
        tutorialViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        tutorialViewPager.adapter = tutorialAdapter
        tutorialViewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Two pages (type 0) make position 1 the last one, and four pages (type 1)
                    // make position 3 the last one, where Next becomes Finish.
                    if (position == tutorialItems.size - 1) {
                        tutorialNextButton.text = getString(R.string.tutorial_screen_finish_text)
                        onLastTutorial = true
                    } else {
                        tutorialNextButton.text = getString(R.string.tutorial_screen_next_text)
                        onLastTutorial = false
                    }
                }
            })

        // Attached after the adapter is set, so the indicator can follow the pager's pages.
        tutorialDotsIndicator.setViewPager2(tutorialViewPager)

        tutorialSkipButton.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    goToIncomeAppDashboard()
                }
            })

        tutorialNextButton.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Next moves one page forward, and on the last page it opens the questionnaire
                    // without finishing this activity.
                    if (!onLastTutorial) {
                        tutorialViewPager.currentItem =
                            tutorialViewPager.currentItem + 1
                    } else {
                        goToQuestionnaire()
                    }
                }
            })
    }

    private fun initTutorial() {
        // Type 0 gets two pages and type 1 gets four. Any other value leaves tutorialItems
        // unassigned and hides the bottom navigation layout.
        if(customerTypeInt == 0) {
            tutorialItems = listOf(
                TutorialModel().setData(
                    getString(Tutorial.ORANGE_TRAVEL.title),
                    getString(Tutorial.ORANGE_TRAVEL.description),
                    getString(Tutorial.ORANGE_TRAVEL.imageName)
                ),
                TutorialModel().setData(
                    getString(Tutorial.REWARDS.title),
                    getString(Tutorial.REWARDS.description),
                    getString(Tutorial.REWARDS.imageName)
                )
            )
        } else if(customerTypeInt == 1) {
            tutorialItems = listOf(
                TutorialModel().setData(
                    getString(Tutorial.PROMOTIONS.title),
                    getString(Tutorial.PROMOTIONS.description),
                    getString(Tutorial.PROMOTIONS.imageName)
                ),
                TutorialModel().setData(
                    getString(Tutorial.CONTENT_MARKETING.title),
                    getString(Tutorial.CONTENT_MARKETING.description),
                    getString(Tutorial.CONTENT_MARKETING.imageName)
                ),
                TutorialModel().setData(
                    getString(Tutorial.PURCHASE_INSURANCE.title),
                    getString(Tutorial.PURCHASE_INSURANCE.description),
                    getString(Tutorial.PURCHASE_INSURANCE.imageName)
                ),
                TutorialModel().setData(
                    getString(Tutorial.ORANGE_TRAVEL_NONHOLDER.title),
                    getString(Tutorial.ORANGE_TRAVEL_NONHOLDER.description),
                    getString(Tutorial.ORANGE_TRAVEL_NONHOLDER.imageName)
                )
            )
        } else {
            tutorialBottomNavigationLayout.visibility = View.GONE
        }
    }

    private fun goToQuestionnaire() {
        val intent = Intent(
            this,
            QuestionnaireActivity::class.java
        )
        // Only the long customer type id is passed on; the integer page selector is not.
        intent.putExtra("CustomerType", customerTypeID)
        startActivity(
            intent
        )
    }

    private fun goToIncomeAppDashboard() {
        // The blog tab row is written synchronously before the loading layer appears and the
        // network calls start.
        insertBlogTabs()
        showLoadingLayer()
        // Call the common dashboard API calls here
        dashboardAPICalls.callAPIs(
            {
                // Profile registration starts only after the dashboard API calls succeed. A
                // failure at either stage goes to showError instead of navigating.
                callUserProfileAPI {
                    hideLoadingLayer()
                    val intent = Intent(
                        this,
                        IncomeAppDashboardMainActivity::class.java
                    )
                    // NEW_TASK together with CLEAR_TASK starts the dashboard in a fresh task and
                    // clears the existing one, so Back from the dashboard does not return to this
                    // carousel.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(
                        intent
                    )
                }
            },
            { errorMessage ->
                showError(errorMessage)
            },
            this,
            getDatabase()
        )
    }

    /**
     * Builds a registration from the first entry of each option list held on the application
     * object. It calls success only after the response has been turned into a LocalUserProfile and
     * handed to the DAO.
     */
    private fun callUserProfileAPI(success: () -> Unit) {
        val qualtricsSelectedInterestOption =
            JSONArray()
        val interestOption =
            IncomeAppApplication.interestOptions[0]

        // The interests field is a JSON array holding the single id of the first interest option.
        // Its string form is also what gets stored locally.
        qualtricsSelectedInterestOption.put(interestOption.id)
        val registerUserProfileRequestData =
            RegisterUserProfileRequestData()
        registerUserProfileRequestData.CUSTOMER_TYPE_ID.value =
            customerTypeID
        registerUserProfileRequestData.AGE_ID.value =
            IncomeAppApplication.ageGroupOptions[0].id
        registerUserProfileRequestData.GENDER_ID.value =
            IncomeAppApplication.genderOptions[0].id
        registerUserProfileRequestData.INTERESTS_ID.value =
            qualtricsSelectedInterestOption
        // Both callbacks are supplied together with this activity and the request data. The first
        // receives a possibly null response, the second an error message.
        IAAPIRequest().submitRegisterUserProfile(
            { data: RegisterUserProfileAPIResponseData? ->
                val localUserProfile =
                    LocalUserProfile(
                        0,
                        true,
                        IncomeAppApplication.genderOptions[0].id.toLong(),
                        IncomeAppApplication.ageGroupOptions[0].id.toLong(),
                        customerTypeID,
                        qualtricsSelectedInterestOption.toString(),
                        data?.data?.userProfileID,
                        DateUtil.reformatDateToStringForLocalStorage(
                            Date()
                        )
                    )
                // userProfileID comes through safe calls, so it is null when the response or its
                // data is missing. The stored date is the current time, formatted for local
                // storage.
                userProfileDao?.insertUserProfile(
                    localUserProfile
                )
                success()
            },
            { errorMessage: String? ->
                showError(
                    errorMessage!!
                )
            },
            this,
            registerUserProfileRequestData
        )
    }

    /**
     * Generates blog tab names from the first gender option and a one-element interest list. It
     * stores the first three generated tabs, each as an apiName and titleName pair, in a single
     * LocalBlogTab row.
     */
    private fun insertBlogTabs() {
        val selectedInterestIDList:
                MutableList<InterestOption> =
            mutableListOf()
        selectedInterestIDList.add(IncomeAppApplication.interestOptions[0])
        val blogUtil = BlogUtil(this)
        val blogTabs =
            blogUtil.generateTabNames(
                IncomeAppApplication.genderOptions[0],
                selectedInterestIDList
            )
        // When generation yields no tabs, nothing is inserted.
        if (blogTabs.isNotEmpty()) {
            val localBlogTab = LocalBlogTab(
                0,
                blogTabs[0].apiName,
                blogTabs[0].titleName,
                blogTabs[1].apiName,
                blogTabs[1].titleName,
                blogTabs[2].apiName,
                blogTabs[2].titleName
            )
            blogTabDao?.insertBlogTab(
                localBlogTab
            )
        }
    }

    /**
     * Each entry holds three string resource ids. initTutorial resolves all of them with
     * getString, so imageName also reaches TutorialModel as a string read from resources.
     */
    private enum class Tutorial(
        val title: Int,
        val description: Int,
        val imageName: Int
    ) {
        ORANGE_TRAVEL(
            R.string.tutorial_screen_orange_travel_name_text,
            R.string.tutorial_screen_orange_travel_description_text,
            R.string.tutorial_screen_orange_travel_imagename_text
        ),
        REWARDS(
            R.string.tutorial_screen_rewards_name_text,
            R.string.tutorial_screen_rewards_description_text,
            R.string.tutorial_screen_rewards_imagename_text
        ),
        PROMOTIONS(
            R.string.tutorial_screen_promotions_name_text,
            R.string.tutorial_screen_promotions_description_text,
            R.string.tutorial_screen_promotions_imagename_text
        ),
        CONTENT_MARKETING(
            R.string.tutorial_screen_contentmarketing_name_text,
            R.string.tutorial_screen_contentmarketing_description_text,
            R.string.tutorial_screen_contentmarketing_imagename_text
        ),
        PURCHASE_INSURANCE(
            R.string.tutorial_screen_purchaseinsurance_name_text,
            R.string.tutorial_screen_purchaseinsurance_description_text,
            R.string.tutorial_screen_purchaseinsurance_imagename_text
        ),
        ORANGE_TRAVEL_NONHOLDER(
            R.string.tutorial_screen_orangetravelnonholder_name_text,
            R.string.tutorial_screen_orangetravelnonholder_description_text,
            R.string.tutorial_screen_orangetravelnonholder_imagename_text
        )
    }
}
