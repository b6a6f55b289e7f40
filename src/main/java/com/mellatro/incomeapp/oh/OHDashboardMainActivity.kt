/*
 * Hosts the main dashboard: a bottom navigation bar swaps fragments into one content container,
 * and a floating earn-points menu opens groceries, check-in or the QR scan screen. Each tab
 * fragment is created lazily, kept in a field and reused. Every switch goes through
 * doFragmentTransition, so each tab tap adds a back-stack entry. After resume, back and
 * navigation, the highlight helpers keep the bar's checked item, the floating button colour and
 * the menu icons in line with whatever fragment is showing. Four LiveData flags, shared with the
 * challenge fragments, carry refresh state after a challenge result. The fragment factory must be
 * installed before super.onCreate.
 */
package com.mellatro.incomeapp.oh

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.intent.OrangeHealthIntent
import com.mellatro.incomeapp.oh.challenges.list.OHChallengeListFragment
import com.mellatro.incomeapp.oh.challenges.list.invitation.OHChallengeInvitationFragment
import com.mellatro.incomeapp.oh.challenges.list.mychallenges.OHChallengeMyFragment
import com.mellatro.incomeapp.oh.challenges.list.newchallenges.OHChallengeNewFragment
import com.mellatro.incomeapp.oh.earn_points.checkin.OHEarnPointsCheckInFragment
import com.mellatro.incomeapp.oh.earn_points.groceries.OHEarnPointsGroceriesFragment
import com.mellatro.incomeapp.oh.earn_points.model.OHEarnPointsSubmitData
import com.mellatro.incomeapp.oh.earn_points.scanqr.OHEarnPointsScanQRActivity
import com.mellatro.incomeapp.oh.home.OHHomeFragment
import com.mellatro.incomeapp.oh.rewards.list.OHRewardsFragment
import com.mellatro.incomeapp.oh.settings.OHSettingsFragment
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

