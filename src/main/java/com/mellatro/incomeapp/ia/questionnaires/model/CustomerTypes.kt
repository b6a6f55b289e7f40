/*
 * Holds a mutable list of CustomerType options, which starts empty.
 */
package com.mellatro.incomeapp.ia.questionnaires.model

import java.util.ArrayList

class CustomerTypes {
    val customerTypes : ArrayList<CustomerType> = ArrayList()
}
