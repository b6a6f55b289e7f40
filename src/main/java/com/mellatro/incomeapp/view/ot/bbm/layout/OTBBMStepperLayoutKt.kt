/*
 * Inclusive bounds for the traveler count that the stepper clamps to.
 */
@file:JvmName("OTBBMStepperLayoutKt")

package com.mellatro.incomeapp.view.ot.bbm.layout

const val MIN_TRAVELER_NUMBER = 2
const val MAX_TRAVELER_NUMBER = 20
