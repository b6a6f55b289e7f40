/*
 * Binds each tutorial page to an image loaded with Glide. The activity passes in a list of
 * drawable names. onBindViewHolder turns the name at the page position into a drawable resource id
 * from the app package and loads it into the one image view that OHTutorialViewHolder holds.
 */
package com.mellatro.incomeapp.oh.authentication.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R

class OHTutorialAdapter(private val context: Context, private var items: ArrayList<String>) : RecyclerView.Adapter<OHTutorialAdapter.OHTutorialViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OHTutorialViewHolder {
        return OHTutorialViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_tutorial, parent, false))
    }

    override fun getItemCount(): Int {
        // There is one page per name, so the list size is the page count.
        return items.size
    }

    override fun onBindViewHolder(holderTutorial: OHTutorialViewHolder, position: Int) {
        // Each item is the name of a drawable resource
        items[position].apply {
            // The name is looked up among the package's drawables again every time a page is
            // bound.
            Glide
                    .with(context)
                    .load(context.resources.getIdentifier(this, "drawable", context.packageName))
                    .thumbnail(1f)
                    .into(holderTutorial.ohTutorialIV)
        }
    }

    class OHTutorialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is found once per holder, so rebinding only reloads the image.
         */
        val ohTutorialIV: AppCompatImageView = view.findViewById(R.id.ohTutorialIV)
    }

}
