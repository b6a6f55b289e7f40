/*
 * Holds a title, URL and image URL, each read-only and empty.
 */
package com.mellatro.incomeapp.ia.home.model

class Promotion {
    val title = ""
    val URL = ""
    val imageURL = ""
}
