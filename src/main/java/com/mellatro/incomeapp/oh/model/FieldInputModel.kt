package com.mellatro.incomeapp.oh.model

/**
 * Result of checking one form field: whether it passed and the message to show when it did not.
 */
class FieldInputModel {
    var isValid: Boolean = false
    var errorMessage: String? = null
}
