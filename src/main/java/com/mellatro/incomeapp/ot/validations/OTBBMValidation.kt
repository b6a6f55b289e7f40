/*
 * Checks a traveller profile, the trip dates and a card payment before a booking. Each method
 * collects every failed rule into a new ErrorMessages instead of stopping at the first failure, so
 * callers get the whole list at once. Texts come from OTGlobalMessages by code, and an empty
 * result means the input passed. The methods share no state and can be called in any order; the
 * card check relies on the private Luhn helper and the profile check on the gender helper.
 */
package com.mellatro.incomeapp.ot.validations

import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.bbm.purchase.payment.CardType
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import java.util.Calendar

class OTBBMValidation {
	//Validate traveller profile
	internal fun isValidProfileEntry(profile: OTBBMTraveller, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		val validationUtil = ValidationUtil()

		//name
		if(profile.name.isNullOrBlank()) {
			errors.add(globalMessages.getErrMsg("000301"))
		} else {
			// The name is non-null here because a null or blank name took the branch above.
			if(profile.name!!.length > 50) {
				errors.add(globalMessages.getErrMsg("000319"))
			} else {
				//Check valid name except name of foreigners
				if(!validationUtil.isValidName(profile.name) && profile.residentialType==OTResidentialTypeEnum.LOCAL) {
					errors.add(globalMessages.getErrMsg("000328"))
				}
			}
		}

		//gender
		if(!isValidGender(profile.gender))
			errors.add(globalMessages.getErrMsg("000317"))

		//dob
		val dob = profile.dob
		if(dob.isNullOrEmpty())
			errors.add(globalMessages.getErrMsg("001315"))
		else if(DateUtil.getAgeInYearConsideringDay(dob,"dd/MM/yyyy") < 16)
			errors.add(globalMessages.getErrMsg("001313"))

		//Check DOB length and format, then that it is not in the future
		if((dob?.length ?: 0) >= profile.dobMandatoryLength && validationUtil.isValidDOB(dob, true)) {
			if(DateUtil.isFutureDate(dob,"dd/MM/yyyy"))
				errors.add(globalMessages.getErrMsg("000316"))
		} else {
			errors.add(globalMessages.getErrMsg("000320"))
		}

		//Mobile
		var isValidMobNo = false
		// Only the length and the first character are checked: "91234567" passes, while "61234567"
		// and "9123456" add 001307.
		if(!profile.mobileNo.isNullOrBlank() && profile.mobileNo!!.length==8) {
			isValidMobNo = (profile.mobileNo!!.startsWith("8") || profile.mobileNo!!.startsWith("9"))
		}
		if(!isValidMobNo) {
			errors.add(globalMessages.getErrMsg("001307"))
		}

		// Nulls become "" so the emptiness checks below treat a missing value and an empty one
		// alike.
		val nationality = profile.nationality ?: ""
		val sgPrNationality = profile.sgPrNationality ?: ""
		val resCountry = profile.residenceCountry ?: ""

		//nationality
		if(nationality.isEmpty()) {
			errors.add(globalMessages.getErrMsg("000302"))
		}

		//sgPr nationality if nationality is 703
		if(nationality=="703" && sgPrNationality.isEmpty()) {
			errors.add(globalMessages.getErrMsg("000344"))
		}

		//Residence Country
		if(resCountry.isEmpty()) {
			errors.add(globalMessages.getErrMsg("000345"))
		}

		//NRIC
		//NRIC Mandatory
		if(profile.NRIC.isNullOrBlank()) {
			// A non-LOCAL type, including a null residentialType, gets 000305 here and the FIN
			// format check below.
			if(profile.residentialType == OTResidentialTypeEnum.LOCAL)
				errors.add(globalMessages.getErrMsg("000304"))
			else
				errors.add(globalMessages.getErrMsg("000305"))
		} else {
			//NRIC Format Check
			if(profile.residentialType == OTResidentialTypeEnum.LOCAL) {
				if(!OTUINValidation.isValidNRIC(profile.NRIC)) {
					errors.add(globalMessages.getErrMsg("001323"))
				}
			} else {
				//FIN Format Check
				if(!OTUINValidation.isValidFIN(profile.NRIC))
					errors.add(globalMessages.getErrMsg("001329"))
			}
		}

		return errors
	}

