/*
 * Room entity for one locally stored travel trip. Room fills the constructor columns, and init
 * then derives the @Ignore fields from them in order: a fallback status for non-BBM rows, the two
 * reformatted period dates, the trip state from TripStatusUtil, then a sort order looked up from
 * the status enum.
 */
package com.mellatro.incomeapp.local_storage

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.TripStatusUtil

@Entity(tableName = "local_travel_my_trips")
data class LocalTravelMyTrips(

    @PrimaryKey(autoGenerate = true)
    val id : Int,
    val GUID : String,
    val policyNo : String,

    val policyType : String,
    var isPurchasePending : Boolean,

    val preXCondition : String,
    val plan : String,
    val planName : String,

    val familyCount: Int?,
    val adultCount: Int?,
    val childCount: Int?,

    val destination : String,
    val destinationName : String,
    val periodFrom : String,
    val periodTo : String,

    val promoCode : String,

    val NRIC : String,
    val name : String,
    val nationality : String?,

    val createdOn : String,
    val updatedOn : String?,

    //fields for BBM
    val isBBM: Boolean,
    var status : String?,
    val premiumPayable : Double?

){
    /**
     * Not a column, and this class leaves it null.
     */
    @Ignore
    var allFlightStatus: List<LocalTravelFlightStatus>? = null

    /**
     * These null initializers are declared above init, so they run before init fills the fields;
     * declared below it, they would overwrite init's values with null.
     */
    @Ignore
    var periodFromReformatted : String? = null
    @Ignore
    var periodToReformatted : String? = null

    @Ignore
    var tripState : String? = null
    @Ignore
    var statusSortOrder : Int? = null

    /**
     * Runs on every construction, including when Room builds rows from a query, so each loaded
     * trip has its derived fields.
     */
    init{
        // non-BBM trips without a status get one derived from the trip
        setStatusForAllCountriesTravel()

        // non-BBM dates are stored as "dd-MM-yyyy", BBM dates in DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
        periodFromReformatted = if(!isBBM)DateUtil.reformatDateStringToStringWithoutTime(periodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd 00:00:00") else DateUtil.reformatDateStringToString(periodFrom,
            DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "yyyy-MM-dd HH:mm:ss")
        periodToReformatted = if(!isBBM)DateUtil.reformatDateStringToStringWithoutTime(periodTo, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd 00:00:00") else DateUtil.reformatDateStringToString(periodTo,
            DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "yyyy-MM-dd HH:mm:ss")

        // Runs after both reformatted dates are set, unlike the call inside
        // setStatusForAllCountriesTravel, which sees them still null.
        this.tripState = TripStatusUtil.getTripStatus(this)
        this.statusSortOrder = setStatusSortOrderByLookup()
    }

    private fun setStatusForAllCountriesTravel(){
        // Only non-BBM rows with a null or blank status change; BBM rows keep the stored status.
        if(!isBBM && status.isNullOrBlank()){
            // getTripStatus on the next line sees status already set to the PENDING value, and its
            // result replaces it.
            status = OTBBMEndorsementStatusEnum.PENDING.value
            status = TripStatusUtil.getTripStatus(this)
        }

    }

    /**
     * BBM rows sort by their stored status, others by tripState; a null value makes !! throw,
     * which is caught, so the result is 0 and never null.
     */
    private fun setStatusSortOrderByLookup(): Int?{
        var sortOrder = 0
        try{
            if(isBBM){
                sortOrder = OTBBMEndorsementStatusEnum.fromValue(this.status!!).sortOrder
            }else{
                sortOrder = OTBBMEndorsementStatusEnum.fromValue(tripState!!).sortOrder
            }
        }catch (e : Exception){
            // Failures are only logged, and the 0 set above stays as the order.
            e.printStackTrace()
        }

        return sortOrder
    }


}
