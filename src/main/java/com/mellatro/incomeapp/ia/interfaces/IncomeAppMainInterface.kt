package com.mellatro.incomeapp.ia.interfaces

/**
 * Both webURL and errorMessage are nullable, so implementations must handle null.
 */
interface IncomeAppMainInterface {

    fun openWebURL(webURL : String?, inAppWebView : Boolean)
    fun showLoadingLayer()
    fun hideLoadingLayer()
    fun showError(errorMessage: String?)
}
