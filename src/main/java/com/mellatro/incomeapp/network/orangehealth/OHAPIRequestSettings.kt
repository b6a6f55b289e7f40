/*
 * Declares an empty class that has no members or behavior.
 */
package com.mellatro.incomeapp.network.orangehealth

class OHAPIRequestSettings