class OHDashboardMainActivity :
	OHNotificationBasedActivity(),
	OHMainInterface,
	OHHomeFragment.OHHomeListener,
	OHEarnPointsGroceriesFragment.OHEarnPointsGroceriesListener {
	/**
	 * Tab fragments live in these fields for the activity's lifetime, so revisiting a tab reuses
	 * the same instance instead of building a new one.
	 */
	internal lateinit var ohChallengeListFragment: OHChallengeListFragment
	internal lateinit var ohEarnPointsCheckInFragment: OHEarnPointsCheckInFragment
	internal lateinit var ohEarnPointsGroceriesFragment: OHEarnPointsGroceriesFragment
	internal lateinit var ohHomeFragment: OHHomeFragment
	internal lateinit var ohRewardsFragment: OHRewardsFragment
	internal lateinit var ohSettingsFragment: OHSettingsFragment

	/**
	 * These four LiveData objects are made once per activity and handed to the challenge list
	 * fragment and its three child fragments. The activity and those fragments therefore read and
	 * write the same refresh and done state.
	 */
	private var toRefreshAllChallengeAPIs: MutableLiveData<Boolean> = MutableLiveData(false)
	private var hasDoneMyChallengeAPICall: MutableLiveData<Boolean> = MutableLiveData(false)
	private var hasDoneNewChallengeAPICall: MutableLiveData<Boolean> = MutableLiveData(false)
	private var hasDoneInvitationChallengeAPICall: MutableLiveData<Boolean> = MutableLiveData(false)

	override fun onCreate(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_oh_main)
		// super.onCreate restores saved fragments through this factory, which builds them as the
		// tabs and the challenge pager do, keeps the tab fields on the restored instances and gives
		// every restored OH fragment this activity as its main interface.
		supportFragmentManager.fragmentFactory = object : FragmentFactory() {
			override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
				// Classes without a branch here, such as the check-in, rewards and settings
				// fragments, go through default instantiation. So their fields are not pointed at
				// the restored instances.
				val fragment: Fragment = when (className) {
					OHHomeFragment::class.java.name -> OHHomeFragment.newInstance(this@OHDashboardMainActivity, this@OHDashboardMainActivity).also { ohHomeFragment = it }
					OHChallengeListFragment::class.java.name -> OHChallengeListFragment.newInstance(this@OHDashboardMainActivity, toRefreshAllChallengeAPIs, hasDoneMyChallengeAPICall, hasDoneNewChallengeAPICall, hasDoneInvitationChallengeAPICall).also { ohChallengeListFragment = it }
					OHChallengeMyFragment::class.java.name -> OHChallengeMyFragment(this@OHDashboardMainActivity, hasDoneMyChallengeAPICall)
					OHChallengeNewFragment::class.java.name -> OHChallengeNewFragment(this@OHDashboardMainActivity, hasDoneNewChallengeAPICall)
					OHChallengeInvitationFragment::class.java.name -> OHChallengeInvitationFragment(this@OHDashboardMainActivity, hasDoneInvitationChallengeAPICall)
					OHEarnPointsGroceriesFragment::class.java.name -> OHEarnPointsGroceriesFragment.newInstance(this@OHDashboardMainActivity).also { ohEarnPointsGroceriesFragment = it }
					else -> super.instantiate(classLoader, className)
				}
				(fragment as? OHBaseFragment)?.setOHMainInterface(this@OHDashboardMainActivity)
				return fragment
			}
		}
		super.onCreate(savedInstanceState)

		setToolbar()

		if (intent.hasExtra("loginMessage")) {
			val loginMessage: String? = intent.getStringExtra("loginMessage")
			showMessage(MessageView.MessageViewType.SUCCESS, loginMessage)
		}

		// A null tint list makes the bar draw each icon in its own drawable colours instead of
		// tinting it by checked state.
		findViewById<BottomNavigationView>(R.id.ohMainBottomNav).itemIconTintList = null

		// On a restore the factory has already assigned this field, so a second home fragment is
		// only built on a fresh start or when home was not in the saved state.
		if (!::ohHomeFragment.isInitialized) {
			ohHomeFragment = OHHomeFragment.newInstance(this, this)
			ohHomeFragment.setOHMainInterface(this)
		}

		// The home fragment is added without a back-stack entry, so it is the screen left when
		// every tab entry has been popped.
		if (savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
				.add(R.id.ohDashboardContent, ohHomeFragment, "HomeFragmentOrangeHealth")
				.commit()
		}

		// Groceries and check-in are built up front because the floating-menu handlers use these
		// fields directly, without the isInitialized checks the tab branches use.
		if (!::ohEarnPointsGroceriesFragment.isInitialized) {
			ohEarnPointsGroceriesFragment = OHEarnPointsGroceriesFragment.newInstance(this)
			ohEarnPointsGroceriesFragment.setOHMainInterface(this)
		}
		if (!::ohEarnPointsCheckInFragment.isInitialized) {
			ohEarnPointsCheckInFragment = OHEarnPointsCheckInFragment.newInstance()
			ohEarnPointsCheckInFragment.setOHMainInterface(this)
		}

		setClickListeners()
		// The welcome popup needs both extras; the text comes only from registerWelcomeMessage,
		// and isFromRegister just has to be present.
		if (intent.hasExtra("isFromRegister") &&
			intent.hasExtra("registerWelcomeMessage")
		) {
			val welcomeMessage: String? = intent.getStringExtra("registerWelcomeMessage")
			showWelcomeMessagePopup(welcomeMessage)
		}
		// The third item is the earn-points slot. Disabling it means a tap on it does nothing, so
		// earn points is reached through the floating menu, and the highlight helpers check index
		// 2 directly instead.
		findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(2).isEnabled = false
		// This runs after setClickListeners because it relies on the selection listener installed
		// there.
		goToChallengeListIfFromNotification()
	}

	private fun goToChallengeListIfFromNotification() {
		if (intent.hasExtra("goToChallengeList") &&
			intent.getBooleanExtra(
				"goToChallengeList",
				false
			) == true
		) {
			// Setting selectedItemId runs the selection listener's challenge branch, which creates
			// ohChallengeListFragment if needed and replaces the content. The field is therefore
			// initialized by the time the flag below is set.
			findViewById<BottomNavigationView>(R.id.ohMainBottomNav).selectedItemId =
				R.id.nav_challenge_orange_health
			ohChallengeListFragment?.goToNewChallengeList = true
			highlightChallenges()
		}
	}

	/**
	 * Focus is cleared and the keyboard hidden before the touch is dispatched. A touch on a text
	 * field can still focus it afterwards, because dispatch happens after this step.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		clearFocus()
		return super.dispatchTouchEvent(ev)
	}

	private fun clearFocus() {
		val activityView: View? = currentFocus
		if (activityView != null) {
			activityView.clearFocus()
			val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(activityView.windowToken, 0)
		}
	}

	/**
	 * Resyncs the bar after returning from another screen. For example, coming back from the scan
	 * activity with home showing closes the menu, checks item 0 and turns every menu icon back to
	 * inactive.
	 */
	override fun onResume() {
		super.onResume()
		highlightActiveFragment()
	}

	override fun onBackPressed() {
		// Hide Samsung Health Google fit announcement layout if onBackPressed
		if (findViewById<View>(R.id.ohSHealthGFitAnnouncementLayout).visibility == View.VISIBLE) {
			findViewById<View>(R.id.ohSHealthGFitAnnouncementLayout).visibility = View.GONE
			return
		}

		// super.onBackPressed pops the fragment back stack (or finishes when it is empty), so the
		// highlight is recomputed for whichever fragment is now in the container.
		super.onBackPressed()
		highlightActiveFragment()
	}

	/**
	 * Shows the overlay at most once while the stored flag stays true. The flag is written as soon
	 * as the overlay appears, not when it is dismissed, so hiding it with back also counts as
	 * shown.
	 */
	internal fun showSHealthGFitAnnouncementLayoutIfNeeded() {
		// Does nothing when the current layout has no overlay view.
		if (findViewById<View?>(R.id.ohSHealthGFitAnnouncementLayout) != null) {
			val preferencesManager = PreferencesManager(this)

			if (this.isBetweenGoogleFitAndSHealth() &&
				preferencesManager.googleFitSHealthAnnouncementHasShown == false
			) {
				findViewById<View?>(R.id.ohSHealthGFitAnnouncementLayout).visibility = View.VISIBLE
				val noticeText = R.string.oh_dashboard_samsung_health_google_fit_overlay_text.getString(this)
				// On API 24 and up, fromHtml takes FROM_HTML_MODE_LEGACY; older platforms only
				// offer the one-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					findViewById<OHTextView?>(R.id.ohSHealthGFitAnnouncementTV).text =
						Html.fromHtml(noticeText, Html.FROM_HTML_MODE_LEGACY)
				} else {
					findViewById<OHTextView?>(R.id.ohSHealthGFitAnnouncementTV).text =
						Html.fromHtml(noticeText)
				}

				findViewById<OHButton?>(R.id.ohSHealthGFitDismissButton).setOnClickListener(object : View.OnClickListener {
					override fun onClick(view: View?) {
						findViewById<View?>(R.id.ohSHealthGFitAnnouncementLayout).visibility = View.GONE
					}
				})

				preferencesManager.googleFitSHealthAnnouncementHasShown = true
			}
		}
	}

	/**
	 * Same once-only pattern as the Samsung Health overlay, driven by its own preference flag and
	 * with no date-window check.
	 */
	internal fun showSunsetAnnouncementLayoutForOnce() {
		val preferencesManager = PreferencesManager(this)

		if (preferencesManager.ohSunsetAnnouncementHasShown == false) {
			findViewById<View?>(R.id.ohSunsetAnnouncementLayout).visibility = View.VISIBLE
			val noticeText = R.string.oh_dashboard_oh_sunset_overlay_text.getString(this)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				findViewById<OHTextView?>(R.id.ohSunsetAnnouncementTV).text =
					Html.fromHtml(noticeText, Html.FROM_HTML_MODE_LEGACY)
			} else {
				findViewById<OHTextView?>(R.id.ohSunsetAnnouncementTV).text =
					Html.fromHtml(noticeText)
			}

			findViewById<OHButton?>(R.id.ohSunsetDismissButton).setOnClickListener(object : View.OnClickListener {
				override fun onClick(view: View?) {
					findViewById<View?>(R.id.ohSunsetAnnouncementLayout).visibility = View.GONE
				}
			})

			preferencesManager.ohSunsetAnnouncementHasShown = true
		}
	}

	/**
	 * Returns true only when lastServerTime is after googleFitAvailableDateTime and not after
	 * sHealthCutoffDateTime. A blank lastServerTime gives false. So does a blank cutoff or a
	 * blank availability time.
	 */
	private fun isBetweenGoogleFitAndSHealth(): Boolean {
		val preferencesManager = PreferencesManager(this)

		val lastServerTime = preferencesManager.lastServerTime
		if (lastServerTime.isNullOrBlank()) {
			return false
		}

		val sHealthCutoffDateTime = preferencesManager.sHealthCutoffDateTime
		val googleFitAvailableDateTime = preferencesManager.googleFitAvailableDateTime
		if (sHealthCutoffDateTime.isNullOrBlank() || googleFitAvailableDateTime.isNullOrBlank()) {
			return false
		}

		if (DateUtil.isLastServerTimeAfterOtherTime(lastServerTime, sHealthCutoffDateTime!!)) {
			return false
		}

		return DateUtil.isLastServerTimeAfterOtherTime(
			lastServerTime,
			googleFitAvailableDateTime
		)
	}

	/**
	 * The earn-points menu is always closed first. A null container, or a fragment type not
	 * listed, leaves the bar's checked item and icons as they were.
	 */
	private fun highlightActiveFragment() {
		val currentFragment = supportFragmentManager.findFragmentById(R.id.ohDashboardContent)
		showEarnPointsMenu(false)

		if (currentFragment != null) {
			when (currentFragment) {
				is OHHomeFragment -> {
					highlightHome()
				}
				is OHChallengeListFragment -> {
					highlightChallenges()
				}
				is OHEarnPointsGroceriesFragment -> {
					highlightGroceries()
				}
				is OHEarnPointsCheckInFragment -> {
					highlightCheckIn()
				}
				is OHRewardsFragment -> {
					highlightRewards()
				}
				is OHSettingsFragment -> {
					highlightSettings()
				}
			}
		}
	}

	/**
	 * Passes the root CoordinatorLayout to the inherited setViewGroup.
	 */
	override fun setMessageViewViewGroup() {
		setViewGroup(findViewById<CoordinatorLayout>(R.id.parentLayout))
	}

	private fun setToolbar() {
		setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOH))

		findViewById<AppCompatImageButton>(R.id.actionBarOHGroupButton).setOnClickListener {
			// currentSection is read before launching, so the event records the tab the user was
			// on.
			getOHFirebaseAnalyticsTracker()?.trackOHCoreHomeMenu(currentSection)

			val intent = Intent(
				this@OHDashboardMainActivity,
				IncomeAppDashboardMainActivity::class.java
			)
			// With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target activity already in the task
			// is brought forward and the activities above it, this one included, are finished.
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			startActivity(intent)
		}
	}

	/**
	 * Maps the bar's selected item to its label for analytics. An item id not listed maps to an
	 * empty string.
	 */
	private val currentSection: String
		get() {
			return when (findViewById<BottomNavigationView>(R.id.ohMainBottomNav).selectedItemId) {
				R.id.nav_challenge_orange_health -> {
					R.string.oh_bottom_bar_challenge_text.getString(this)
				}
				R.id.nav_earn_point_orange_health -> {
					R.string.oh_bottom_bar_earn_points_text.getString(this)
				}
				R.id.nav_home_orange_health -> {
					R.string.oh_bottom_bar_home_text.getString(this)
				}
				R.id.nav_reward_orange_health -> {
					R.string.oh_bottom_bar_rewards_text.getString(this)
				}
				R.id.nav_setting_orange_health -> {
					R.string.oh_bottom_bar_settings_text.getString(this)
				}
				else -> {
					""
				}
			}
		}

	/**
	 * The dialog is not cancelable, so only the continue button closes it. A null welcomeMessage
	 * simply sets empty text.
	 */
	private fun showWelcomeMessagePopup(welcomeMessage: String?) {
		val mDialogView = LayoutInflater.from(this).inflate(
			R.layout.dialog_custom_oh_welcome_message,
			null
		)
		val mBuilder = AlertDialog.Builder(this)
			.setView(mDialogView)

		mDialogView.findViewById<OHTextView?>(R.id.ohWelcomeMessageDescriptionTV).text = welcomeMessage

		val mAlertDialog = mBuilder.create()
		mAlertDialog.setCancelable(false)
		mAlertDialog.show()

		mDialogView.findViewById<OHButton?>(R.id.ohWelcomeMessageContinueBtn).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				mAlertDialog.dismiss()
			}
		})
	}

	/**
	 * Checked indexes follow the bar's order: 0 home, 1 challenges, 2 earn points, 3 rewards, 4
	 * settings. Setting isChecked directly does not fire the selection listener, so there is no
	 * analytics event or fragment transaction.
	 */
	private fun highlightHome() {
		highlightEarnPointsFab(false)
		highlightEarnPointsFabSingleBtn(-1)

		val homeItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(0)
		homeItem.isChecked = true
	}

	private fun highlightChallenges() {
		highlightEarnPointsFab(false)
		highlightEarnPointsFabSingleBtn(-1)

		val challengeItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(1)
		challengeItem.isChecked = true
	}

	/**
	 * Groceries and check-in both check the earn-points slot and light the floating button,
	 * differing only in which menu icon is active.
	 */
	private fun highlightGroceries() {
		highlightEarnPointsFab(true)
		highlightEarnPointsFabSingleBtn(0)

		val earnPointsItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(2)
		earnPointsItem.isChecked = true
	}

	private fun highlightCheckIn() {
		highlightEarnPointsFab(true)
		highlightEarnPointsFabSingleBtn(1)

		val earnPointsItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(2)
		earnPointsItem.isChecked = true
	}

	private fun highlightScanQR() {
		highlightEarnPointsFab(true)
		highlightEarnPointsFabSingleBtn(2)

		val earnPointsItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(2)
		earnPointsItem.isChecked = true
	}

	private fun highlightRewards() {
		highlightEarnPointsFab(false)
		highlightEarnPointsFabSingleBtn(-1)

		val rewardsItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(3)
		rewardsItem.isChecked = true
	}

	private fun highlightSettings() {
		highlightEarnPointsFab(false)
		highlightEarnPointsFabSingleBtn(-1)

		val settingsItem = findViewById<BottomNavigationView>(R.id.ohMainBottomNav).menu.getItem(4)
		settingsItem.isChecked = true
	}

	private fun setClickListeners() {
		findViewById<BottomNavigationView>(R.id.ohMainBottomNav)
			.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
				// The bar calls this before it marks the tapped item, so currentSection here still
				// names the tab being left; returning true lets the new item become checked.
				override fun onNavigationItemSelected(item: MenuItem): Boolean {
					when (item.itemId) {
						R.id.nav_challenge_orange_health -> {
							getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeNavigation(
								currentSection,
								R.string.oh_bottom_bar_challenge_text.getString(this@OHDashboardMainActivity)
							)

							highlightEarnPointsFab(false)
							highlightEarnPointsFabSingleBtn(-1)

							// Built on the first tap only; later taps reuse this instance with the
							// same shared flags.
							if (!::ohChallengeListFragment.isInitialized) {
								ohChallengeListFragment =
									OHChallengeListFragment.newInstance(
										this@OHDashboardMainActivity,
										toRefreshAllChallengeAPIs,
										hasDoneMyChallengeAPICall,
										hasDoneNewChallengeAPICall,
										hasDoneInvitationChallengeAPICall,
									)
								ohChallengeListFragment.setOHMainInterface(this@OHDashboardMainActivity)
							}

							// Each tap replaces the content and pushes a back-stack entry tagged
							// with the fragment's name, so back walks through earlier tabs.
							doFragmentTransition(
								ohChallengeListFragment,
								"ChallengeFragmentOrangeHealth"
							)
						}
						R.id.nav_home_orange_health -> {
							getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeNavigation(currentSection, R.string.oh_bottom_bar_home_text.getString(this@OHDashboardMainActivity))

							highlightEarnPointsFab(false)
							highlightEarnPointsFabSingleBtn(-1)

							if (!::ohHomeFragment.isInitialized) {
								ohHomeFragment = OHHomeFragment.newInstance(this@OHDashboardMainActivity, this@OHDashboardMainActivity)
								ohHomeFragment.setOHMainInterface(this@OHDashboardMainActivity)
							}
							doFragmentTransition(ohHomeFragment, "HomeFragmentOrangeHealth")
						}
						R.id.nav_reward_orange_health -> {
							getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeNavigation(currentSection, R.string.oh_bottom_bar_rewards_text.getString(this@OHDashboardMainActivity))

							highlightEarnPointsFab(false)
							highlightEarnPointsFabSingleBtn(-1)

							if (!::ohRewardsFragment.isInitialized) {
								ohRewardsFragment = OHRewardsFragment.newInstance()
								ohRewardsFragment.setOHMainInterface(this@OHDashboardMainActivity)
							}
							doFragmentTransition(ohRewardsFragment, "RewardsFragmentOrangeHealth")
						}
						R.id.nav_setting_orange_health -> {
							getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeNavigation(currentSection, R.string.oh_bottom_bar_settings_text.getString(this@OHDashboardMainActivity))

							highlightEarnPointsFab(false)
							highlightEarnPointsFabSingleBtn(-1)

							if (!::ohSettingsFragment.isInitialized) {
								ohSettingsFragment = OHSettingsFragment.newInstance()
								ohSettingsFragment.setOHMainInterface(this@OHDashboardMainActivity)
							}
							doFragmentTransition(ohSettingsFragment, "SettingFragmentOrangeHealth")
						}
					}

					return true
				}
			})

		// Groceries and check-in are shown as fragments in the main container through the same
		// back-stack path as the tabs.
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuGroceriesLayout).setOnClickListener {
			getOHFirebaseAnalyticsTracker()?.trackOHCoreEarnPointsSelection(R.string.oh_earn_points_menu_groceries_text.getString(this@OHDashboardMainActivity))

			findViewById<BottomNavigationView>(R.id.ohMainBottomNav).selectedItemId =
				R.id.nav_earn_point_orange_health

			highlightEarnPointsFab(true)
			highlightEarnPointsFabSingleBtn(0)

			doFragmentTransition(ohEarnPointsGroceriesFragment, "OHEarnPointsGroceriesFragment")
			showEarnPointsMenu(false)
		}

		// Each floating icon forwards to its row's click handler, so the icon and the row share
		// one code path and one analytics event.
		findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuGroceriesIV).setOnClickListener {
			findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuGroceriesLayout).performClick()
		}

		// The groceries entry starts hidden and only appears when showGroceriesMenu(true) is
		// called.
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuGroceriesLayout).visibility =
			View.GONE
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuCheckInLayout).setOnClickListener {
			getOHFirebaseAnalyticsTracker()?.trackOHCoreEarnPointsSelection(R.string.oh_earn_points_menu_check_in_text.getString(this@OHDashboardMainActivity))

			findViewById<BottomNavigationView>(R.id.ohMainBottomNav).selectedItemId =
				R.id.nav_earn_point_orange_health

			highlightEarnPointsFab(true)
			highlightEarnPointsFabSingleBtn(1)

			doFragmentTransition(ohEarnPointsCheckInFragment, "OHEarnPointsCheckInFragment")
			showEarnPointsMenu(false)
		}

		findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuCheckInIV).setOnClickListener {
			findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuCheckInLayout).performClick()
		}

		// Scan QR opens a separate activity for a result instead of a fragment, so only the menu
		// icon changes here. The outcome is handled in onActivityResult, and onResume later resets
		// the icons to match the current fragment.
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuScanQRLayout).setOnClickListener {
			getOHFirebaseAnalyticsTracker()?.trackOHCoreEarnPointsSelection(R.string.oh_earn_points_menu_scan_qr_title_text.getString(this@OHDashboardMainActivity))

			highlightEarnPointsFabSingleBtn(2)
			startActivityForResult(
				OHEarnPointsScanQRActivity.getIntent(this@OHDashboardMainActivity),
				OrangeHealthIntent.OH_EARN_POINTS_SCAN_QR.REQUEST_CODE
			)

			showEarnPointsMenu(false)
			getOHFirebaseAnalyticsScreenTracker()?.trackOHEarnPointsScanQRCodeScreen()
		}

		findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuScanQRIV).setOnClickListener {
			findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuScanQRLayout).performClick()
		}

		findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab)
			.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up))
		findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab)
			.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_down))
		// The floating button acts as a toggle, using the overlay's visibility as the open or
		// closed state.
		findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).setOnMenuButtonClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				showEarnPointsMenu(findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuLayout).visibility != View.VISIBLE)
			}
		})

		// A tap on the overlay outside its entries closes the menu.
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuLayout)
			.setOnClickListener {
				getOHFirebaseAnalyticsTracker()?.trackOHCoreEarnPointsSelectionClose()

				showEarnPointsMenu(false)
			}
	}

	/**
	 * Normal, pressed and ripple colours are all set to the same value, so the button keeps one
	 * solid colour when touched: primary when an earn-points screen is active, the not-highlighted
	 * colour otherwise.
	 */
	private fun highlightEarnPointsFab(highlight: Boolean) {
		if (highlight) {
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal =
				R.color.colorPrimary.getColor(this)
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorPressed =
				findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorRipple =
				findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal
		} else {
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal =
				R.color.oh_bottom_navbar_not_highlighted_color.getColor(this)
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorPressed =
				findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorRipple =
				findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab).menuButtonColorNormal
		}
	}

	/**
	 * -1 makes every icon inactive, 0 activates groceries and 1 activates check-in. A value with
	 * no branch leaves the icons unchanged.
	 */
	private fun highlightEarnPointsFabSingleBtn(activeBtn: Int) {
		when (activeBtn) {
			-1 -> {
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuGroceriesIV).setImageResource(
					R.drawable.ic_oh_earn_points_groceries_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuCheckInIV).setImageResource(
					R.drawable.oh_bottom_bar_checkinlocation_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuScanQRIV).setImageResource(
					R.drawable.oh_bottom_bar_scan_qrcode_inactive
				)
			}
			0 -> {
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuGroceriesIV).setImageResource(
					R.drawable.ic_oh_earn_points_groceries_active
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuCheckInIV).setImageResource(
					R.drawable.oh_bottom_bar_checkinlocation_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuScanQRIV).setImageResource(
					R.drawable.oh_bottom_bar_scan_qrcode_inactive
				)
			}
			1 -> {
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuGroceriesIV).setImageResource(
					R.drawable.ic_oh_earn_points_groceries_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuCheckInIV).setImageResource(
					R.drawable.oh_bottom_bar_checkinlocation_active
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuScanQRIV).setImageResource(
					R.drawable.oh_bottom_bar_scan_qrcode_inactive
				)
			}
			2 -> {
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuGroceriesIV).setImageResource(
					R.drawable.ic_oh_earn_points_groceries_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuCheckInIV).setImageResource(
					R.drawable.oh_bottom_bar_checkinlocation_inactive
				)
				findViewById<FloatingActionButton>(R.id.ohFABEarnPointsMenuScanQRIV).setImageResource(
					R.drawable.oh_bottom_bar_scan_qrcode_inactive
				)
			}
		}
	}

	/**
	 * Opening animates the floating menu open, shows the overlay, runs a 200 ms scale-up on the
	 * button layout and logs an earn-points screen view. Closing reverses this without logging.
	 */
	private fun showEarnPointsMenu(show: Boolean) {
		if (show) {
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab)?.open(true)
			findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuLayout)?.isVisible = true
			findViewById<LinearLayout>(R.id.ohFABEarnPointsLayout)?.setAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up))
			findViewById<LinearLayout>(R.id.ohFABEarnPointsLayout)?.animation?.duration = 200
			getOHFirebaseAnalyticsScreenTracker()?.trackOHEarnPointsScreen()
		} else {
			findViewById<FloatingActionMenu>(R.id.ohMainBottomNavFab)?.close(true)
			findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuLayout).visibility = View.GONE
			findViewById<LinearLayout>(R.id.ohFABEarnPointsLayout)?.setAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_down))
			findViewById<LinearLayout>(R.id.ohFABEarnPointsLayout)?.animation?.duration = 200
		}
	}

	/**
	 * Uses replace, so the previous fragment's view is removed. Back restores it from the entry
	 * pushed here.
	 */
	private fun doFragmentTransition(fragment: Fragment, tag: String) {
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.ohDashboardContent, fragment, tag)
			.addToBackStack(tag)
			.commit()
	}

	/**
	 * Shows either the logo or a text title, never both. The title is ignored when useLogo is
	 * true.
	 */
	internal fun setActionBar(useLogo: Boolean, title: String = "") {
		if (useLogo) {
			findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.VISIBLE
			findViewById<OHTextView>(R.id.actionBarOHText).visibility = View.GONE
		} else {
			findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
			findViewById<OHTextView>(R.id.actionBarOHText).visibility = View.VISIBLE
			findViewById<OHTextView>(R.id.actionBarOHText).text = title
		}
	}

	/**
	 * point is passed as the single format argument of the success string resource. The dialog is
	 * not cancelable, so only the continue button closes it.
	 */
	private fun showScanQRSuccessDialog(
		name: String,
		point: Int,
	) {
		val mDialogView = LayoutInflater.from(this).inflate(
			R.layout.dialog_custom_oh_earnpoints_scan_qr_success,
			null
		)
		val mBuilder = AlertDialog.Builder(this)
			.setView(mDialogView)

		mDialogView.findViewById<OHTextView?>(R.id.ohEarnPointsScanQRSuccessNameTV).text = name
		mDialogView.findViewById<OHTextView?>(R.id.ohEarnPointsScanQRSuccessPointsTV)
			.text = String.format(
			R.string.oh_earn_points_dialog_scan_qr_success_points_text.getString(this),
			point
		)

		val mAlertDialog = mBuilder.create()
		mAlertDialog.setCancelable(false)
		mAlertDialog.show()

		mDialogView.findViewById<OHButton?>(R.id.ohEarnPointsScanQRSuccessContinueBtn).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				mAlertDialog.dismiss()
			}
		})
	}

	/**
	 * A null or blank message leaves the failure text the layout already has.
	 */
	private fun showScanQRFailDialog(scanQRResultMessage: String?) {
		val mDialogView = LayoutInflater.from(this).inflate(
			R.layout.dialog_custom_oh_earnpoints_scan_qr_failed,
			null
		)
		val mBuilder = AlertDialog.Builder(this)
			.setView(mDialogView)

		if (!scanQRResultMessage.isNullOrBlank()) {
			mDialogView.findViewById<OHTextView?>(R.id.ohEarnPointsScanQRFailErrorTV).text = scanQRResultMessage
		}

		val mAlertDialog = mBuilder.create()
		mAlertDialog.setCancelable(false)
		mAlertDialog.show()

		mDialogView.findViewById<OHButton?>(R.id.ohEarnPointsScanQRFailContinueBtn).setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				mAlertDialog.dismiss()
			}
		})
	}

	/**
	 * Only OK results for the scan and challenge request codes are handled. Every other result is
	 * passed to super and otherwise ignored.
	 */
	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		intent: Intent?,
	) {
		super.onActivityResult(requestCode, resultCode, intent)
		if (requestCode == OrangeHealthIntent.OH_EARN_POINTS_SCAN_QR.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// An OK result with no intent data does nothing.
				if (intent != null) {
					// An expired result sends the user to login. The second argument is true only
					// when apiError holds non-blank text, and a missing apiError sends an empty
					// message with false.
					if (intent.getBooleanExtra("expired", false)) {
						if (intent.hasExtra("apiError")) {
							val apiErrorMessage = intent.getStringExtra(
								"apiError"
							)
							if (apiErrorMessage.isNullOrBlank()) {
								goToLoginActivity(apiErrorMessage, false)
							} else {
								goToLoginActivity(apiErrorMessage, true)
							}
						} else {
							goToLoginActivity("", false)
						}
					} else {
						val errorMessage: String? = intent.getStringExtra(
							"error"
						)
						// A non-blank "error" extra takes precedence and is shown through
						// showError, and no dialog opens.
						if (!errorMessage.isNullOrBlank()) {
							showError(errorMessage)
						} else {
							// A missing scanQRSuccess extra counts as success, so the success path
							// then expects a serialized OHEarnPointsSubmitData under scanQRResult.
							if (intent.getBooleanExtra("scanQRSuccess", true)) {
								val scanQRResultData: OHEarnPointsSubmitData = intent.getSerializableExtra(
									"scanQRResult"
								) as OHEarnPointsSubmitData

								showScanQRSuccessDialog(
									scanQRResultData.name,
									scanQRResultData.point
								)
							} else {
								showScanQRFailDialog(intent.getStringExtra("errorMessage"))
							}
						}
					}
				}
			}
		} else if (requestCode == OrangeHealthIntent.CHALLENGE.REQUEST_CODE &&
			resultCode == RESULT_OK
		) {
			// A null intent or a missing extra passes a null message to showMessage.
			val challengeResultMessage: String? = intent?.getStringExtra(
				"challengeResult"
			)
			showMessage(MessageView.MessageViewType.SUCCESS, challengeResultMessage)

			// Setting refresh true and all three done flags false on the shared LiveData is how
			// the challenge fragments receive the refresh request.
			this.toRefreshAllChallengeAPIs.value = true
			this.hasDoneMyChallengeAPICall.value = false
			this.hasDoneNewChallengeAPICall.value = false
			this.hasDoneInvitationChallengeAPICall.value = false

			// The refresh flag is cleared once all three challenge calls have finished
			hasDoneMyChallengeAPICall.observe(
				this,
				object : Observer<Boolean> {
					// Each observer checks its own new value and then the other two, so whichever
					// flag turns true last clears the refresh. For example, My and Invitation
					// already true, then New becomes true: the New observer sees all three and
					// sets refresh false. The observers are tied to this activity's lifecycle, and
					// each challenge result registers three more.
					override fun onChanged(value: Boolean?) {
						if (value == true) {
							if (hasDoneNewChallengeAPICall.value == true) {
								if (hasDoneInvitationChallengeAPICall.value == true) {
									toRefreshAllChallengeAPIs.value = false
								}
							}
						}
					}
				}
			)

			hasDoneNewChallengeAPICall.observe(
				this,
				object : Observer<Boolean> {
					override fun onChanged(value: Boolean?) {
						if (value == true) {
							if (hasDoneMyChallengeAPICall.value == true) {
								if (hasDoneInvitationChallengeAPICall.value == true) {
									toRefreshAllChallengeAPIs.value = false
								}
							}
						}
					}
				}
			)

			hasDoneInvitationChallengeAPICall.observe(
				this,
				object : Observer<Boolean> {
					override fun onChanged(value: Boolean?) {
						if (value == true) {
							if (hasDoneNewChallengeAPICall.value == true) {
								if (hasDoneMyChallengeAPICall.value == true) {
									toRefreshAllChallengeAPIs.value = false
								}
							}
						}
					}
				}
			)
		}
	}

	/**
	 * Setting selectedItemId runs the listener's home branch, which logs navigation and replaces
	 * the content with the home fragment, pushing a back-stack entry.
	 */
	override fun ohEarnPointsSuccessGoToHome() {
		findViewById<BottomNavigationView>(R.id.ohMainBottomNav).selectedItemId =
			R.id.nav_home_orange_health

		highlightEarnPointsFab(false)
		highlightEarnPointsFabSingleBtn(-1)
	}

	/**
	 * Toggles only the groceries row; the floating menu's own open state is not touched.
	 */
	override fun showGroceriesMenu(show: Boolean) {
		findViewById<LinearLayout>(R.id.ohFABEarnPointsMenuGroceriesLayout)?.isVisible =
			show
	}

	companion object {
		/**
		 * Builds a plain explicit intent for this activity with no extras, so the login, welcome
		 * and challenge-list paths in onCreate stay off unless the caller adds them.
		 */
		fun getIntent(context: Context): Intent {
			return Intent(context, OHDashboardMainActivity::class.java)
		}
	}
}
