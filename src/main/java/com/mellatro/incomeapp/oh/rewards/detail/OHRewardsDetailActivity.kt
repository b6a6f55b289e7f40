/*
 * Shows the detail of one reward redemption and its list of e-voucher codes. onCreate inflates the
 * data-bound layout and gives the view model this activity, an empty code adapter and a vertical
 * layout manager. It then reads the reward GUIDs from the intent extras, fetches the DAOs and the
 * analytics tracker, and starts the view model's listeners. onResume logs the screen view and asks
 * the view model to load data for the redemption GUID, so the content is reloaded each time the
 * screen comes to the front.
 */
package com.mellatro.incomeapp.oh.rewards.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ActivityOhRewardDetailBinding
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.local_storage.LocalSettingDao
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.view.oh.OHTextView

class OHRewardsDetailActivity : OHNotificationBasedActivity() {

    lateinit var binding: ActivityOhRewardDetailBinding
    lateinit var viewModel: OHRewardsDetailViewModel

    lateinit var localImageDao: LocalImageDao
    lateinit var localSettingDao: LocalSettingDao

    companion object {
        /**
         * Builds an intent with no extras; callers add the two GUID extras below, and any extra
         * left out is read back as an empty string.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHRewardsDetailActivity::class.java)
        }
        /*intent extra fields*/
        const val INTENT_EXTRA_REWARD_GUID = "INTENT_EXTRA_REWARD_GUID"
        const val INTENT_EXTRA_REWARD_REDEMPTION_GUID = "INTENT_EXTRA_REWARD_REDEMPTION_GUID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_oh_reward_detail)
        // The provider returns the same view model across configuration changes, so the activity,
        // adapter and layout manager are reassigned on every creation to point at this instance.
        viewModel = ViewModelProvider(this).get(OHRewardsDetailViewModel::class.java)
        viewModel.activity = this
        viewModel.listAdapter = OHRewardsDetailEVoucherListAdapter(this, arrayListOf())
        viewModel.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Set only after the view model's fields are filled, so the layout binds against an
        // adapter and layout manager that already exist.
        binding.viewModel = viewModel
        super.onCreate(savedInstanceState)

        // A missing callFrom extra becomes an empty string, so the case-insensitive match against
        // Settings is false.
        setToolbar((intent.getStringExtra("callFrom") ?: "").equals("Settings", true))

        retrieveIntentExtra()

        // The not-null assertion throws if getDatabase returns null.
        localImageDao = getDatabase()!!.LocalImageDAO()
        localSettingDao = getDatabase()!!.localSettingDAO()

        viewModel.ohFirebaseAnalyticsTracker = getOHFirebaseAnalyticsTracker()

        viewModel.initListener()
    }

    override fun onResume() {
        super.onResume()
        getOHFirebaseAnalyticsScreenTracker()?.trackOHRewardDetailScreen()
        // Uses the redemption GUID stored by retrieveIntentExtra during onCreate, which always
        // runs before onResume.
        viewModel.getData(viewModel.redemptionGuid)
    }

    fun retrieveIntentExtra() {
        viewModel.guid = intent?.getStringExtra(INTENT_EXTRA_REWARD_GUID) ?: ""
        viewModel.redemptionGuid = intent?.getStringExtra(INTENT_EXTRA_REWARD_REDEMPTION_GUID)?:""
    }

    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    private fun setToolbar(isFromSettings: Boolean){
        val toolbar: Toolbar = binding.actionBar.findViewById(R.id.toolbarOH)
        setSupportActionBar(toolbar)

        val backButton: AppCompatImageButton = binding.actionBar.findViewById(R.id.actionBarBackButton)
        backButton.visibility = View.VISIBLE

        val notificationButton: RelativeLayout = binding.actionBar.findViewById(R.id.actionBarOHNotificationLayout)
        notificationButton.visibility = View.VISIBLE

        val backButton2: AppCompatImageButton = binding.actionBar.findViewById(R.id.actionBarBackButton)
        backButton2.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // Because of the safe call, the tracked name is null if no reward data has loaded
                // yet.
                getOHFirebaseAnalyticsTracker()?.trackOHCoreBackRewardDetailRewards(viewModel.data?.name)
                finish()
            }

        })

        val logo: AppCompatImageView = binding.actionBar.findViewById(R.id.actionBarOHLogo)
        logo.visibility = View.GONE

        val title: OHTextView = binding.actionBar.findViewById(R.id.actionBarOHText)
        title.text = R.string.oh_rewards_detail_title_text.getString(this)
        val notification: RelativeLayout = binding.actionBar.findViewById(R.id.actionBarOHNotificationLayout)
        // This later assignment wins, so the notification layout made visible above ends up
        // hidden.
        notification.visibility = View.GONE
    }
}
