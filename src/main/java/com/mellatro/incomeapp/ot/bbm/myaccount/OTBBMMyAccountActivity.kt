/*
 * Runs the account screen of the BBM area: it shows the saved BBM holder, the active stored card
 * and a notification switch, and links to the profile, wallet, saved-profile, declaration and card
 * screens. onCreate wires every click listener once, then fills the screen from the local database
 * and the stored card JSON; onResume and onActivityResult run the same loaders again whenever the
 * user comes back. Two fields, currentProfile and activeCreditCard, carry the loaded state from
 * the loaders to the renderers and click handlers. The notification switch is wired only after the
 * BBM configuration request finishes, and each change is sent to the server before it is stored
 * locally.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.google.android.material.imageview.ShapeableImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.local_storage.LocalMobileConfig
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestConfiguration
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMConfigurationRequestData
import com.mellatro.incomeapp.ot.bbm.BBMConfigurationAPICall
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPINProtectedActivity
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.bbm.model.deleteCard
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTBBMMyWalletActivity
import com.mellatro.incomeapp.ot.bbm.purchase.payment.CardType
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileListActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.MaskUtil
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import com.mellatro.incomeapp.view.ot.bbm.toggle.OTBBMCustomToggleButtonLayout

/**
 * Account screen behind the PIN-protected base activity; it keeps the loaded holder and card in
 * fields so that renderers and click handlers can read them later.
 */
class OTBBMMyAccountActivity : OTBBMPINProtectedActivity() {

    /**
     * Supplies both the header drawable and the width-to-height ratio used to size it.
     */
    private var headerImage = OTBBMHeaderImageEnum.MY_ACCOUNT
    /**
     * Null means there is no BBM holder in the local database, which switches the profile section
     * to its "add" state.
     */
    private var currentProfile: OTBBMTraveller? = null
    private var localTravelProfileDAO: LocalTravelProfileDao? = null
    private var localMobileConfigDAO: LocalMobileConfigDao? = null
    /**
     * Card shown on screen; it is replaced from stored preferences, from a returned result, or by
     * the delete callback.
     */
    internal var activeCreditCard: OTBBMCCData? = null

    /**
     * The steps run in order: layout, listeners, local data, then the remote configuration, and
     * finally the PIN prompt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so views already exist if the base class
        // reaches overridden hooks such as setMessageViewViewGroup.
        setContentView(R.layout.activity_ot_bbm_my_account)

        super.onCreate(savedInstanceState)

        setOtBBMTheme(OTBBMActionBarLayout.BLACK)

        localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()
        localMobileConfigDAO = getDatabase()?.localMobileConfigsDAO()

        setupActionBarLayout()
        setupHeaderLayout()
        setupCreditCardLayout()
        setupMyProfileLayout()
        setupMyWalletLayout()
        setupSavedProfileLayout()

        openDatabase()
        // Both loaders read local data synchronously and call their callbacks before returning, so
        // the declaration listener sees an up-to-date currentProfile.
        loadBBMHolderIfAny {
            setupDeclarationLayout()
            loadCreditCardIfAny {

            }
        }
        // The notification switch is set up only inside this callback, so it stays unwired until
        // the configuration calls report success.
        loadBBMConfiguration {
            setupNotificationLayout()
        }
        doPINPrompt()
    }

    /**
     * Reloads the holder and the card on every return, because the wallet, declaration and
     * saved-profile screens are started without a result callback.
     */
    override fun onResume() {
        super.onResume()
        oTBBMFirebaseAnalyticsScreenTracker?.trackOTBBMMyAccount()
        loadBBMHolderIfAny {
            setupDeclarationLayout()
            displayCreditCardNoProfileNoteIfApplicable()
        }
        loadCreditCardIfAny {

        }
    }

