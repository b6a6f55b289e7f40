package com.mellatro.incomeapp.ot.travel.buynow.getquote.plan

import android.content.Context
import android.widget.ArrayAdapter
import com.mellatro.incomeapp.R

/**
 * The plan titles, one row each, shown by OTPlanDropdownAdapterMaster after its placeholder row.
 */
class OTPlanDropdownAdapterItems(context: Context, titles: Array<String?>) :
    ArrayAdapter<String?>(context, R.layout.dropdown_ot_plan_item, titles)
