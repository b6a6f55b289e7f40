/*
 * Empty class with no members, holding no request fields or defaults.
 */
package com.mellatro.incomeapp.network.orangetravel

class OTAPIRequestAnnouncement
