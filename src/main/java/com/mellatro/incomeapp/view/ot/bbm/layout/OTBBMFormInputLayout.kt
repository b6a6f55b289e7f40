/*
 * Provides a form field with a title, an error label and three alternative text inputs: a plain
 * one, a masked one and a card-number masked one. The mask and card settings switch visibility
 * among these inputs. Only the constructors that take an AttributeSet inflate the children and
 * apply the styled title and hint. With the context-only constructor every child reference stays
 * null, and the safe calls skip them. Callers choose the active input with maskedInputMask and
 * setIsCreditCardNo, swap tint and right icon with setIsError, and read inputText or editText,
 * which pick the same input from the masks stored in the masked views.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseTextView
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMCreditCardNoMaskedInput
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMMaskedInput

class OTBBMFormInputLayout : LinearLayout {

    private var input: BaseEditText? = null
    private var maskedInput: OTBBMMaskedInput? = null
    private var maskedInputCreditCardNo: OTBBMCreditCardNoMaskedInput? = null
    private var titleTV: BaseTextView? = null
    private var errorTV: BaseTextView? = null
    /**
     * Card mode flag, re-applied whenever the mask changes and read by inputText and editText to
     * prefer the card field over the masked one.
     */
    private var isCreditCardNo : Boolean = false
    /**
     * Right drawable id shown on the inputs in the normal, non-error state; null means no icon.
     */
    private var rightIconResource: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupView(attrs)
    }

    private fun setupView(attrs: AttributeSet?) {
        // Inflates into this LinearLayout itself, so view is this layout and the lookups below
        // find the children just added.
        val view = View.inflate(context, R.layout.custom_view_ot_bbm_form_input_layout, this)

        titleTV = view.findViewById<View>(R.id.otBBMFormInputLayoutTitleTV) as BaseTextView
        input = view.findViewById<View>(R.id.otBBMFormInputLayoutInput) as BaseEditText
        maskedInput = view.findViewById<View>(R.id.otBBMFormInputLayoutMaskedInput) as OTBBMMaskedInput
        maskedInputCreditCardNo = view.findViewById<View>(R.id.otBBMFormInputLayoutMaskedInputCreditCard) as OTBBMCreditCardNoMaskedInput
        errorTV = view.findViewById<View>(R.id.otBBMFormInputLayoutErrorTV) as BaseTextView

        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.OTBBMFormInputLayout, 0, 0)
            try {
                // Index 1 is read as the title and index 0 as the hint, and these positions have
                // to match the OTBBMFormInputLayout styleable array; a missing attribute yields
                // null, and the same hint goes to all three inputs.
                val title = typedArray.getString(1)
                val hint = typedArray.getString(0)

                titleTV?.text = title
                input?.hint = hint
                maskedInput?.hint = hint
                maskedInputCreditCardNo?.hint = hint
            } finally {
                // Recycled in finally so the TypedArray is released even if reading or assigning a
                // value throws.
                typedArray.recycle()
            }
        }
        // Fields start empty and single-line; a caller that wants multi-line text must call
        // disableSingleLine afterwards.
        resetInput()
        setSingleLine()
    }

    private fun resetInput() {
        // Clears only the plain and masked inputs; the card field keeps whatever text the inflated
        // layout gave it.
        input?.setText("")
        maskedInput?.setText("")
    }

    /**
     * A null errorMessage leaves the previous error text in place, so setIsError(true) alone shows
     * the last message again.
     */
    internal fun setIsError(isError: Boolean, errorMessage: String? = null) {
        errorTV?.isVisible = isError

        errorMessage?.let { errorTV?.text = errorMessage }

        // Error look: all three inputs get the error tint, and the error icon replaces the right
        // drawable on the plain and masked inputs while the card field keeps its current icon.
        if (isError) {
            input?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.ot_bbm_form_input_error_text_color, context))
            maskedInput?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.ot_bbm_form_input_error_text_color, context))
            maskedInputCreditCardNo?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.ot_bbm_form_input_error_text_color, context))
            input?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ot_bbm_error_icon,
                0
            )
            maskedInput?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ot_bbm_error_icon,
                0
            )
        } else {
            // Normal look: black tint, and the right drawable returns to rightIconResource on all
            // three inputs, or is cleared when none is set.
            input?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.black_color, context))
            maskedInput?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.black_color, context))
            maskedInputCreditCardNo?.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.black_color, context))
            if (rightIconResource != null) {
                input?.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIconResource!!, 0)
                maskedInput?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    rightIconResource!!,
                    0
                )
                maskedInputCreditCardNo?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    rightIconResource!!,
                    0
                )
            } else {
                input?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                maskedInput?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                maskedInputCreditCardNo?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }

        }
    }

    /**
     * Setting it changes the card field's drawable at once; the plain and masked inputs pick up
     * the new icon only on the next setIsError(false).
     */
    internal var customRightIcon: Int?
        get() = rightIconResource
        set(cardTypeResource) {
        rightIconResource = cardTypeResource
        if (rightIconResource == null) {
            maskedInputCreditCardNo?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            maskedInputCreditCardNo?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                cardTypeResource!!,
                0
            )
        }
    }

    /**
     * Only a non-null listener is forwarded to the card field; the backing field still records
     * null.
     */
    internal var listener: OTBBMCreditCardNoMaskedInput.OTBBMCreditCardNoInputListener? = null
        set(listener) {
        field = listener
        listener?.let { maskedInputCreditCardNo?.setListener(it) }
    }

    /**
     * Example: "" shows the plain input and hides the masked one; any non-blank mask hides the
     * plain input, shows the masked one and passes the mask to both masked views. A blank mask
     * leaves masks already set on those views untouched.
     */
    internal var maskedInputMask: String = ""
        set(maskedInputMask) {
        field = maskedInputMask
        if (maskedInputMask.isBlank()) {
            input?.isVisible = true
            maskedInput?.isVisible = false
        } else {
            input?.isVisible = false
            maskedInput?.isVisible = true
            maskedInput?.mask = maskedInputMask
            maskedInputCreditCardNo?.setMask(maskedInputMask)
        }
        // Applied last so that, in card mode, the card field replaces the visibility chosen just
        // above.
        setIsCreditCardNo(isCreditCardNo)
    }

    /**
     * Shows the card number input in card mode; otherwise shows the plain input for a blank mask
     * and the masked input for any other.
     */
    internal fun setIsCreditCardNo(isCreditCardNo: Boolean){
        // Stored so the mask setter and the inputText and editText getters can read the current
        // mode.
        this.isCreditCardNo = isCreditCardNo
        if (isCreditCardNo) {
            input?.isVisible = false
            maskedInput?.isVisible = false
            maskedInputCreditCardNo?.isVisible = true
        } else {
            input?.isVisible = maskedInputMask.isBlank()
            maskedInput?.isVisible = !maskedInputMask.isBlank()
            maskedInputCreditCardNo?.isVisible = false
        }
    }

    /**
     * Chooses the source from the maskString held in the two masked views, not from
     * maskedInputMask. If both are null or blank, the plain text is returned even in card mode.
     * Otherwise the card field's text is used in card mode, and the masked field's text is used
     * outside it. When the chosen view is null, the safe call gives null and toString turns it
     * into the text "null".
     */
    internal val inputText: String get() = if (maskedInput?.maskString.isNullOrBlank() && maskedInputCreditCardNo?.maskString.isNullOrBlank()) {
        // no mask set, plain input
        input?.text.toString()
    } else {
        // input maskli ise buraya gelir
        if (isCreditCardNo) {
            // cc no ise
            maskedInputCreditCardNo?.text.toString()
        } else {
            maskedInput?.text.toString()
        }
    }

    /**
     * Uses the same selection as inputText, so both point at the same view; the result is null
     * when setupView never ran.
     */
    internal val editText: EditText? get() = if (maskedInput?.maskString.isNullOrBlank() && maskedInputCreditCardNo?.maskString.isNullOrBlank()) {
        // no mask set, plain input
        input as EditText?
    } else {
        // input maskli ise buraya gelir
        if (isCreditCardNo) {
            maskedInputCreditCardNo as EditText?
        } else {
            maskedInput as EditText?
        }
    }

    internal fun setSingleLine() {
        input?.setSingleLine(true)
        maskedInput?.setSingleLine(true)
        maskedInputCreditCardNo?.setSingleLine(true)
    }

    /**
     * Turns off single-line mode on all three inputs, undoing what setupView applied.
     */
    internal fun disableSingleLine() {
        input?.setSingleLine(false)
        maskedInput?.setSingleLine(false)
        maskedInputCreditCardNo?.setSingleLine(false)
    }

    /**
     * Greys the title and only the input editText selects at this moment; an input that becomes
     * active after a later mode change keeps its old colour.
     */
    internal fun useDisabledTextColour() {
        titleTV?.setTextColor(getColor(R.color.light_gray_text_color, context))
        editText?.setTextColor(getColor(R.color.light_gray_text_color, context))
    }
}
