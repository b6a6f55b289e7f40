package com.mellatro.incomeapp.ot.validations

import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTPayment
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Rules of the travel (all countries) forms. Each check returns the messages of every rule that
 * fails, as globalMessages gives them, so the screens mark fields by message; an empty list passes.
 */
class OTValidation {

	private val validationUtil = ValidationUtil()

	//Get quote: cover, travellers, destination, medical answer, plan and travel period
	internal fun isPassValidationGetQuote(model: OTGetQuote, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		if (model.plan == null)
			errors.add(globalMessages.getErrMsg("000014"))
		if (model.cover == OTCoverEnum.NONE)
			errors.add(globalMessages.getErrMsg("000020"))
		else if (model.cover == OTCoverEnum.INDIVIDUAL_GROUP && (model.adultCount + model.childCount) !in 1..MAX_TRAVELLERS)
			errors.add(globalMessages.getErrMsg("000001"))
		if (model.destination == null)
			errors.add(globalMessages.getErrMsg("000002"))
		// The medical question is asked for per-trip cover only.
		if (model.coverage != OTCoverageEnum.ANNUAL && model.preExistingMedical == null)
			errors.add(globalMessages.getErrMsg("000017"))
		addDateRangeErrors(errors, parseQuoteDate(model.periodFrom), parseQuoteDate(model.periodTo),
			model.preExistingMedical?.code, model.coverage == OTCoverageEnum.ANNUAL, globalMessages)
		return errors
	}

	/**
	 * The travel period picked in the calendar. Called from Java.
	 */
	fun isPassValidationCalendarDateRange(startDate: Date?, endDate: Date?, preExMedicalCode: String?, isYearly: Boolean, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		addDateRangeErrors(errors, startDate, endDate, preExMedicalCode, isYearly, globalMessages)
		return errors
	}

	/**
	 * Departure from today on, return not before departure; a per-trip period counts both days and
	 * is limited, more tightly with a pre-existing medical condition. A yearly period ends a year
	 * after it starts, so its length is not checked.
	 */
	private fun addDateRangeErrors(errors: ErrorMessages, startDate: Date?, endDate: Date?, preExMedicalCode: String?, isYearly: Boolean, globalMessages: OTGlobalMessages) {
		val start = startDate?.let { startOfDay(it) }
		val end = endDate?.let { startOfDay(it) }
		if (start == null || start.before(startOfDay(Date())))
			errors.add(globalMessages.getErrMsg("000005"))
		if (end == null) {
			errors.add(globalMessages.getErrMsg("000003"))
		} else if (start != null) {
			if (end.before(start)) {
				errors.add(globalMessages.getErrMsg("000006"))
			} else if (!isYearly) {
				val days = TimeUnit.MILLISECONDS.toDays(end.timeInMillis - start.timeInMillis) + 1
				if (days > MAX_PER_TRIP_DAYS)
					errors.add(globalMessages.getErrMsg("000007"))
				else if (preExMedicalCode == OTPreExistingMedicalEnum.YES.code && days > MAX_PER_TRIP_DAYS_PRE_EXISTING)
					errors.add(globalMessages.getErrMsg("000015"))
			}
		}
	}

	//Quotation summary: purchaser and the travellers of the chosen cover
	internal fun isPassValidationQuotationSummary(getQuote: OTGetQuote, purchaser: OTTraveller?, travellers: ArrayList<OTTraveller>?, familyTravellers: ArrayList<OTTraveller>?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		isPassValidationTIPurchaser(purchaser, globalMessages).forEach { errors.add(it) }
		if (getQuote.cover == OTCoverEnum.FAMILY) {
			isPassValidationTIFamilyTravellers(getQuote, familyTravellers, globalMessages).forEach { errors.add(it) }
			if ((getQuote.familyChildCount ?: 0) < 1)
				errors.add(globalMessages.getErrMsg("000607"))
			if (getQuote.familyAdditionalTravellersIsChecked && travellers.isNullOrEmpty())
				errors.add(globalMessages.getErrMsg("000608"))
		} else {
			isPassValidationTITravellersSelection(getQuote, travellers, false, globalMessages).forEach { errors.add(it) }
		}
		return errors
	}

	/**
	 * The travellers must match the quote's adults (18 and over) and children in number and age. The
	 * additional travellers of a family cover also count towards the family's limit.
	 */
	internal fun isPassValidationTITravellersSelection(getQuote: OTGetQuote, travellers: ArrayList<OTTraveller>?, isFamilyAdditionalTravellersList: Boolean, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		if (travellers.isNullOrEmpty()) {
			errors.add(globalMessages.getErrMsg("000608"))
			return errors
		}
		if (travellers.size != getQuote.adultCount + getQuote.childCount) {
			errors.add(globalMessages.getErrMsg("000021"))
		} else {
			val adults = travellers.count { (ageOf(it.dob) ?: -1) >= ADULT_AGE }
			val children = travellers.count { (ageOf(it.dob) ?: ADULT_AGE) < ADULT_AGE }
			if (adults != getQuote.adultCount || children != getQuote.childCount)
				errors.add(globalMessages.getErrMsg("000606"))
		}
		if (isFamilyAdditionalTravellersList && travellers.size + (getQuote.familyTravellersList?.size ?: 0) > MAX_TRAVELLERS)
			errors.add(globalMessages.getErrMsg("000001"))
		return errors
	}

