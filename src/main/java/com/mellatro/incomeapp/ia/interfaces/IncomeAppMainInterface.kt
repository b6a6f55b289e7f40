package com.mellatro.incomeapp.ia.interfaces

/**
 * Both url and errorMessage are nullable, so implementations must handle null.
 */
interface IncomeAppMainInterface {

    fun openWebURL(url : String?, internalSupported : Boolean)
    fun showLoadingLayer()
    fun hideLoadingLayer()
    fun showError(errorMessage: String?)
}
