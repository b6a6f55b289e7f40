/*
 * Keeps a card number field formatted as it is typed. beforeTextChanged records where the caret
 * was. afterTextChanged caps the length at the mask, formats the text and writes it back with this
 * watcher detached. setFormattedText then places the caret from the recorded position and the
 * change in length.
 */
package com.mellatro.incomeapp.view.ot.bbm.edittext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.vicmikhailau.maskededittext.IFormattedString
import java.lang.ref.WeakReference

/**
 * Formats the card number through the mask as it is typed, keeps the cursor after the typed digit
 * and hands each formatted text on to the listener.
 */
class OTBBMCreditCardNoMaskedWatcher(maskedFormatter: OTBBMCreditCardNoMaskedFormatter, editText: EditText) : TextWatcher {

    /**
     * Both are held weakly, so the watcher does not keep the field or the formatter alive; once
     * either is gone, the field is no longer rewritten.
     */
    private val mMaskFormatter = WeakReference(maskedFormatter)
    private val mEditText = WeakReference(editText)
    /**
     * The last text this watcher produced, used to reject growth past the mask and to measure how
     * much the text changed.
     */
    private var oldFormattedValue = ""
    private var oldCursorPosition = 0
    private var listener: OTBBMCreditCardNoMaskedInput.OTBBMCreditCardNoInputListener? = null

    fun setListener(listener: OTBBMCreditCardNoMaskedInput.OTBBMCreditCardNoInputListener) {
        this.listener = listener
    }

    private fun setFormattedText(formattedString: IFormattedString) {
        val editText = mEditText.get() ?: return
        val deltaLength = formattedString.length - oldFormattedValue.length

        // Detaching first stops setText from calling afterTextChanged again and formatting in a
        // loop.
        editText.removeTextChangedListener(this)
        editText.setText(formattedString)
        editText.addTextChangedListener(this)

        // The caret moves forward by the length gained. For example, with the caret at 4 after
        // "1234", typing 5 gives "1234 5" (delta 2), so the caret goes to 6. Any shrink, whatever
        // its size, moves it back by one. The result is clamped to the text.
        var newCursorPosition = oldCursorPosition
        if (deltaLength > 0) {
            newCursorPosition += deltaLength
        } else if (deltaLength < 0) {
            newCursorPosition -= 1
        }
        editText.setSelection(newCursorPosition.coerceIn(0, formattedString.length))
    }

    override fun afterTextChanged(s: Editable?) {
        var value = s?.toString() ?: return
        // With no formatter the mask length is 0, and the formatString lookup below returns early
        // anyway.
        val maskLength = mMaskFormatter.get()?.maskLength ?: 0
        // Input beyond the mask is dropped by keeping the previous text
        if (value.length > oldFormattedValue.length && value.length > maskLength) {
            value = oldFormattedValue
        }
        val formattedString = mMaskFormatter.get()?.formatString(value) ?: return
        setFormattedText(formattedString)
        // This is stored after the write, so the next edit is compared with the formatted text
        // rather than the raw input.
        oldFormattedValue = formattedString.toString()
        listener?.onTextChanged(formattedString)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // The caret before the edit, which is the base that setFormattedText adjusts.
        mEditText.get()?.let { oldCursorPosition = it.selectionStart }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