	/**
	 * A family cover names one or two adults; their dependent children need no details.
	 */
	internal fun isPassValidationTIFamilyTravellers(getQuote: OTGetQuote, familyTravellers: ArrayList<OTTraveller>?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		if (familyTravellers.isNullOrEmpty()) {
			errors.add(globalMessages.getErrMsg("000608"))
			return errors
		}
		if (familyTravellers.size > MAX_FAMILY_ADULTS)
			errors.add(globalMessages.getErrMsg("000022"))
		if (familyTravellers.any { (ageOf(it.dob) ?: -1) < ADULT_AGE })
			errors.add(globalMessages.getErrMsg("000019"))
		return errors
	}

	internal fun isPassValidationTIPurchaser(purchaser: OTTraveller?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		if (purchaser == null)
			errors.add(globalMessages.getErrMsg("000601"))
		else if ((ageOf(purchaser.dob) ?: ADULT_AGE) < ADULT_AGE)
			errors.add(globalMessages.getErrMsg("000313"))
		return errors
	}

	//Traveller profile; the contact, address, agent and passport fields are the purchaser's only
	internal fun isPassValidationTIProfile(traveller: OTTraveller?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		val profile = traveller ?: OTTraveller()
		val isLocal = profile.residentialType == OTResidentialTypeEnum.LOCAL

		//name
		val name = profile.name
		if (name.isNullOrBlank())
			errors.add(globalMessages.getErrMsg("000301"))
		else if (name.length > 50)
			errors.add(globalMessages.getErrMsg("000319"))
		else if (isLocal && !validationUtil.isValidName(name))
			errors.add(globalMessages.getErrMsg("000328"))

		//nationality; the Singapore PR nationality and country of residence are asked of the purchaser only
		if (profile.nationality.isNullOrEmpty())
			errors.add(globalMessages.getErrMsg("000302"))
		if (profile.isPurchaser == true && profile.nationality == SG_PR_NATIONALITY && profile.sgPrNationality.isNullOrEmpty())
			errors.add(globalMessages.getErrMsg("000344"))
		if (profile.isPurchaser == true && profile.residenceCountry.isNullOrEmpty())
			errors.add(globalMessages.getErrMsg("000345"))

		//NRIC for locals, FIN for everyone else; checked in upper case as it is saved
		val nric = profile.NRIC?.trim()?.uppercase()
		if (nric.isNullOrEmpty())
			errors.add(globalMessages.getErrMsg(if (isLocal) "000304" else "000305"))
		else if (isLocal && !OTUINValidation.isValidNRIC(nric))
			errors.add(globalMessages.getErrMsg("000323"))
		else if (!isLocal && !OTUINValidation.isValidFIN(nric))
			errors.add(globalMessages.getErrMsg("000329"))

		//dob
		val dob = profile.dob
		if (dob.isNullOrBlank())
			errors.add(globalMessages.getErrMsg("000315"))
		else if (dob.length < profile.dobMandatoryLength || !validationUtil.isValidDOB(dob, true))
			errors.add(globalMessages.getErrMsg("000320"))
		else if (DateUtil.isFutureDate(dob, DATE_PATTERN))
			errors.add(globalMessages.getErrMsg("000316"))
		else if (profile.isPurchaser == true && (ageOf(dob) ?: ADULT_AGE) < ADULT_AGE)
			errors.add(globalMessages.getErrMsg("000313"))

		if (profile.isPurchaser == true) {
			if (!validationUtil.isValidMobileNo(profile.mobileNo))
				errors.add(globalMessages.getErrMsg("000307"))
			if (!validationUtil.isValidEmail(profile.email))
				errors.add(globalMessages.getErrMsg("000308"))
			if (profile.addressData?.postalCode.isNullOrBlank())
				errors.add(globalMessages.getErrMsg("000312"))
			val agentEmail = profile.agentEmail
			if (!agentEmail.isNullOrBlank() && !validationUtil.isValidEmail(agentEmail))
				errors.add(globalMessages.getErrMsg("000331"))
			// The agent code is sent padded with zeros to 11 digits.
			val agentCode = profile.agentCode
			if (!agentCode.isNullOrBlank() && !AGENT_CODE.matches(agentCode.trim()))
				errors.add(globalMessages.getErrMsg("000332"))
			val travelDocNo = profile.travelDocNo
			if (!travelDocNo.isNullOrBlank() && !TRAVEL_DOC_NO.matches(travelDocNo.trim()))
				errors.add(globalMessages.getErrMsg("000306"))
			val travelDocExpiryDate = profile.travelDocExpiryDate
			if (!travelDocExpiryDate.isNullOrBlank() && !validationUtil.isFutureDate(travelDocExpiryDate, DATE_PATTERN))
				errors.add(globalMessages.getErrMsg("000314"))
		}
		return errors
	}

