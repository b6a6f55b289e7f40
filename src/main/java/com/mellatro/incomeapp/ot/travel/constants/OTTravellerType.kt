/*
 * Numeric values for the adult and child traveller types, 1 and 2.
 */
package com.mellatro.incomeapp.ot.travel.constants

enum class OTTravellerType(val value: Int) {
    ADULT(1), CHILDREN(2)
}
