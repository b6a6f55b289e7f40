/*
 * Lists the zones returned by the destination API and marks the zone passed in under the
 * "destination" extra. It hands the tapped zone back to the caller. onCreate sets the theme and
 * layout before super.onCreate, then starts the zone request and the travel advisory request. When
 * the zone list arrives, the entry matching the incoming zone by GUID and code is flagged, so the
 * adapter shows its icon. The advisory text view starts hidden and is shown only when the advisory
 * content is not blank.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestDestination
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestTravelAdvisory
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.traveladvisory.OTTravelAdvisoryActivity
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTZoneSelectionActivity : OTBaseActivity(), OTZoneSelectionAdapter.OTZoneSelectionListListener {

    private var adapter: OTZoneSelectionAdapter? = null
    /**
     * Starts as an empty OTZone and is replaced by the extra when the caller passes one.
     */
    private var selectedZone: OTZone? = OTZone()
    private var zonesList = arrayListOf<OTZone>()
    private var advisoryHtmlText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_zone_selection)

        super.onCreate(savedInstanceState)

        setupToolbar()

        // The extra is cast to OTZone, so the caller must put a serializable OTZone under this
        // key.
        if (intent.hasExtra("destination")){
            selectedZone = intent.getSerializableExtra("destination") as OTZone
        }

        callAPI()

        checkTravelAdvisoryAPI()

        val advisoryTV: OTTextView = findViewById(R.id.otRegionSelectionTravelAdvisoryTextView)
        advisoryTV.visibility = View.GONE
        advisoryTV.setOnClickListener {

            val intent = Intent(this, OTTravelAdvisoryActivity::class.java)
            // Blank advisory text is not forwarded, so the advisory screen opens without the extra
            // in that case.
            if (advisoryHtmlText.isNotBlank()) intent.putExtra("INTENT_EXTRA_ADVISORY_TEXT", advisoryHtmlText)
            startActivity(intent)
        }
    }

    /**
     * Function sets the parent layout as the main content view group
     */
    override fun setMessageViewViewGroup() {
        // Registers the root RelativeLayout as the view group that the base activity uses for its
        // messages.
        val parentLayout: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(parentLayout)
    }


    private fun setupToolbar() {

        val toolbar: Toolbar = findViewById(R.id.toolbarOT)
        val back: ImageButton = toolbar.findViewById(R.id.actionBarOTBackButton)
        back.setOnClickListener {
            finish()
        }

        val title: TextView = toolbar.findViewById(R.id.actionBarOTTitleTextView)
        // Uses the app-level getString helper, which takes the context as its second argument.
        title.text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_buy_now_region_text, this)

        val notificationLayout: RelativeLayout = findViewById(R.id.actionBarOTNotificationLayout)
        notificationLayout.visibility = View.GONE

        setSupportActionBar(toolbar)
    }

    private fun checkTravelAdvisoryAPI(){

        OTAPIRequestTravelAdvisory().fetch( { result ->

            if (result?.data?.content.isNullOrBlank()) {
                findViewById<OTTextView>(R.id.otRegionSelectionTravelAdvisoryTextView).visibility = View.GONE

            } else {
                // Stored for the advisory click handler, which forwards it to the advisory screen.
                advisoryHtmlText = result?.data?.content ?: ""
                findViewById<OTTextView>(R.id.otRegionSelectionTravelAdvisoryTextView).visibility = View.VISIBLE
            }

        }, this)

    }

    private fun callAPI(){

        // The loading layer is hidden first thing in the success callback, whether or not the
        // result reports success.
        showLoadingLayer()

        OTAPIRequestDestination().getZoneList({ result ->

            hideLoadingLayer()

            if (result != null && result.success) {
                zonesList = result.data
                // A zone must match both GUID and code. Only the first match is flagged.
                zonesList.find { zone ->
                    zone.GUID == selectedZone?.GUID && zone.code == selectedZone?.code
                }?.apply { this.isSelected = true }
                // A new adapter and layout manager are set on each successful response, with the
                // fetched list as the adapter's backing data.
                this.adapter = OTZoneSelectionAdapter(zonesList, this)
                findViewById<RecyclerView>(R.id.otRegionRV).layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.otRegionRV).adapter = adapter

            } else {
                // A null result or a result without a message shows nothing.
                result?.message?.let { message ->
                    showError(message)
                }
            }
        }, { message ->

            if (!message.isNullOrEmpty()) {
                // Error messages that are null or empty are not shown.
                showError(message)
            }
        }, this)
    }

    override fun onClickZone(zone: OTZone) {
        // Sends the tapped zone back under the same "destination" key that onCreate reads, with
        // RESULT_OK, and closes the screen.
        selectedZone = zone
        val intent = Intent()
        intent.putExtra("destination", selectedZone)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
