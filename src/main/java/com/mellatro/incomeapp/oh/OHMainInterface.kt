/*
 * Marker interface that extends IncomeAppMainInterface without adding members.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface

interface OHMainInterface: IncomeAppMainInterface {

}
