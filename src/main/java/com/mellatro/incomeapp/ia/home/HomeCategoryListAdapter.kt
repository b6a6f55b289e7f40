/*
 * Shows home-screen category tiles with a title and icon, and on a click sends the user to the
 * screen or web page for that tile. Binding sets the tile's text and image, then attaches a
 * listener that matches the tile title against localized strings to pick the action. Travel starts
 * an activity; insurance, rewards and policies open in-app URLs looked up from the mobile config
 * DAO; and the Orange Health tile picks login or dashboard from the stored access token. After
 * each action the listener is told the tile's name.
 */
package com.mellatro.incomeapp.ia.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.model.Category
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.ia.IATextView

/**
 * Our HomeCategoryListAdapter Requires the following Arguments
 *
 * @property categoryList [List] of [Category] objects.
 * @property incomeAppMainInterface [IncomeAppMainInterface] interface to open WebView from Activity.
 * @property mobileConfigDao [LocalMobileConfigDao] dao for mobile configs.
 * @property homeCategoryListListener [HomeCategoryListListener] listener for clicks on a category
 */
class HomeCategoryListAdapter(
    private val categoryList: List<Category>,
    private val incomeAppMainInterface: IncomeAppMainInterface,
    private val mobileConfigDao: LocalMobileConfigDao,
    private val homeCategoryListListener: HomeCategoryListListener
) : RecyclerView.Adapter<HomeCategoryListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_item_ia_home_category, parent, false)
        // Only the view is passed in; the holder reads its data from the Category given to bind.
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categoryList[position]
        // The item view's context is used both to resolve the string resources compared below and
        // to start the activities.
        val context = holder.itemView.context
        holder.bind(category)
        // setOnClickListener replaces any listener left from an earlier bind, so a recycled tile
        // never fires a previous category's action.
        holder.itemView.setOnClickListener {
            // The action is chosen by the tile's title, so each tile opens its own target whether
            // or not the Orange Health tile is shown.
            when (category.title) {
                // A title that equals none of the five strings falls through the when, with no
                // navigation and no listener call.
                R.string.home_travel_text.getString(context) -> {
                    val intent = Intent(context, OTBBMHomeActivity::class.java)
                    context.startActivity(intent)
                    homeCategoryListListener.onClickHomeCategory(name = R.string.home_travel_text.getString(context))
                }
                R.string.home_buy_insurance_online_text.getString(context) -> {
                    // The URL is read from the config DAO at click time, with a new
                    // MobileConfigsData and constants object built for each click.
                    incomeAppMainInterface.openWebURL(
                        url = MobileConfigsData().getUrl(
                            MobileConfigsConstants().ONLINE_INSURANCE_PRODUCT_URL,
                            mobileConfigDao
                        ),
                        internalSupported = true
                    )
                    homeCategoryListListener.onClickHomeCategory(name = R.string.home_buy_insurance_online_text.getString(context))
                }
                R.string.home_orange_health_text.getString(context) -> {
                    // A null or empty token sends the user to the login screen; any other value
                    // opens the dashboard directly.
                    val accToken = PreferencesManager(context).accessToken
                    if (accToken.isNullOrEmpty()) {
                        val intent = OHLoginActivity.getIntent(context)
                        context.startActivity(intent)
                    } else {
                        val intent = OHDashboardMainActivity.getIntent(context)
                        context.startActivity(intent)
                    }
                    // Reported after either branch, so the listener sees one Orange Health click
                    // whether the user was logged in or not.
                    homeCategoryListListener.onClickHomeCategory(name = R.string.home_orange_health_text.getString(context))
                }
                R.string.home_treats_text.getString(context) -> {
                    incomeAppMainInterface.openWebURL(
                        url = MobileConfigsData().getUrl(
                            MobileConfigsConstants().REWARDS_URL,
                            mobileConfigDao
                        ),
                        internalSupported = true
                    )
                    homeCategoryListListener.onClickHomeCategory(name = R.string.home_treats_text.getString(context))
                }
                R.string.home_manage_my_policies_text.getString(context) -> {
                    incomeAppMainInterface.openWebURL(
                        url = MobileConfigsData().getUrl(
                            MobileConfigsConstants().MANAGE_MY_POLICIES_URL,
                            mobileConfigDao
                        ),
                        internalSupported = true
                    )
                    homeCategoryListListener.onClickHomeCategory(name = R.string.home_manage_my_policies_text.getString(context))
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The icon is a drawable resource id set directly on the ImageView, while the title text
         * comes from the category as is.
         */
        internal fun bind(obj: Category) {
            itemView.findViewById<IATextView>(R.id.tvCategoryTitle).text = obj.title
            itemView.findViewById<ImageView>(R.id.iconCategory).setImageResource(obj.icon)
        }
    }

    /**
     * Tells the host which tile was tapped, using the same localized title the when matched on.
     */
    interface HomeCategoryListListener {
        fun onClickHomeCategory(name: String)
    }
}
