/*
 * Binds each setting title to a list row and turns a tap into navigation chosen by the row's
 * position. Each tap first logs the title through the fragment's analytics tracker. It then either
 * starts an activity (profile, friends, register new device) or asks OHSettingsInterface to open a
 * URL looked up in the mobile-config DAO in the in-app browser. The position-to-action mapping
 * relies on the title order set by OHSettingsFragment.
 */
package com.mellatro.incomeapp.oh.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsActivity
import com.mellatro.incomeapp.oh.settings.profile.OHProfileActivity
import com.mellatro.incomeapp.oh.settings.register_new_device.OHRegisterNewDeviceActivity
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * fragment is used only for its analytics tracker and ohSettingsInterface only for web links;
 * OHSettingsFragment passes itself for both.
 */
class OHSettingsListAdapter(
    val fragment: OHSettingsFragment,
    private val titleList: List<String>,
    private val ohSettingsInterface: OHSettingsInterface,
    private val mobileConfigDao: LocalMobileConfigDao
) :
    RecyclerView.Adapter<OHSettingsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_oh_settings, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return titleList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val settingTitle = titleList[position]
        val context = holder.itemView.context
        holder.bind(settingTitle)

        // A new listener is set on every bind, replacing the holder's previous one, and it uses
        // the position passed to this bind.
        holder.itemView.setOnClickListener {
            fragment.getOHFirebaseAnalyticsTracker()?.trackOHCoreNavigationSettings(titleList[position])
            // Positions follow the title order: a tap on row 3, for example, logs the partner
            // directory title and opens the URL stored under OH_PARTNERS_DIRECTORY_URL. A position
            // outside 0..6 is only logged.
            when (position) {
                0 -> {
                    context.startActivity(
                        OHProfileActivity.getIntent(
                            context
                        )
                    )
                }
                1 -> {

                    // The true argument asks for the in-app browser; rows 3, 5 and 6 repeat the
                    // same lookup-then-open pattern.
                    ohSettingsInterface.openWebURL(
                        MobileConfigsData().getUrl(
                            MobileConfigsConstants().OH_APP_USER_GUIDE_URL,
                            mobileConfigDao
                        ),
                        true
                    )
                }
                2 -> {
                    context.startActivity(
                        OHFriendsActivity.getIntent(
                            context
                        )
                    )
                }
                3 -> {
                    ohSettingsInterface.openWebURL(
                        MobileConfigsData().getUrl(
                            MobileConfigsConstants().OH_PARTNERS_DIRECTORY_URL,
                            mobileConfigDao
                        ),
                        true
                    )
                }
                4 -> {
                    val intent = OHRegisterNewDeviceActivity.getIntent(context)
                    // The receiving activity must read this same "callFrom" key to know it was
                    // launched from Settings.
                    intent.putExtra("callFrom", "Settings")
                    context.startActivity(intent)

                }
                5 -> {
                    ohSettingsInterface.openWebURL(
                        MobileConfigsData().getUrl(
                            MobileConfigsConstants().OH_SCREENING_URL,
                            mobileConfigDao
                        ),
                        true
                    )
                }
                6 -> {
                    ohSettingsInterface.openWebURL(
                        MobileConfigsData().getUrl(
                            MobileConfigsConstants().OH_HELP_URL,
                            mobileConfigDao
                        ),
                        true
                    )
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(obj: String) {
            itemView.findViewById<OHTextView>(R.id.ohSettingsTitle).text = obj
        }
    }


    /**
     * The host implements this so the adapter can open links without knowing how the browser is
     * shown.
     */
    interface OHSettingsInterface {
        fun openWebURL(webURL: String?, inAppBrowser: Boolean)
    }
}