	//Address lookup: a 6-digit postal code
	internal fun isPassValidationTIAddress(postalCode: String?, unitNo: String?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = ErrorMessages()
		if (postalCode == null || !POSTAL_CODE.matches(postalCode.trim()))
			errors.add(globalMessages.getErrMsg("000309"))
		return errors
	}

	//Address types with units (apartments, HDB flats) also need the unit number
	internal fun isPassValidationTIAddressFull(postalCode: String?, unitNo: String?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = isPassValidationTIAddress(postalCode, unitNo, globalMessages)
		if (unitNo.isNullOrBlank())
			errors.add(globalMessages.getErrMsg("000310"))
		return errors
	}

	/**
	 * The card details, after the quotation summary checks again, since the quote reaches payment
	 * as the summary passed it on.
	 */
	internal fun isPassValidationPaymentSubmission(payment: OTPayment, getQuote: OTGetQuote, purchaser: OTTraveller?, travellers: ArrayList<OTTraveller>?, familyTravellers: ArrayList<OTTraveller>?, globalMessages: OTGlobalMessages): ErrorMessages {
		val errors = isPassValidationQuotationSummary(getQuote, purchaser, travellers, familyTravellers, globalMessages)

		val cardNo = payment.no.replace(" ", "")
		if (!CARD_NO.matches(cardNo) || !luhnCheck(cardNo))
			errors.add(globalMessages.getErrMsg("000901"))

		if (payment.name.isBlank())
			errors.add(globalMessages.getErrMsg("000902"))
		else if (payment.name.length > 50)
			errors.add(globalMessages.getErrMsg("000903"))

		if (payment.expiryDate.isBlank())
			errors.add(globalMessages.getErrMsg("000904"))
		else if (!validationUtil.isValidExpiryDate(payment.expiryDate, true))
			errors.add(globalMessages.getErrMsg("000905"))

		if (!CVV.matches(payment.cvv))
			errors.add(globalMessages.getErrMsg("000906"))
		return errors
	}

	/**
	 * What the purchaser must have before buying: name, ID, date of birth, contact, address and
	 * nationality.
	 */
	internal fun isSufficientInfoForPurchaser(traveller: OTTraveller): Boolean {
		return !traveller.name.isNullOrBlank() && !traveller.NRIC.isNullOrBlank() && !traveller.dob.isNullOrBlank() &&
				!traveller.mobileNo.isNullOrBlank() && !traveller.email.isNullOrBlank() &&
				!traveller.addressData?.postalCode.isNullOrBlank() && isSufficientInfoForNationality(traveller)
	}

	internal fun isSufficientInfoForNationality(traveller: OTTraveller): Boolean {
		return !traveller.nationality.isNullOrEmpty() &&
				(traveller.nationality != SG_PR_NATIONALITY || !traveller.sgPrNationality.isNullOrEmpty()) &&
				!traveller.residenceCountry.isNullOrEmpty()
	}

	/**
	 * Age in whole years of a dd/MM/yyyy date of birth; null when it is missing or not a date.
	 */
	private fun ageOf(dob: String?): Int? =
		if (validationUtil.isValidDate(dob, DATE_PATTERN)) DateUtil.getAgeInYearConsideringDay(dob, DATE_PATTERN) else null

	private fun parseQuoteDate(date: String?): Date? =
		if (validationUtil.isValidDate(date, QUOTE_DATE_PATTERN)) SimpleDateFormat(QUOTE_DATE_PATTERN).parse(date) else null

	private fun startOfDay(date: Date): Calendar {
		val calendar = Calendar.getInstance()
		calendar.time = date
		calendar.set(Calendar.HOUR_OF_DAY, 0)
		calendar.set(Calendar.MINUTE, 0)
		calendar.set(Calendar.SECOND, 0)
		calendar.set(Calendar.MILLISECOND, 0)
		return calendar
	}

	private fun luhnCheck(number: String): Boolean {
		var sum = 0
		number.reversed().forEachIndexed { i, c ->
			val digit = c - '0'
			sum += if (i % 2 == 0) digit else (digit * 2).let { if (it > 9) it - 9 else it }
		}
		return sum % 10 == 0
	}

	companion object {
		private const val MAX_TRAVELLERS = 10
		private const val MAX_FAMILY_ADULTS = 2
		private const val ADULT_AGE = 18
		private const val MAX_PER_TRIP_DAYS = 180
		private const val MAX_PER_TRIP_DAYS_PRE_EXISTING = 30
		private const val SG_PR_NATIONALITY = "703"
		private const val DATE_PATTERN = "dd/MM/yyyy"
		private const val QUOTE_DATE_PATTERN = "dd-MM-yyyy"
		private val POSTAL_CODE = Regex("\\d{6}")
		private val AGENT_CODE = Regex("\\d{1,11}")
		private val TRAVEL_DOC_NO = Regex("[A-Za-z0-9]{1,20}")
		private val CARD_NO = Regex("\\d{16}")
		private val CVV = Regex("\\d{3}")
	}
}
