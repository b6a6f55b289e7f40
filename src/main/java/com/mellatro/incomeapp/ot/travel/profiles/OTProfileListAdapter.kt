/*
 * Shows OTTraveller profiles in a RecyclerView and opens the profile entry screen when a row is
 * tapped. updateData swaps in a new list and keeps a full copy in fullProfileList. filter rebuilds
 * the shown list from that copy by name. Both switch the fragment view model's empty-state and
 * list visibility before redrawing.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOtProfileBinding
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class OTProfileListAdapter(val context: Context, var data: ArrayList<OTTraveller>) :
    RecyclerView.Adapter<OTProfileListItemViewHolder>() {

    /**
     * Late-initialised, so it must be set before updateData, filter or a row click, or reading it
     * throws.
     */
    internal lateinit var fragment: OTProfilesFragment
    /**
     * Only updateData refills this copy, so rows appended by addData drop out at the next filter
     * call.
     */
    private var fullProfileList = CopyOnWriteArrayList<OTTraveller>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTProfileListItemViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_ot_profile,
            parent,
            false
        )
        // The generic binding is cast to the row's generated binding class, which the view holder
        // needs.
        return OTProfileListItemViewHolder(binding as ListItemOtProfileBinding, context)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OTProfileListItemViewHolder, position: Int) {
        holder.bind(data[position])
        holder.itemView.setOnClickListener {
            val intent = Intent(fragment.requireContext(), OTProfileEntryActivity::class.java)
            // The cast throws unless OTTraveller is Serializable.
            intent.putExtra("traveller", data[position] as Serializable)
            intent.putExtra("FROM_PROFILE",true)
            // Nothing starts if the fragment is detached and activity is null.
            fragment.activity?.startActivityForResult(intent, OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT)
        }
    }

    internal fun updateData(data: ArrayList<OTTraveller>) {
        this.data = data
        fullProfileList.clear()
        fullProfileList.addAll(data)
        if (data.isNotEmpty()) {
            (fragment.binding.viewModel as OTProfileViewModel).emptyStateVisibility.value = View.INVISIBLE
            (fragment.binding.viewModel as OTProfileViewModel).listVisibility.value = View.VISIBLE
        } else {
            (fragment.binding.viewModel as OTProfileViewModel).emptyStateVisibility.value = View.VISIBLE
            (fragment.binding.viewModel as OTProfileViewModel).listVisibility.value = View.INVISIBLE
        }
        notifyDataSetChanged()
    }

    internal fun addData(data: ArrayList<OTTraveller>){
        this.data.addAll(data)
        notifyDataSetChanged()
    }
    internal fun filter(charText: String) {
        var charText = charText
        // Names below are lowercased the same way, so matching ignores case: the query "An" keeps
        // both "Jane" and "ANNA".
        charText = charText.lowercase(Locale.getDefault())
        data.clear()
        // An empty query restores every profile.
        if (charText.isEmpty()) {
            data.addAll(fullProfileList)
        } else {
            for (person in fullProfileList) {
                if (person.name?.lowercase(Locale.getDefault())!!.contains(charText)) {
                    data.add(person)
                }
            }
        }
        // Here the hidden view gets GONE, not the INVISIBLE used by updateData, so it takes no
        // layout space.
        if (data.isNotEmpty()) {
            (fragment.binding.viewModel as OTProfileViewModel).emptyStateVisibility.value = View.GONE
            (fragment.binding.viewModel as OTProfileViewModel).listVisibility.value = View.VISIBLE
        } else {
            (fragment.binding.viewModel as OTProfileViewModel).emptyStateVisibility.value = View.VISIBLE
            (fragment.binding.viewModel as OTProfileViewModel).listVisibility.value = View.GONE
        }
        notifyDataSetChanged()
    }

    companion object {
        const val TAG = "OTProfileListAdapter"
    }
}
