/*
 * Gives OT hosts the IncomeAppMainInterface contract without adding members.
 */
package com.mellatro.incomeapp.ot

import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface

interface OTMainInterface : IncomeAppMainInterface
