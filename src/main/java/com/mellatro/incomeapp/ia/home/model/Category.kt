/*
 * Data class pairing a title with an Int icon, compared by both.
 */
package com.mellatro.incomeapp.ia.home.model

data class Category(
    val title: String,
    val icon: Int
) {
}
