/*
 * Shows tutorial entries in a RecyclerView, one row per TutorialModel with a title, a description
 * and a drawable image. The adapter starts with no rows and shows data only after replaceItems is
 * called. Each row layout is inflated once per holder and its three views are looked up once and
 * kept, so onBindViewHolder only copies the item at the given position into them. The image is
 * loaded with Glide, tied to the given Activity.
 */
package com.mellatro.incomeapp.ia.tutorials

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.tutorials.model.TutorialModel
import com.mellatro.incomeapp.view.ia.IATextView

class TutorialListAdapter(
    val viewModel: TutorialModel,
    val activity: Activity,
    val imageWidth: Double,
    val imageHeight: Double
) : RecyclerView.Adapter<TutorialListAdapter.TutorialViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until replaceItems supplies a
     * list.
     */
    private var items: List<TutorialModel> = emptyList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialListAdapter.TutorialViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return TutorialViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_ia_tutorial,parent,false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holderTutorial: TutorialViewHolder, position: Int) {
        val model = items[position]
        with(holderTutorial){
            tutorialTitle.text = model.title
            tutorialDescription.text = model.description
            // The image is looked up by name among the app's drawables
            Glide.with(activity)
                .load(activity.resources.getIdentifier(model.imageName,  "drawable", activity.packageName))
                .thumbnail(1.0f)
                .into(tutorialImageView)
        }
    }


    /**
     * Keeps the given list as it is, without copying it, and redraws every row, since
     * notifyDataSetChanged reports no specific positions.
     */
    fun replaceItems(items: List<TutorialModel>) {
        this.items = items
        notifyDataSetChanged()
    }




    /**
     * The layout must contain these three ids with these view types; a missing id makes
     * findViewById return null and the non-null property fails when the holder is built.
     */
    class TutorialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tutorialTitle: IATextView = view.findViewById(R.id.tutorialTitle)
        val tutorialDescription: IATextView = view.findViewById(R.id.tutorialDescription)
        val tutorialImageView: AppCompatImageView = view.findViewById(R.id.tutorialImageView)
    }
}
