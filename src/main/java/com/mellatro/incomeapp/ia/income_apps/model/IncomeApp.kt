/*
 * Immutable value pairing an app's icon integer with its name and description.
 */
package com.mellatro.incomeapp.ia.income_apps.model

data class IncomeApp(
    val appIcon: Int,
    val appName: String,
    val desc: String
)
