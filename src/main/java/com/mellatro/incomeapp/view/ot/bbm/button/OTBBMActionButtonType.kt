/*
 * Styles for OTBBMActionButton; its setEnabled reads the stored value to restore the background.
 */
package com.mellatro.incomeapp.view.ot.bbm.button

enum class OTBBMActionButtonType {
    ALL_ROUNDED,
    CLEAR_ROUNDED
}
