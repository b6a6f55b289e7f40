/*
 * Wraps one mutable list of Promotion items, empty on creation.
 */
package com.mellatro.incomeapp.ia.home.model

class Promotions {
    val promotions = ArrayList<Promotion>()
}
