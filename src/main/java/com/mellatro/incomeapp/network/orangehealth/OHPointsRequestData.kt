/*
 * Declares a class with no fields, constructor parameters or methods.
 */
package com.mellatro.incomeapp.network.orangehealth

class OHPointsRequestData
