/*
 * Callback that receives the option code chosen in the two-option radio layout.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

interface OTBBMFormTwoRadioButtonListener {
    fun onSelectRadioButton(selectedOption: Int)
}
