/*
 * Declares an empty class; the dashboard request carries no keys.
 */
package com.mellatro.incomeapp.network.orangehealth

class OHDashboardRequestData
