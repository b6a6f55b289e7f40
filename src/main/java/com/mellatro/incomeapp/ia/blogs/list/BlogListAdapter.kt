/*
 * RecyclerView adapter that binds a list of blogs to cards showing an image, title and summary,
 * and reports taps on the read-more button to a listener. Each holder loads the blog image with
 * Glide. Once the image is ready, the holder resizes the image view relative to screen width.
 * Blogs without an image get the placeholder instead. refreshList replaces the backing list but
 * does not notify the adapter itself.
 */
package com.mellatro.incomeapp.ia.blogs.list

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.inflate
import com.mellatro.incomeapp.ia.blogs.list.model.Blog
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.BaseTextView
import com.mellatro.incomeapp.view.ia.IATextView
import com.makeramen.roundedimageview.RoundedImageView

class BlogListAdapter(private var blogs: ArrayList<Blog>, private val blogAdapterListener: BlogAdapterListener, private val activity: Activity) : RecyclerView.Adapter<BlogListAdapter.BlogListAdapterHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlogListAdapterHolder(parent.inflate(R.layout.list_item_ia_blog, false), blogAdapterListener, activity)

    /**
     * Yields 0 for an empty list and the list size otherwise.
     */
    override fun getItemCount() = if (blogs.isEmpty()) {0} else {blogs.size}

    override fun onBindViewHolder(holder: BlogListAdapterHolder, position: Int) {
        // The guard means an empty list is never indexed.
        if (blogs.isNotEmpty()) holder.bindBlog(blogs[position])
    }

    fun refreshList(blogs: ArrayList<Blog>) {
        // Only the reference is swapped. This method makes no notify call, so the visible rows
        // change only after one is made.
        this.blogs = blogs
    }


    class BlogListAdapterHolder(private val view: View, private val blogAdapterListener: BlogAdapterListener, private val activity: Activity) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Set by bindBlog; reading it before the first bind throws.
         */
        lateinit var blog: Blog


        init {
            // Whole-row taps go to onClick, whose body is empty; only the read-more button reports
            // a blog to the listener.
            view.setOnClickListener(this)
        }


        override fun onClick(v: View) {

        }


        fun bindBlog(blog: Blog) {
            this@BlogListAdapterHolder.blog = blog

            if (blog.imageURL != null) {
                Glide.with(activity)
                    .load(blog.imageURL)
                    .thumbnail(1f)
                    .listener(object : RequestListener<Drawable>{
                        // Returning true marks the failure as handled, so Glide does not put an
                        // error drawable into the view.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = true

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Width is 60% of screen width and height is half that; for example, a
                            // 1080 px screen gives 648 x 324.
                            val newWidth = CommonUtil.screenWidth(activity) * 0.6
                            val params: ViewGroup.LayoutParams = view.findViewById<RoundedImageView>(R.id.blogImageIV).layoutParams
                            params.width = newWidth.toInt()
                            params.height = (newWidth * 0.5).toInt()
                            view.findViewById<RoundedImageView>(R.id.blogImageIV).layoutParams = params
                            // Returning false lets Glide still set the drawable into the view
                            // after the resize.
                            return false
                        }
                    })
                    .into(view.findViewById<RoundedImageView>(R.id.blogImageIV))
            } else {
                // Clearing cancels any load that a recycled holder started for an earlier blog, so
                // that load cannot overwrite the placeholder.
                Glide.with(activity).clear(view.findViewById<RoundedImageView>(R.id.blogImageIV))
                view.findViewById<RoundedImageView>(R.id.blogImageIV).setImageResource(R.drawable.placeholder_image)
            }
            view.findViewById<IATextView>(R.id.blogTitleTV).text = blog.title
            view.findViewById<IATextView>(R.id.blogDescriptionTV).text = blog.summary
            // The listener is reassigned on every bind, so a recycled row reports the blog it now
            // shows.
            view.findViewById<BaseTextView>(R.id.blogReadMoreBtn).setOnClickListener { blogAdapterListener.onClickBlog(blog) }
        }
    }


    interface BlogAdapterListener {
        fun onClickBlog(blog: Blog)
    }
}