    /**
     * Gives the base class the root layout in which it shows its messages.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(R.string.ot_bbm_my_account_menu_text.getString(this))
        val btnBack = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton)
        btnBack.setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountBack()
            finish()

        }

        // Reports this screen as the current section to the notification handling in the base
        // class.
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.MY_ACCOUNT.currentSection)
    }

    /**
     * Sizes the header to the full screen width, with a height of width divided by whRatio. For
     * example, a width of 1080 and a ratio of 2.0 gives a 1080 x 540 header.
     */
    private fun setupHeaderLayout() {
        findViewById<ImageView>(R.id.otBBMMyAccountHeaderLayout).background = headerImage.imageResource.getDrawable(this)

        findViewById<ImageView>(R.id.otBBMMyAccountHeaderLayout).layoutParams =
            RelativeLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt())
    }

    /**
     * Builds one intent with entry state 4 and shares it between the add and edit actions. Editing
     * first asks for confirmation, and deleting goes through a non-cancelable yes/no dialog.
     */
    private fun setupCreditCardLayout() {
        displayCreditCardNoProfileNoteIfApplicable()
        val intent: Intent = Intent(this, OTBBMCreditCardActivity::class.java)
        intent.putExtra("creditCardEntryFromState", 4)

        findViewById<LinearLayout>(R.id.otBBMMyAccountAddCreditCardLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountAddCard()
            startActivityForResult(intent, OTBBMIntent.FLOW.CREDIT_CARD_RESULT)
        }

        findViewById<OTBBMHomeClearActionButton>(R.id.OTBBMMyAccountEditCreditCardButton).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountCardEdit()
            val dialog = OTBBMCustomDialog()
            dialog.show(this, R.string.ot_bbm_my_account_edit_credit_card_popup_title_text.getString(this), R.string.ot_bbm_my_account_edit_credit_card_popup_description_text.getString(this), R.string.ot_bbm_my_account_edit_credit_card_popup_ok_text.getString(this), R.string.ot_bbm_my_account_edit_credit_card_popup_cancel_text.getString(this), {
                // Only the first dialog callback opens the card screen; the second one does
                // nothing.
                startActivityForResult(intent, OTBBMIntent.FLOW.CREDIT_CARD_RESULT)
            }, {

            })
        }

        findViewById<ImageButton>(R.id.otBBMMyAccountDeleteCreditCardIcon).setOnClickListener {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setMessage(R.string.ot_bbm_my_account_delete_credit_card_popup_description_text.getString(this))
                .setCancelable(false)
                .setPositiveButton(R.string.ot_bbm_my_account_delete_credit_card_popup_yes_title_text.getString(this)) { _: DialogInterface, _: Int ->
                    oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountCardDelete()
                    // deleteCC reads activeCreditCard synchronously, so it already holds the card
                    // before the field is cleared on the next line.
                    deleteCC()
                    activeCreditCard = null
                }
                .setNegativeButton(R.string.ot_bbm_my_account_delete_credit_card_popup_no_title_text.getString(this)) { _: DialogInterface, _: Int -> }
                .show()
        }
    }

    /**
     * Without a local BBM profile, the add-card row is disabled, its icon and text are dimmed to
     * half opacity and the explanatory note is shown. With a profile, all of this is reversed to
     * full opacity and the violet text colour.
     */
    private fun displayCreditCardNoProfileNoteIfApplicable() {
        // Reads the database directly instead of using currentProfile, so the result does not
        // depend on whether loadBBMHolderIfAny has run yet.
        val bbmHolder = getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()
        if (bbmHolder == null) {
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardNoProfileText).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMMyAccountAddCreditCardLayout).isEnabled = false
            findViewById<ShapeableImageView>(R.id.otBBMMyAccountAddCreditCardPlusIcon).isEnabled = false
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).isEnabled = false
            findViewById<ShapeableImageView>(R.id.otBBMMyAccountAddCreditCardPlusIcon).alpha = 0.5f
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).alpha = 0.5f
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).setTextColor(R.color.black_color.getColor(this))
        } else {
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardNoProfileText).visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMMyAccountAddCreditCardLayout).isEnabled = true
            findViewById<ShapeableImageView>(R.id.otBBMMyAccountAddCreditCardPlusIcon).isEnabled = true
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).isEnabled = true
            findViewById<ShapeableImageView>(R.id.otBBMMyAccountAddCreditCardPlusIcon).alpha = 1f
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).alpha = 1f
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountAddCreditCardText).setTextColor(R.color.ot_bbm_violet_color.getColor(this))
        }
    }

    /**
     * The add-profile button sends a user with no holder to the declaration first; when a holder
     * already exists, it opens profile entry like the edit button does.
     */
    private fun setupMyProfileLayout() {
        findViewById<LinearLayout>(R.id.otBBMMyAccountEditProfileButtonLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountProfileEdit()
            goToProfileEntry()
        }

        findViewById<LinearLayout>(R.id.otBBMMyAccountAddProfileButtonLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountAddProfile()
            if (currentProfile == null) {
                goToDeclaration()
            } else {
                goToProfileEntry()
            }
        }
    }

    private fun goToDeclaration() {
        val intent = Intent(this, OTBBMDeclarationActivity::class.java)
        // Declaration opened in editable mode for BBM setup, as opposed to the read-only view that
        // setupDeclarationLayout opens.
        intent.putExtra("isForBBMSetup", 0)
        intent.putExtra("declarationReadOnly", false)

        startActivity(intent)
    }

    /**
     * Passes the current holder, or null, together with entry state 5, and expects a result so
     * that the holder can be reloaded in onActivityResult.
     */
    private fun goToProfileEntry() {
        val intent = Intent(this, OTBBMProfileEntryActivity::class.java)
        intent.putExtra("profileEntryFromState", 5)
        intent.putExtra("profileEntryForBBM", true)
        intent.putExtra("profile", currentProfile)

        startActivityForResult(intent, OTBBMIntent.FLOW.PROFILE_ENTRY_RESULT)
    }

    private fun setupMyWalletLayout() {
        findViewById<LinearLayout>(R.id.otBBMMyAccountWalletLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountTapMenu("Wallet")
            val intent = Intent(this, OTBBMMyWalletActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupSavedProfileLayout() {
        findViewById<FrameLayout>(R.id.otBBMMyAccountSavedProfileLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountTapMenu("Saved Profiles")
            val intent = Intent(this, OTBBMProfileListActivity::class.java)
            intent.putExtra("profileListFromState", 13)
            startActivity(intent)
        }
    }

    /**
     * The listener is attached only while a holder exists; nothing here removes it later, so it
     * stays after currentProfile becomes null.
     */
    private fun setupDeclarationLayout() {
        if (currentProfile != null) {
            findViewById<LinearLayout>(R.id.otBBMMyAccountDeclarationLayout).setOnClickListener {
                val intent = Intent(this, OTBBMDeclarationActivity::class.java)
                intent.putExtra("declarationReadOnly", true)
                startActivity(intent)
            }
        }
    }

    /**
     * Opens with the stored state and then reacts to taps: turning notifications off needs
     * confirmation, while turning them on goes ahead at once.
     */
    private fun setupNotificationLayout() {
        // The stored config is an opt-out flag, so the toggle shows its inverse
        localMobileConfigDAO?.getMobileConfigsByName(MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT)?.let {
            // String.toBoolean is true only for "true", ignoring case. A stored "false" or any
            // other text shows the switch on, while a null value gives null == false, which is
            // false, so the switch shows off.
            findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).isOn = (it.value?.toBoolean() == false)
        }

        findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).setOnClickListener {
            // This reads the switch before it is flipped, since only proceedWithNotificationToggle
            // changes isOn.
            val isNotificationToggleOn = findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).isOn
            if (isNotificationToggleOn) {
                val dialog = OTBBMCustomDialog()
                dialog.show(this, null, R.string.ot_bbm_my_account_notification_toggle_description_text.getString(this), R.string.ot_bbm_my_account_notification_toggle_second_button_text.getString(this), R.string.ot_bbm_my_account_notification_toggle_first_button_text.getString(this), {

                }, {
                    // Only the second dialog callback carries out the opt-out; the first leaves
                    // the switch unchanged.
                    proceedWithNotificationToggle(isNotificationToggleOn)
                })
            } else {
                proceedWithNotificationToggle(isNotificationToggleOn)
            }
        }
    }

    /**
     * Flips the switch first, then sends the opposite of the new state as the opt-out flag. For
     * example, a switch that was on becomes off, which sends opt-out true ("Y") and, on success,
     * stores "true".
     */
    internal fun proceedWithNotificationToggle(isNotificationToggleOn: Boolean) {
        oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountEnableNotification(isNotificationToggleOn.not())
        findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).isOn = isNotificationToggleOn.not()

        // The local opt-out record is written only when the request callback reports success;
        // otherwise the switch keeps its flipped state and nothing is stored.
        callBBMSaveConfigurationAPI(!findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).isOn) {
            storeOTBBMNotificationOptOut(!findViewById<OTBBMCustomToggleButtonLayout>(R.id.otBBMMyAccountNotificationToggleButton).isOn)
        }
    }

    /**
     * The server receives "Y" or "N", while storeOTBBMNotificationOptOut keeps "true" or "false"
     * locally. The loading layer is hidden on both the response path and the error path, and done
     * runs only for a non-null response whose success is true.
     */
    private fun callBBMSaveConfigurationAPI(isOptOut: Boolean, done: () -> Unit) {
        val data = OTBBMConfigurationRequestData()
        data.TYPE.value = MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT
        if (isOptOut) {
            data.VALUE.value = "Y"
        } else {
            data.VALUE.value = "N"
        }

        showLoadingLayer()
        OTBBMAPIRequestConfiguration().save({
            hideLoadingLayer()
            if (it != null && it.success) {
                done()
            }
        }, {
            hideLoadingLayer()
        }, this, data)
    }

    /**
     * Inserts a row with id 0 when no opt-out record exists; otherwise it reuses the existing id
     * so that the row is updated in place and no second one is created.
     */
    private fun storeOTBBMNotificationOptOut(isOptOut: Boolean) {
        val mobileConfigDAO = localMobileConfigDAO?.getMobileConfigsByName(MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT)
        if (mobileConfigDAO == null) {
            localMobileConfigDAO?.insertMobileConfig(mapBBMConfigToMobileConfigDao(0, MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT, isOptOut.toString()))
        } else {
            localMobileConfigDAO?.updateMobileConfig(
                mapBBMConfigToMobileConfigDao(mobileConfigDAO.id, MobileConfigsConstants().OT_BBM_NOTIFICATION_OPT_OUT, isOptOut.toString())
            )
        }
    }

    /**
     * Builds the row under the "BBMConfig" group, with the last two columns left empty.
     */
    private fun mapBBMConfigToMobileConfigDao(localMobileConfigId: Int, name: String, value: String): LocalMobileConfig {
        return LocalMobileConfig(localMobileConfigId, name, value, "BBMConfig", "", "")
    }

    /**
     * Copies only id, UUID (as GUID) and name into a fresh traveller object, then renders the
     * profile section. It calls done synchronously in both branches, and when there is no holder
     * it also disables the add-card row.
     */
    private fun loadBBMHolderIfAny(done: () -> Unit) {
        val localTravelProfile = getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()
        if (localTravelProfile != null) {
            currentProfile = OTBBMTraveller()
            currentProfile!!.id = localTravelProfile.id
            currentProfile!!.GUID = localTravelProfile.UUID
            currentProfile!!.name = localTravelProfile.name
            populateUIOfBBMHolder()

            done()
        } else {
            currentProfile = null
            populateUIOfBBMHolder()
            displayCreditCardNoProfileNoteIfApplicable()

            done()
        }
    }

    /**
     * Picks the first card whose isActive is true from the stored JSON list. If the preference is
     * null, activeCreditCard keeps its previous value; if the list holds no active card, the field
     * becomes null.
     */
    private fun loadCreditCardIfAny(done: () -> Unit) {
        val preferencesManager = PreferencesManager(this)
        if (preferencesManager.bbmCC != null) {
            val json = preferencesManager.bbmCC
            val activeCC = json?.toOTBBMCCList()?.firstOrNull { it.isActive == true }
            activeCreditCard = activeCC
        }
        populateUIOfCreditCard()
        done()
    }

    /**
     * Success passes straight to done, and any error is shown through the base activity's
     * showError.
     */
    private fun loadBBMConfiguration(done: () -> Unit) {
        BBMConfigurationAPICall().callAPIs(done, {
            showError(it)
        }, this, getDatabase())
    }

    /**
     * Returns the last four characters of a valid value; shorter values come back whole, and null
     * or invalid input is returned unchanged. For example, "ABCDEFGH" (length 8) gives
     * substring(4, 8), which is "EFGH".
     */
    private fun substringNRIC(originalNRIC: String?): String? {
        var nric: String? = originalNRIC

        if (originalNRIC != null && originalNRIC.isValid()) {
            val lengthOfNRIC = originalNRIC.length
            nric = if (lengthOfNRIC < 4) {
                originalNRIC.substring(0, lengthOfNRIC)
            } else {
                originalNRIC.substring(lengthOfNRIC - 4, lengthOfNRIC)
            }
        }
        return nric
    }

    /**
     * A card that is present but not active shows the empty layout, yet its issuer image is still
     * set.
     */
    private fun populateUIOfCreditCard() {
        if (activeCreditCard != null) {

            if (activeCreditCard?.isActive == true) {
                var ccNo = activeCreditCard?.ccNo
                ccNo = MaskUtil().mask(ccNo, 12, " ", 4)

                findViewById<OTBBMTextView>(R.id.otBBMMyAccountCardNumberText).text = ccNo
                findViewById<LinearLayout>(R.id.otBBMMyAccountEmptyCreditCardLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.otBBMMyAccountEditCreditCardLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.otBBMMyAccountEmptyCreditCardLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.otBBMMyAccountEditCreditCardLayout).visibility = View.GONE
            }

            // Only VISA and Mastercard change the image; any other issuer leaves whatever
            // background was there before.
            val cardType = CardType.fromCardIssuer(activeCreditCard?.ccIssuer)
            if (cardType == CardType.VISA) {
                findViewById<ShapeableImageView>(R.id.otBBMMyAccountCreditCardImageView).background =
                    R.drawable.ot_bbm_card_type_visa.getDrawable(this)
            } else if (cardType == CardType.MASTERCARD) {
                findViewById<ShapeableImageView>(R.id.otBBMMyAccountCreditCardImageView).background =
                    R.drawable.ot_bbm_card_type_mastercard.getDrawable(this)
            }
        } else {
            findViewById<LinearLayout>(R.id.otBBMMyAccountEmptyCreditCardLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMMyAccountEditCreditCardLayout).visibility = View.GONE
        }
    }

    /**
     * With a holder, the greeting shows the holder's name and the edit layout replaces the add
     * layout; without one, the reverse applies.
     */
    private fun populateUIOfBBMHolder() {
        if (currentProfile != null) {
            findViewById<OTBBMTextView>(R.id.otBBMMyAccountProfileNameText).text = "Welcome back,\n" + currentProfile?.name
            findViewById<LinearLayout>(R.id.otBBMMyAccountEditProfileLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMMyAccountAddProfileLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.otBBMMyAccountEditProfileLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMMyAccountAddProfileLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when no card is loaded. Otherwise the card is taken from the field at call
     * time, and the field is set to whatever value deleteCard passes to its callback before the
     * card area is redrawn.
     */
    internal fun deleteCC() {
        activeCreditCard?.let {
            it.deleteCard(this) {
                activeCreditCard = it
                populateUIOfCreditCard()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. A returned "creditCard" extra is taken for any
        // request code, before the request-specific reloads run.
        if (resultCode == RESULT_OK) {
            if (data?.hasExtra("creditCard") == true) {
                activeCreditCard = data.extras?.getSerializable("creditCard") as OTBBMCCData
            }

            if (requestCode == OTBBMIntent.FLOW.CREDIT_CARD_RESULT) {
                // The stored preferences can still replace the returned card here, because
                // loadCreditCardIfAny overwrites the field whenever the stored JSON is present.
                loadCreditCardIfAny {

                }
            } else if (requestCode == OTBBMIntent.FLOW.PROFILE_ENTRY_RESULT) {
                // A profile change can enable or disable adding a card, so the card-row state and
                // the card are refreshed together with the holder.
                loadBBMHolderIfAny {
                    setupDeclarationLayout()
                    displayCreditCardNoProfileNoteIfApplicable()
                }
                loadCreditCardIfAny {

                }
            }
        }
    }
}
