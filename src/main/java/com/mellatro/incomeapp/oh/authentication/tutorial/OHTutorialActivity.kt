/*
 * Shows a swipeable tutorial of five images and, on the last page, a continue button that leads
 * into the dashboards. onCreate sets the layout and then runs initViews. initViews fills the name
 * list from the enum, hands it to OHTutorialAdapter on the ViewPager2, and wires the button and a
 * page callback that shows or hides it. onResume rewinds to the first page each time the screen
 * returns.
 */
package com.mellatro.incomeapp.oh.authentication.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.view.oh.OHButton
import java.io.Serializable

class OHTutorialActivity : OHFormActivity() {

    /**
     * Drawable names in page order. Its size also decides which page counts as the last one for
     * the continue button.
     */
    private var tutorialItems: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so views in it can already be found while the
        // base class sets itself up.
        setContentView(R.layout.activity_oh_tutorial)
        super.onCreate(savedInstanceState)

        initViews()
    }

    /**
     * Hands the root RelativeLayout to setViewGroup as the message view group.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    override fun onResume() {
        super.onResume()

        // Each return to the foreground puts the pager back on the first page.
        findViewById<ViewPager2>(R.id.ohTutorialViewPager).currentItem = 0
    }

    private fun initViews() {
        // The order of these adds is the page order. Each name comes from a string resource rather
        // than a drawable id, and the adapter resolves it into an image later.
        tutorialItems.add(OHTutorial.TUTORIAL_1.imageName.getString(this))
        tutorialItems.add(OHTutorial.TUTORIAL_2.imageName.getString(this))
        tutorialItems.add(OHTutorial.TUTORIAL_3.imageName.getString(this))
        tutorialItems.add(OHTutorial.TUTORIAL_4.imageName.getString(this))
        tutorialItems.add(OHTutorial.TUTORIAL_5.imageName.getString(this))

        val tutorialAdapter = OHTutorialAdapter(this, tutorialItems)
        with(findViewById<ViewPager2>(R.id.ohTutorialViewPager)) {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = tutorialAdapter
        }

        val continueButton = findViewById<OHButton>(R.id.ohTutorialContinueBtn)
        continueButton.setOnClickListener {
            // Without the isFromRegister extra, the click does nothing.
            if (intent != null && intent.hasExtra("isFromRegister")) {
                // CLEAR_TOP starts the main dashboard and clears any activities above an existing
                // instance of it. The OH dashboard is then started on top.
                val incomeAppMainIntent = Intent(this, IncomeAppDashboardMainActivity::class.java)
                incomeAppMainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(incomeAppMainIntent)

                val nextIntent = Intent(this, OHDashboardMainActivity::class.java)
                // The extra was just checked to exist, so its stored boolean is forwarded. A
                // missing one would read as false.
                nextIntent.putExtra("isFromRegister", intent?.getBooleanExtra("isFromRegister", false) as Serializable?)
                if (intent.hasExtra("registerWelcomeMessage")) {
                    nextIntent.putExtra("registerWelcomeMessage", intent.getStringExtra("registerWelcomeMessage"))
                }
                startActivity(nextIntent)
            }
        }

        // The continue button is only shown on the last tutorial page
        findViewById<ViewPager2>(R.id.ohTutorialViewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With five items, the button shows only at position 4.
                if (position == tutorialItems.size - 1) {
                    findViewById<OHButton>(R.id.ohTutorialContinueBtn).visibility = View.VISIBLE
                }
                else {
                    findViewById<OHButton>(R.id.ohTutorialContinueBtn).visibility = View.GONE
                }
            }
        })
    }

    /**
     * The empty body swallows the back key, so back does not leave this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Each entry points to a string resource that holds a drawable name.
     */
    private enum class OHTutorial(val imageName: Int) {
        TUTORIAL_1(R.string.oh_tutorial_1_imagename_text),
        TUTORIAL_2(R.string.oh_tutorial_2_imagename_text),
        TUTORIAL_3(R.string.oh_tutorial_3_imagename_text),
        TUTORIAL_4(R.string.oh_tutorial_4_imagename_text),
        TUTORIAL_5(R.string.oh_tutorial_5_imagename_text)
    }
}
