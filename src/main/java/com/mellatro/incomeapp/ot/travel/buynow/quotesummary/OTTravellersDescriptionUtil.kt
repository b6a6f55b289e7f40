/*
 * Builds a readable traveller summary from adult and child counts, making each noun plural where
 * needed and joining the two with "and" when both are present.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary

class OTTravellersDescriptionUtil {

    /**
     * For example, (2, 0) gives "2 Adults", (1, 3) gives "1 Adult and 3 Children", (0, 1) gives "1
     * Child" and (0, 0) gives an empty string.
     */
    internal fun getAdultChildrenDescription(adultCount: Int, childCount: Int) : String {
        var hasAdultAndChild = false
        if (childCount > 0) hasAdultAndChild = true
        var childrenCount = ""
        if (childCount == 0) {
            if (adultCount != 0) {
                childrenCount = if (adultCount == 1) {
                    "$adultCount Adult"
                } else {
                    "$adultCount Adults"
                }
            }
        } else {
            if (childCount > 0) {
                childrenCount = if (childCount == 1) {
                    "$childCount Child"
                } else {
                    "$childCount Children"
                }
                // With no adults only the child phrase remains; hasAdultAndChild is always true in
                // this branch, so the child text is kept.
                if (adultCount == 0) {
                    childrenCount = "" + if (hasAdultAndChild) childrenCount else ""
                } else {
                    childrenCount = if (adultCount == 1) {
                        "$adultCount Adult" + if (hasAdultAndChild) " and $childrenCount" else ""
                    } else {
                        "$adultCount Adults" + if (hasAdultAndChild) " and $childrenCount" else ""
                    }
                }
            }
        }
        return childrenCount
    }
}
