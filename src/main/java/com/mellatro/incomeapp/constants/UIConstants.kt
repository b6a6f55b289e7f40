/*
 * Holds the group-challenge grid column count, four, as an instance property.
 */
package com.mellatro.incomeapp.constants

class UIConstants {
    internal val NUM_OF_GROUP_CHALLENGE_GRIDVIEW_COLUMNS = 4
}
