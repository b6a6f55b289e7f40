/*
 * Pairs a date string with a point string; no behaviour is defined.
 */
package com.mellatro.incomeapp.oh.home.unused

class OHActivityPoint (internal var date: String, internal var point: String) {

}
