/*
 * Shows two friend lists, pending requests and all friends, as tabs in a ViewPager, and fetches
 * both from the server filtered by the search box text. The activity owns four LiveData objects:
 * two lists for the pages and two refresh flags. The same objects reach the pages through both the
 * pager adapter and the fragment factory, so they are shared with whatever fragment instances
 * exist. A true refresh flag or any edit in the search box starts new fetches, and per-kind call
 * counters let only the newest response replace a list. Pages report errors back through
 * OHFriendsListener, which forwards to the base activity's error and login handling.
 */
package com.mellatro.incomeapp.oh.settings.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.addOtherList
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.network.orangehealth.OHFriendsFetchResponseData
import com.mellatro.incomeapp.network.orangehealth.OHFriendsNewRequestFetchResponseData
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.settings.friends.add_friends.OHFriendsAddNewActivity
import com.mellatro.incomeapp.oh.settings.friends.all_friends.OHFriendsAllFragment
import com.mellatro.incomeapp.oh.settings.friends.all_friends.model.OHFriendData
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.oh.settings.friends.new_requests.OHFriendsFragment
import com.mellatro.incomeapp.view.BaseEditText

import java.util.ArrayList

class OHFriendsActivity : OHNotificationBasedActivity(), OHFriendsListener {

    private lateinit var ohFriendsPagerAdapter: OHFriendsPagerAdapter
    /**
     * Starts with no value, so clear() on it does nothing until some value has been set; the same
     * holds for friendsAllList.
     */
    private var friendsNewRequestsList: MutableLiveData<ArrayList<OHFriendUser>> = MutableLiveData()
    private var friendsAllList: MutableLiveData<ArrayList<OHFriendData>> = MutableLiveData()
    /**
     * Setting either flag to true triggers the matching observer in onCreate, which fetches and
     * then sets the flag back to false.
     */
    private var toRefreshFriendsNewRequestList: MutableLiveData<Boolean> = MutableLiveData(false)
    private var toRefreshFriendsAllList: MutableLiveData<Boolean> = MutableLiveData(false)
    // Only the response to the latest request of each kind updates its list.
    private var friendsNewRequestCallId = 0
    private var friendsAllCallId = 0

    companion object {

        /**
         * Builds a plain intent for this screen that carries no extras.
         */
        fun getIntent(
            context: Context
        ): Intent {
            return Intent(context, OHFriendsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_oh_friends)

        // super.onCreate restores the saved pages through this factory, which gives them this
        // activity's lists and listener as the pager adapter does.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any other class name falls back to the default reflective construction.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                OHFriendsFragment::class.java.name -> OHFriendsFragment(friendsNewRequestsList, toRefreshFriendsNewRequestList, this@OHFriendsActivity)
                OHFriendsAllFragment::class.java.name -> OHFriendsAllFragment(friendsAllList, toRefreshFriendsAllList, this@OHFriendsActivity)
                else -> super.instantiate(classLoader, className)
            }
        }

        super.onCreate(savedInstanceState)

        setupViews()

        // A true new-requests flag fetches both lists, while the all-friends flag below fetches
        // only its own. Writing false afterwards notifies this observer again, which then does
        // nothing, so each true value yields one round of fetches.
        toRefreshFriendsNewRequestList.observe(this, Observer {
            if(it){
                callFriendsNewRequestAPI()
                callFriendsAllAPI()
                toRefreshFriendsNewRequestList.value = false
            }
        })

