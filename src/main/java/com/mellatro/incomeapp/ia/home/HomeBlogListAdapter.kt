/*
 * Shows blog entries in a RecyclerView: each row inflates the home blog layout, fills in the date
 * and title text and loads the blog image through Glide. A click on a row first asks the main
 * interface to open the blog's URL in-app, then reports the blog title to the listener. The
 * adapter holds the current list, and setBlogs swaps the reference that the item count and binding
 * read.
 */
package com.mellatro.incomeapp.ia.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.blogs.list.model.Blog
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.view.ia.IATextView

/**
 * Our HomeBlogListAdapter Requires the following Arguments
 *
 * @property blogsList [Blog] custom list of blog objects.
 * @property context [Context] for the adapter.
 * @property incomeAppMainInterface [IncomeAppMainInterface] interface to open WebView from Activity.
 * @property homeBlogListListener [HomeBlogListListener] listener for clicks on a blog.
 */
class HomeBlogListAdapter(
    var blogsList: ArrayList<Blog>,
    val context: Context,
    val incomeAppMainInterface: IncomeAppMainInterface,
    val homeBlogListListener: HomeBlogListListener
) : RecyclerView.Adapter<HomeBlogListAdapter.HomeBlogViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeBlogViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_ia_home_blog, parent, false)
        // Each holder gets the adapter's context rather than the parent's, and Glide loads images
        // against that context.
        return HomeBlogViewHolder(view, context, incomeAppMainInterface)
    }

    internal fun setBlogs(blogsList: ArrayList<Blog>) {
        // Only the reference is replaced; getItemCount and onBindViewHolder read the new list on
        // their next call.
        this.blogsList = blogsList
    }

    override fun getItemCount() = blogsList.size

    override fun onBindViewHolder(holderBlog: HomeBlogViewHolder, position: Int) {
        val blog: Blog = blogsList[position]
        return holderBlog.bind(blog, homeBlogListListener)
    }


    class HomeBlogViewHolder(
        itemView: View,
        var context: Context,
        var incomeAppMainInterface: IncomeAppMainInterface
    ) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Called on every bind, so a recycled row gets fresh text, a new image request and a click
         * listener that replaces the previous one for its new blog.
         */
        fun bind(blog: Blog, homeBlogListListener: HomeBlogListListener) {
            itemView.findViewById<IATextView>(R.id.tvBlogDate).text = blog.dateFormattedString
            itemView.findViewById<IATextView>(R.id.tvBlogTitle).text = blog.title
            val glideRequest = Glide.with(context)
            glideRequest
                .load(blog.imageURL)
                .thumbnail(1f)
                .into(itemView.findViewById<AppCompatImageView>(R.id.blogImage))
            itemView.setOnClickListener {
                incomeAppMainInterface.openWebURL(blog.URL, true)
                homeBlogListListener.onClickBlog(blogTitle = blog.title)
            }
        }
    }

    interface HomeBlogListListener {
        fun onClickBlog(blogTitle: String)
    }
}
