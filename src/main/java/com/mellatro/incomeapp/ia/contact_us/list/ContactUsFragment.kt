/*
 * Shows a contact screen made of an expandable list of enquiry categories, each holding labelled
 * phone numbers, plus a footer sentence with one tappable part that opens a configured web page.
 * onViewCreated opens the database, builds the title list and title-keyed contact map in memory,
 * and hands both to ContactsExpandableListAdapter, which renders and expands the groups. The
 * footer's link handler reads its URL from the database only when tapped, so the database must
 * already be open by then.
 */
package com.mellatro.incomeapp.ia.contact_us.list

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.ia.IABaseFragment
import com.mellatro.incomeapp.ia.contact_us.model.Contact
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import kotlinx.android.synthetic.main.fragment_ia_contact_us.*

class ContactUsFragment : IABaseFragment() {

    // Defines the group order; each entry also serves as the key into contactList, so the two must
    // stay in step.
    private lateinit var contactTitleList: MutableList<String>
    // Maps each title to its child rows; the adapter looks children up by title and fails if a
    // title has no entry here.
    private lateinit var contactList: HashMap<String, List<Contact>>
    private lateinit var contactAdapter: ContactsExpandableListAdapter

    companion object {
        const val TAG = "ContactUsFragment"

        fun newInstance(): ContactUsFragment {
            val fragment = ContactUsFragment()

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ia_contact_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first argument is passed as false; its effect is defined in IABaseFragment.
        setActionBar(false, com.mellatro.incomeapp.getString(R.string.contact_us_actionbar_title_text, requireContext()))

        // Runs before the footer is set up because the link's click handler reads the
        // mobile-config DAO from database.
        openDatabase()

        // buildContacts must run before the adapter is created, since it initialises both lateinit
        // collections passed in.
        buildContacts()
        contactAdapter = ContactsExpandableListAdapter(requireContext(), expandableLVContactUs, contactTitleList, contactList, getIAFirebaseAnalyticsTracker())
        expandableLVContactUs.setAdapter(contactAdapter)
        // Returning false leaves child clicks unconsumed; rows act through their own number click
        // listeners instead.
        expandableLVContactUs.setOnChildClickListener(object: ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                return false
            }
        })

        setContactUsHereText()
    }

    override fun onResume() {
        super.onResume()

        // Screen tracking sits in onResume, so it is recorded again each time the fragment returns
        // to the foreground.
        getIAFirebaseAnalyticsScreenTracker()?.trackIAContactUsScreen()
    }

    private fun setContactUsHereText(){
        val contactUsHereText = com.mellatro.incomeapp.getString(R.string.contact_us_bottom_text, requireContext())
        val ss = SpannableString(contactUsHereText)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // The URL is looked up at tap time, not when the span is built, so it reflects the
                // config stored when the user taps.
                val url = MobileConfigsData().getUrl(MobileConfigsConstants().CONTACT_US_URL, database?.localMobileConfigsDAO()!!)
                openWebURL(url, true)

                getIAFirebaseAnalyticsTracker()?.trackIAContactUsHereTap()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)

                // updateDrawState styles only the spanned characters, overriding the default link
                // look with the primary colour, bold and no underline.
                ds.color = getColor(R.color.colorPrimary, requireContext())

                ds.isUnderlineText = false
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
        // The span covers characters 14 to 17 of the resource text, which are fixed offsets; if
        // the string is reworded or translated, the range must be moved, and text shorter than 18
        // characters makes setSpan throw IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        contactUsBottomTv.text = ss
        // Without LinkMovementMethod the TextView would draw the span but never deliver taps to
        // its onClick.
        contactUsBottomTv.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun buildContacts(){
        contactTitleList = ArrayList()
        contactList = HashMap()

        // Group headers appear in this insertion order, and each string is reused verbatim as a
        // map key below.
        contactTitleList.add("For product purchase enquiries")
        contactTitleList.add("For claims")
        contactTitleList.add("For information on your existing policies")
        contactTitleList.add("For referral services")
        contactTitleList.add("For free on-site accident assistance (Orange Force)")
        contactTitleList.add("For information relating to OrangeAid")

        val purchaseEnquiry: MutableList<Contact> = ArrayList()
        // The optional third argument sets useSeparator, which makes the adapter show the row's
        // separator view; rows built without it use Contact's default.
        purchaseEnquiry.add(Contact("Motor Insurance", "6555 0101"))
        purchaseEnquiry.add(Contact("Travel Insurance", "6555 0102", true)) //Select separator
        purchaseEnquiry.add(Contact("Home / Lifestyle / Personal Accident Insurance", "6555 0103", true)) //Select separator
        purchaseEnquiry.add(Contact("Specialised Care", "6555 0104", true)) //Select separator
        purchaseEnquiry.add(Contact("Group/Health Insurance", "6555 0105"))
        purchaseEnquiry.add(Contact("Life Insurance", "6555 0106", true)) //Select separator
        purchaseEnquiry.add(Contact("产品热线（普通险）", "6555 0103", true)) //Select separator
        purchaseEnquiry.add(Contact("Talian Bahasa Melayu (Insurans Umum)", "6555 0103"))

        val claim: MutableList<Contact> = ArrayList()
        claim.add(Contact("Motor/Travel/Home / Lifestyle / Personal Accident claims", "6555 0107", true)) //Select separator
        claim.add(Contact("Health/Group Insurance claims", "6555 0105"))
        claim.add(Contact("Status of existing ExampleShield claims", "6555 0108", true)) //Select separator
        claim.add(Contact("Life Insurance claims", "6555 0106"))

        val existingPolicies: MutableList<Contact> = ArrayList()
        existingPolicies.add(Contact("General Enquiries", "6555 0109", true)) //Select separator
        existingPolicies.add(Contact("Motor/Travel Insurance/Home / Lifestyle / Personal Accident Insurance", "6555 0107", true)) //Select separator
        existingPolicies.add(Contact("Health/Group Insurance", "6555 0105"))
        existingPolicies.add(Contact("Life Insurance", "6555 0106"))

        val referral: MutableList<Contact> = ArrayList()
        referral.add(Contact("Referral Services", "6555 0110"))

        val orangeForce: MutableList<Contact> = ArrayList()
        orangeForce.add(Contact("OrangeForce", "6555 0111"))

        val orangeAid: MutableList<Contact> = ArrayList()
        orangeAid.add(Contact("OrangeAid", "6555 0109"))


        // Keys are taken from contactTitleList by index so they exactly match the titles the
        // adapter looks up; a duplicate title would overwrite an earlier group's children.
        contactList[contactTitleList[0]] = purchaseEnquiry
        contactList[contactTitleList[1]] = claim
        contactList[contactTitleList[2]] = existingPolicies
        contactList[contactTitleList[3]] = referral
        contactList[contactTitleList[4]] = orangeForce
        contactList[contactTitleList[5]] = orangeAid
    }
}