	internal fun isValidTravelDates(model: OTBBM, globalMessages: OTGlobalMessages, maxAdvancedDaysToBook:Int, maxDurationAllowedToBook: Int, minBookingDurationInHours: Int): ErrorMessages {
		val errorObj = ErrorMessages()
		val startCal = model.tripStartCalendar
		val endCal = model.tripEndCalendar
		// All three differences come from DateUtil, measured from today to the start and from the
		// start to the end.
		val advancedBookingDiffInDays = DateUtil.getDateDifferencesByCalendar(model.todayCalendar, startCal, "days", false)
		val tripDurationDiffInDays = DateUtil.getDateDifferencesByCalendar(startCal, endCal, "days", false)
		val tripDurationDiffInHours = DateUtil.getDateDifferencesByCalendar(startCal, endCal, "hours", false)
		// when stops at the first matching branch, so at most one date error is reported. A trip
		// that is both booked too far ahead and too long gets only 010301.
		when {
			//Check BOOKING IN ADVANCE
			advancedBookingDiffInDays > maxAdvancedDaysToBook -> {
				errorObj.add(globalMessages.getErrMsg("010301"))
			}
			//Check TRIP DURATION
			tripDurationDiffInDays > maxDurationAllowedToBook -> {
				errorObj.add(globalMessages.getErrMsg("010302"))
			}
			//Check BOOKING DURATION in HOURS
			tripDurationDiffInHours < minBookingDurationInHours -> {
				errorObj.add(globalMessages.getErrMsg("010303"))
			}
		}
		return errorObj
	}

	// separate validation for start trip; advance booking time is not checked here
	internal fun isValidTravelDatesForStartTrip(globalMessages: OTGlobalMessages, todayCalendar: Calendar,tripEndCalendar: Calendar, maxDurationAllowedToBook: Int): ErrorMessages {
		val errorObj = ErrorMessages()
		val diffInDays1 = DateUtil.getDateDifferencesByCalendar(todayCalendar, tripEndCalendar, "days", false)
		//Check TRIP DURATION
		if((if(diffInDays1<0) diffInDays1*-1 else diffInDays1) > maxDurationAllowedToBook)
			errorObj.add(globalMessages.getErrMsg("010302"))

		return errorObj
	}

	/**
	 * Uses the Luhn sum: counting from the right, even positions are added as they are and odd
	 * positions are doubled, with 9 subtracted when the result exceeds 9. For "4111111111111111",
	 * the undoubled digits sum to 8 and the doubled ones to 14+8=22, so the total of 30 passes.
	 */
	private fun luhnCheck(number: String): Boolean {
		// digits counted from the right: positions 0, 2, 4... are added as is, the others doubled
		var sum = number.foldRightIndexed(0) { i, c, acc ->
			if ((number.length - 1 - i) % 2 == 0) acc + (c - '0') else acc
		}
		sum += number.foldRightIndexed(0) { i, c, acc ->
			if ((number.length - 1 - i) % 2 == 1) acc + ((c - '0' shl 1).let { if (it > 9) it - 9 else it }) else acc
		}
		return sum % 10 == 0
	}

	/**
	 * Check Payment for credit/debit card
	 */
	internal fun isValidPayment(otbbm: OTBBM, globalMessages: OTGlobalMessages): ErrorMessages {
		val errorObj = ErrorMessages()
		val cardModel: OTBBMCCData? = otbbm.payment
		val ccName = cardModel?.ccName
		val ccIssuerType = cardModel?.ccIssuer
		val ccNumber = cardModel?.ccNo
		val expDate = cardModel?.ccExpiryDate

		// Luhn algorithms to validate card numbers
		if(ccNumber.isNullOrBlank()) {
			errorObj.add(globalMessages.getErrMsg("001901"))
		} else if(ccNumber.length != 16) {
			errorObj.add(globalMessages.getErrMsg("001901"))
		} else if(!luhnCheck(ccNumber)) {
			errorObj.add(globalMessages.getErrMsg("001901"))
		}

		if(ccIssuerType.isNullOrBlank() || ccIssuerType.equals(CardType.UNKNOWN.cardIssuer, true)) {
			errorObj.add(globalMessages.getErrMsg("001901"))
		}

		if(ccName.isNullOrBlank()) {
			errorObj.add(globalMessages.getErrMsg("001902"))
		} else {
			if(ccName.isBlank()) {
				errorObj.add(globalMessages.getErrMsg("000918"))
			}
		}
		// The length limit is checked independently of the name checks above.
		if((ccName?.length ?: 0) > 50) {
			errorObj.add(globalMessages.getErrMsg("000903"))
		}
		if(expDate.isNullOrBlank()) {
			errorObj.add(globalMessages.getErrMsg("001904"))
		} else {
			// The format is checked first. The allowed duration is tested only for a well-formed
			// date, so at most one expiry error is added.
			if(!ValidationUtil().isValidExpiryDate(expDate, true))
				errorObj.add(globalMessages.getErrMsg("000905"))
			//Show not Allowed error if expiry date is outside the allowed duration
			else if(!ValidationUtil().isAllowedExpiryDateDuration(expDate))
				errorObj.add(globalMessages.getErrMsg("000910"))
		}

		return errorObj
	}

	private fun isValidGender(gender: OTGenderEnum?): Boolean {
		return (gender != null)
	}

	private fun isValidResType(residentialType: OTResidentialTypeEnum?): Boolean {
		return residentialType != null
	}
}
