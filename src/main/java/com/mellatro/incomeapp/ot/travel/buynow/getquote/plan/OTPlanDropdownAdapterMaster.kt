package com.mellatro.incomeapp.ot.travel.buynow.getquote.plan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter
import androidx.annotation.LayoutRes

/**
 * Puts a placeholder row at position 0 before the items, so the spinner starts with nothing
 * chosen; item n of the adapter is at position n + 1. The placeholder cannot be picked from the
 * drop-down.
 */
class OTPlanDropdownAdapterMaster(
    private val items: SpinnerAdapter,
    @LayoutRes private val placeholderLayout: Int,
    @LayoutRes private val placeholderDropdownLayout: Int,
    context: Context
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int = if (items.count == 0) 0 else items.count + 1

    override fun getItem(position: Int): Any? = if (position == 0) null else items.getItem(position - 1)

    override fun getItemId(position: Int): Long = if (position == 0) -1 else items.getItemId(position - 1)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The placeholder is inflated anew, so a recycled item view is never shown in its place.
        return if (position == 0) inflater.inflate(placeholderLayout, parent, false)
        else items.getView(position - 1, null, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) inflater.inflate(placeholderDropdownLayout, parent, false)
        else items.getDropDownView(position - 1, null, parent)
    }

    override fun isEnabled(position: Int): Boolean = position != 0

    override fun areAllItemsEnabled(): Boolean = false
}