        toRefreshFriendsAllList.observe(this, Observer {
            if(it){
                callFriendsAllAPI()
                toRefreshFriendsAllList.value = false
            }
        })
    }

    override fun onResume() {

        super.onResume()
        // Logs the screen view on every resume, not only on creation, so returning from the
        // add-friend screen counts again.
        oHFirebaseAnalyticsScreenTracker?.trackOHSettingsFriendsScreen()
    }

    override fun setMessageViewViewGroup(){
        val layout: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(layout)
    }

    /**
     * Runs before any view sees the touch: each touch anywhere drops focus and hides the keyboard,
     * which also ends search focus and fires the search analytics set up in setupViews.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        clearFocus()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Acts only when some view has focus, and hides the keyboard using that view's window token.
     */
    private fun clearFocus() {

        val currentFocus = currentFocus
        if (currentFocus != null) {
            currentFocus.clearFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0)
        }

    }

    private fun setupViews() {

        val backButton: AppCompatImageButton = findViewById(R.id.actionBarBackButton)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Passes this activity both as the Context for tab titles and as the listener for the
        // pages.
        ohFriendsPagerAdapter = OHFriendsPagerAdapter(
            supportFragmentManager, friendsNewRequestsList, friendsAllList, this,
            toRefreshFriendsNewRequestList, toRefreshFriendsAllList, this
        )
        findViewById<ViewPager>(R.id.ohFriendsViewPager).adapter = ohFriendsPagerAdapter

        // Tabs are built from the adapter's pages, with labels taken from its getPageTitle.
        findViewById<TabLayout>(R.id.ohFriendsTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.ohFriendsViewPager))

        // Opens on the new-requests page.
        findViewById<ViewPager>(R.id.ohFriendsViewPager).currentItem = 0

        findViewById<TabLayout>(R.id.ohFriendsTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

                // Position 0 is new requests and 1 is all friends, matching the adapter order;
                // other positions log nothing.
                if(tab?.position == 0) {
                    oHFirebaseAnalyticsTracker?.trackOHEngagementTapFriendsTab(
                        "New Requests"
                    )
                } else if(tab?.position == 1){
                    oHFirebaseAnalyticsTracker?.trackOHEngagementTapFriendsTab(
                        "All Friends"
                    )
                }
            }

        })

        val addIcon: AppCompatImageButton = findViewById(R.id.ohFriendsAddIcon)
        addIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                oHFirebaseAnalyticsTracker?.trackOHEngagementTapFriendsAdd()
                startActivity(
                    OHFriendsAddNewActivity.getIntent(this@OHFriendsActivity)
                )
            }
        })

        val searchEditText: BaseEditText = findViewById(R.id.ohFriendsSearchInput)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke starts both fetches with the current text. Typing ab sends call 1
            // with a and call 2 with ab; if call 1 answers last, its id 1 no longer equals the
            // counter 2, so it is dropped.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                callAllAPIs()
            }

        })

        // Search analytics fire when the field loses focus, which dispatchTouchEvent causes on any
        // touch.
        searchEditText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus){
                oHFirebaseAnalyticsTracker?.trackOHCoreSearchFriends()
            }
        }

    }

    private fun callAllAPIs(){

        callFriendsNewRequestAPI()
        callFriendsAllAPI()
    }

    /**
     * Shows the loading layer, which callFriendsAllAPI does not do; hideLoadingLayer runs for
     * every successful response, before the id check.
     */
    private fun callFriendsNewRequestAPI(){

        showLoadingLayer()
        // Pre-increment gives this call a fresh id and makes it the latest in one step.
        val callId = ++friendsNewRequestCallId

        OHAPIRequestFriends().getFriendsNewRequestList(
            handleResponse = { friendsAPIData: OHFriendsNewRequestFetchResponseData? ->
                hideLoadingLayer()

                if (callId == friendsNewRequestCallId) {
                    // The list is cleared before the null check on data, so a matching response
                    // without data leaves the list empty.
                    friendsNewRequestsList.value?.clear()

                    friendsAPIData?.data?.let { addOtherList(friendsNewRequestsList, it) }
                }

            },
            showError = { errorMessage, isUnauthorized, isMultipleDevicesLogin ->
                if(!isUnauthorized) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isMultipleDevicesLogin)
            },
            context = this,
            searchText = findViewById<BaseEditText>(R.id.ohFriendsSearchInput).text.toString(),
            viewLifecycleOwner = this
        )
    }

    /**
     * A response with null data leaves the current list untouched, and no loading layer is shown.
     */
    private fun callFriendsAllAPI(){

        val callId = ++friendsAllCallId
        OHAPIRequestFriends().getFriendsList(
            handleResponse = { friendsAPIData: OHFriendsFetchResponseData? ->

                if (callId == friendsAllCallId) friendsAPIData?.data?.let { rawList ->

                    friendsAllList.value?.clear()
                    addOtherList(friendsAllList, rawList)
                }
            },
            showError = { errorMessage, isUnauthorized, isMultipleDevicesLogin ->
                if(!isUnauthorized) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isMultipleDevicesLogin)
            },
            context = this,
            searchText = findViewById<BaseEditText>(R.id.ohFriendsSearchInput).text.toString(),
            viewLifecycleOwner = this
        )
    }

    /**
     * Pages call these through OHFriendsListener; both forward to the base activity.
     */
    override fun showErrorFriends(errorMessage: String?) {
        showError(errorMessage)
    }

    override fun goToLoginActivityFriends(errorMessage: String?, isMultipleDevicesLogin: Boolean) {
            goToLoginActivity(errorMessage, isMultipleDevicesLogin)
    }


}
