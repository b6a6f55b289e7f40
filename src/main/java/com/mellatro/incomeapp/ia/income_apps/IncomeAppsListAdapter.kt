/*
 * Binds app rows into a RecyclerView and turns a tap on a row into navigation plus an analytics
 * callback. Each row's click handler compares the row's title with localized resource strings to
 * choose what to do: start an activity, choose between a login screen and a dashboard from the
 * stored access token, or ask IncomeAppMainInterface to open a web address. Every matched branch
 * also reports a fixed product label through IncomeAppsListListener. Rows are read from the given
 * list by position on every bind.
 */
package com.mellatro.incomeapp.ia.income_apps

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.constants.DeeplinkConstants
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.income_apps.model.IncomeApp
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.BaseTextView

/**
 * In IncomeAppsFragment the same fragment instance is passed as both incomeAppMainInterface and
 * incomeAppsListListener.
 */
class IncomeAppsListAdapter(
    private val incomeAppList: List<IncomeApp>,
    private val incomeAppMainInterface: IncomeAppMainInterface,
    private val incomeAppsListListener: IncomeAppsListListener
) : RecyclerView.Adapter<IncomeAppsListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row correct layout params.
        val view = inflater.inflate(R.layout.list_item_ia_income_apps, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(incomeApp: IncomeApp) {
            // Bind icon, title and description to respective views
            itemView.findViewById<ImageView>(R.id.imgAppIcon).setImageResource(incomeApp.appIcon)
            itemView.findViewById<BaseTextView>(R.id.tvAppTitle).text = incomeApp.appName
            itemView.findViewById<BaseTextView>(R.id.tvAppDesc).text = incomeApp.desc
        }
    }

    /**
     * Reads the list size on each call, so adding to the list without notifying the adapter leaves
     * the displayed rows out of step.
     */
    override fun getItemCount(): Int = incomeAppList.size

    interface IncomeAppsListListener {
        fun onClickIncomeApps(productName: String)
    }

    /**
     * The click listener is set again on every bind, so a recycled holder always acts on the item
     * at its current position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val incomeApp = incomeAppList[position]
        // The item view's context is used both to resolve the strings compared below and to start
        // activities.
        val context = holder.itemView.context
        holder.bind(incomeApp)
        holder.itemView.setOnClickListener {
            // The action is chosen by the row's title, so each row opens what it names. A title with
            // no branch does nothing on click.
            when (incomeApp.appName) {
                // Each resource string is resolved at click time, so a match needs it to equal the
                // text the fragment resolved when it built the list.
                R.string.incomeapp_orange_travel_title_text.getString(context) -> {
                    val intent = Intent(context, OTBBMHomeActivity::class.java)
                    context.startActivity(intent)
                    incomeAppsListListener.onClickIncomeApps("Orange Travel")
                }
                R.string.home_orange_health_text.getString(context) -> {
                    incomeAppsListListener.onClickIncomeApps("Orange Health")
                    val preferencesManager = PreferencesManager(context)
                    // A null or empty stored token opens the login screen; any other value goes
                    // straight to the dashboard.
                    if (preferencesManager.accessToken.isNullOrEmpty()) {
                        context.startActivity(OHLoginActivity.getIntent(context))
                    } else {
                        context.startActivity(OHDashboardMainActivity.getIntent(context))
                    }
                }
                R.string.incomeapp_accident_reporting_title_text.getString(context) -> {
                    // A new DeeplinkConstants is created for each click only to read the address
                    // field.
                    incomeAppMainInterface.openWebURL(DeeplinkConstants().ACCIDENT_REPORTING, false)
                    incomeAppsListListener.onClickIncomeApps("Accident Reporting")
                }
                R.string.incomeapp_drive_master_title_text.getString(context) -> {
                    incomeAppMainInterface.openWebURL(DeeplinkConstants().DRIVE_MASTER, false)
                    incomeAppsListListener.onClickIncomeApps("Drive Master")
                }
            }
        }
    }
}
