/*
 * Lets a user claim points for a grocery order by entering an order number and a delivery date.
 * When the view is created, the fragment wires the field and button listeners, fetches the
 * reward's point value for the description text and clears both inputs. On submit, each field is
 * validated into its own FieldInputModel, and only when both are valid is the request posted. A
 * successful request opens a dialog that can only be closed through its continue button, which
 * calls the listener. Failed calls either show an error or, when flagged as a 403, go to the login
 * screen.
 */
package com.mellatro.incomeapp.oh.earn_points.groceries

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.textfield.TextInputEditText
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestEarnPoints
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsGroceriesSubmitRequestData
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.ReformatUtil
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHFieldErrorTextView
import com.mellatro.incomeapp.view.oh.OHTextView
import com.vicmikhailau.maskededittext.MaskedEditText

/**
 * The listener is kept for the success dialog's continue button, which is its only use here;
 * newInstance passes it straight through.
 */
class OHEarnPointsGroceriesFragment(
    private val listenerOH: OHEarnPointsGroceriesListener
) : OHBaseFragment() {

    // region Global Properties
    private var orderNumberInput = FieldInputModel()
    /**
     * Holds the same validity and error state for the delivery date field, rewritten by
     * validateDOB.
     */
    private var deliveryDateInput = FieldInputModel()
    private val validationUtil = ValidationUtil()
    // endregion

    // region Override Functions
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_oh_earnpoints_groceries, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(false,
            R.string.oh_earn_points_menu_groceries_text.getString(requireContext()))
        // setupViews first fills the description with 0 points, so text shows before
        // callGroceriesRewardAPI replaces it with the fetched value.
        setupViews()
        callGroceriesRewardAPI()
        // Both inputs are cleared after the listeners are set.
        resetInput()
    }

    override fun onDetach() {
        super.onDetach()
        // Fires on every detach, whether or not anything was submitted.
        oHFirebaseAnalyticsTracker?.trackOHCoreGroceriesEarnPoints()
    }

    override fun onResume() {
        super.onResume()
        oHFirebaseAnalyticsScreenTracker?.trackOHEarnPointsGroceriesScreen()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Android restores saved view state after onViewCreated, which could put old text back
        // into the fields, so they are cleared again here.
        resetInput()
    }
    // endregion

    // region Private Functions
    private fun resetInput() {
        requireView().findViewById<TextInputEditText>(R.id.ohEarnPointsGroceriesOrderNumberInput)
            ?.setText("")
        requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput)
            ?.setText("")
    }

    private fun setupViews() {
        // openDatabase has to run before getDatabase; the DAO can be null through the safe call
        // and is passed to getUrl as is.
        openDatabase()
        val mobileConfigDao = getDatabase()?.localMobileConfigsDAO()

        // The order number hint is cleared when the field loses focus, and nothing here sets it
        // again when focus returns.
        requireView().findViewById<TextInputEditText>(R.id.ohEarnPointsGroceriesOrderNumberInput)
            .setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    requireView().findViewById<TextInputEditText>(R.id.ohEarnPointsGroceriesOrderNumberInput).hint =
                        ""
                }
            }

        // The delivery date hint is shown only while the field has focus and is emptied when focus
        // leaves.
        requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput)
            .setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput).hint =
                        R.string.oh_earn_points_groceries_delivery_date_hint2_text.getString(
                            requireContext()
                        )
                } else {
                    requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput).hint =
                        ""
                }
            }

        requireView().findViewById<OHTextView>(R.id.ohEarnPointsGroceriesHereTV).setOnClickListener {
            // The user guide URL is looked up twice with the same key and DAO, once for the
            // analytics event and once for the page that is opened.
            oHFirebaseAnalyticsTracker?.trackOHEngagementInboundGroceriesHere(
                MobileConfigsData().getUrl(
                    MobileConfigsConstants().OH_APP_USER_GUIDE_URL,
                    mobileConfigDao
                )
            )

            openWebURL(
                MobileConfigsData().getUrl(
                    MobileConfigsConstants().OH_APP_USER_GUIDE_URL,
                    mobileConfigDao
                ),
                false
            )
        }

        requireView().findViewById<OHButton>(R.id.ohEarnPointsGroceriesSubmitBtn)
            .setOnClickListener {
                oHFirebaseAnalyticsTracker?.trackOHEngagementGroceriesEarn30OhPointsSubmit()
                // Both validators always run, so both error labels update in one tap even when the
                // first field fails.
                validateAllFields()
                if (orderNumberInput.isValid && deliveryDateInput.isValid) {
                    hideKeyboard()
                    callGroceriesSubmitAPI()
                }
            }

        // Uses 0 points as a placeholder until the reward API responds.
        requireView().findViewById<OHTextView>(R.id.ohEarnPointsGroceriesDescTV)
            .setText(String.format(R.string.oh_earn_points_groceries_desc_text.getString(requireContext()), 0))
    }

    // region Validate
    private fun validateAllFields() {
        validateOrderInput()
        // Validates the delivery date field, whatever the method's name suggests.
        validateDOB()
    }

    private fun validateOrderInput() {
        val orderNumberInputText =
            requireView().findViewById<TextInputEditText>(R.id.ohEarnPointsGroceriesOrderNumberInput).text.toString()

        // Starts out valid so an error from an earlier submit does not remain when the text now
        // passes.
        orderNumberInput.isValid = true
        orderNumberInput.errorMessage = null

        // Check Valid Order Number
        val validHRIDConditions = validationUtil.isValidText(orderNumberInputText)
        if (!validHRIDConditions) {
            orderNumberInput.isValid = false
            orderNumberInput.errorMessage =
                R.string.oh_earn_points_groceries_order_number_error_text.getString(requireContext())
        }

        // The error label is shown only while the field is invalid, and its text is set only in
        // that case.
        requireView().findViewById<OHFieldErrorTextView>(R.id.ohEarnPointsGroceriesOrderNumberErrorTV).visibility =
            if (orderNumberInput.isValid) {
                View.GONE
            } else {
                View.VISIBLE
            }

        if (!orderNumberInput.isValid) {
            requireView().findViewById<OHFieldErrorTextView>(R.id.ohEarnPointsGroceriesOrderNumberErrorTV)
                .setText(orderNumberInput.errorMessage)
        }
    }

    private fun validateDOB() {
        val deliveryDateInputText =
            requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput).text.toString()

        deliveryDateInput.isValid = true
        deliveryDateInput.errorMessage = null

        // Check Valid Date
        var validDateConditions = validationUtil.isValidDate(deliveryDateInputText, "dd/MM/yyyy")
        // The date passes when either check succeeds with the dd/MM/yyyy pattern, so it fails only
        // when both return false.
        validDateConditions =
            validDateConditions || validationUtil.isFutureDate(deliveryDateInputText, "dd/MM/yyyy")
        if (!validDateConditions) {
            deliveryDateInput.isValid = false
            deliveryDateInput.errorMessage =
                R.string.oh_earn_points_groceries_delivery_date_error_text.getString(requireContext())
        }

        requireView().findViewById<OHFieldErrorTextView>(R.id.ohEarnPointsGroceriesDeliveryDateErrorTV).visibility =
            if (deliveryDateInput.isValid) {
                View.GONE
            } else {
                View.VISIBLE
            }

        if (!deliveryDateInput.isValid) {
            requireView().findViewById<OHFieldErrorTextView>(R.id.ohEarnPointsGroceriesDeliveryDateErrorTV)
                .setText(deliveryDateInput.errorMessage)
        }
    }
    // endregion

    // region API
    private fun callGroceriesRewardAPI() {
        // The loading layer is hidden in both branches of the response callback.
        showLoadingLayer()
        OHAPIRequestEarnPoints().getGroceriesRewardData(
            { response ->
                if (response!!.success) {
                    hideLoadingLayer()
                    // Fills the format string with the point value from the response data.
                    requireView().findViewById<OHTextView>(R.id.ohEarnPointsGroceriesDescTV)
                        .setText(
                            String.format(
                                R.string.oh_earn_points_groceries_desc_text.getString(
                                    requireContext()
                                ), response.data.point)
                        )
                } else {
                    hideLoadingLayer()
                    // A failure with a null message changes nothing, so the description keeps the
                    // 0 set by setupViews and no error is shown.
                    response.message?.let { message ->
                        requireView().findViewById<OHTextView>(R.id.ohEarnPointsGroceriesDescTV)
                            .setText(
                                String.format(
                                    R.string.oh_earn_points_groceries_desc_text.getString(
                                        requireContext()
                                    ), 0)
                            )

                        showError(message)
                    }
                }
            },
            { error, isFrom403, isTokenExpiry ->
                requireView().findViewById<OHTextView>(R.id.ohEarnPointsGroceriesDescTV)
                    .setText(
                        String.format(
                            R.string.oh_earn_points_groceries_desc_text.getString(
                                requireContext()
                            ), 0)
                    )

                // A 403 sends the user to login, passing the error and the token-expiry flag; any
                // other error is shown in place.
                if (!isFrom403) {
                    showError(error!!)
                } else {
                    goToLoginActivity(error, isTokenExpiry)
                }
            },
            requireContext()
        )
    }

    private fun callGroceriesSubmitAPI() {
        // The request is built from the current text of the fields, which the submit handler has
        // already validated.
        showLoadingLayer()
        val orderNumberInputText =
            requireView().findViewById<TextInputEditText>(R.id.ohEarnPointsGroceriesOrderNumberInput).text.toString()

        val requestOHModel = OHEarnPointsGroceriesSubmitRequestData()
        // Fixed type tag for this request; the payload is the raw order number text.
        requestOHModel.TYPE.value = "groceries"
        requestOHModel.PAYLOAD.value = orderNumberInputText
        // The masked dd/MM/yyyy text is converted by ReformatUtil into the format the API expects.
        requestOHModel.DATE.value =
            ReformatUtil.reformatDateInputForAPI(requireView().findViewById<MaskedEditText>(R.id.ohEarnPointsGroceriesDeliveryDateInput).text.toString())

        OHAPIRequestEarnPoints().submitGroceries(
            { response ->
                hideLoadingLayer()
                if (response!!.success) {
                    showEarnPointsGroceriesPopup()
                } else if (response.error != null) {
                    showError(response.error)
                } else {
                    response.message?.let { message ->
                        showError(message)
                    }
                }
            },
            {error, isFrom403, isTokenExpiry ->
                if (!isFrom403) {
                    showError(error!!)
                } else {
                    goToLoginActivity(error, isTokenExpiry)
                }
            },
            requireContext(), requestOHModel
        )
    }

    private fun showEarnPointsGroceriesPopup() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val inflater =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_custom_oh_earnpoints_groceries_success, null)
        dialogBuilder.setView(inflater)
        val dialog = dialogBuilder.create()
        // The dialog cannot be cancelled, so the continue button is the only way out, and it
        // always hands control to the listener.
        dialog.setCancelable(false)
        dialog.show()

        inflater.findViewById<OHButton>(R.id.ohEarnPointsCheckInSuccessContinueBtn).setOnClickListener {
            // The listener is told first, then the dialog is dismissed.
            listenerOH.ohEarnPointsSuccessGoToHome()
            dialog.dismiss()
        }
    }
    // endregion
    // endregion

    // region Interfaces
    interface OHEarnPointsGroceriesListener {
        /**
         * Called when the user confirms the success dialog; the host decides where navigation goes
         * next.
         */
        fun ohEarnPointsSuccessGoToHome()
    }
    // endregion

    // region Companion Object
    companion object {
        const val TAG = "OHEarnPointsGroceriesFragment"
        /**
         * Only forwards the listener to the constructor; no arguments bundle is set.
         */
        fun newInstance(
            listenerOH: OHEarnPointsGroceriesListener
        ): OHEarnPointsGroceriesFragment {
            return OHEarnPointsGroceriesFragment(listenerOH)
        }
    }
    // endregion
}
