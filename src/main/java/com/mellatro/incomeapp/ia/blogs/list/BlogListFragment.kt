/*
 * Shows one tab's paginated blog list in a RecyclerView and opens a tapped blog in
 * WebViewActivity. newInstance stores the tab data and category name as arguments, and onCreate
 * copies them into BlogTabViewModel, which keeps them with an in-flight flag. onCreateView
 * observes the tab's blogs LiveData. onViewCreated builds the adapter over the current list and
 * adds a scroll listener that requests the next page when the last row shows. refreshList lets the
 * pager swap in new tab data and move the observer to it.
 */
package com.mellatro.incomeapp.ia.blogs.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.addOtherList
import com.mellatro.incomeapp.common.misc.WebViewActivity
import com.mellatro.incomeapp.ia.blogs.list.model.Blog
import com.mellatro.incomeapp.ia.blogs.list.model.BlogTabData
import com.mellatro.incomeapp.network.incomeapp.BlogRequestData
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.view.BaseRecyclerView

class BlogListFragment : Fragment(), BlogListAdapter.BlogAdapterListener {

    /**
     * Assigned in onViewCreated; the observer and the scroll listener use it only after that
     * point.
     */
    lateinit var blogListAdapter: BlogListAdapter
    lateinit var pageViewModel: BlogTabViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same BlogTabViewModel comes back after a configuration
        // change.
        pageViewModel = ViewModelProvider(this).get(BlogTabViewModel::class.java)
        // Arguments are copied again on every onCreate, and a missing key throws at the !!.
        pageViewModel.blogTabData = arguments?.getParcelable(BLOG_TAB_DATA)!!
        pageViewModel.apiName = arguments?.getString(API_NAME)!!
    }

    /**
     * Replaces the ViewModel's reference and, while the view exists, moves the observer to the new
     * blogs list so the adapter receives it.
     */
    fun refreshList(blogTabData: BlogTabData) {
        // The old LiveData must lose its observer before the reference changes, or it would keep
        // pushing into the adapter; viewLifecycleOwner may only be read while view is non-null.
        if (view != null) pageViewModel.blogTabData.blogs.removeObservers(viewLifecycleOwner)
        pageViewModel.blogTabData = blogTabData
        if (view != null) {
            pageViewModel.blogTabData.blogs.observe(viewLifecycleOwner, Observer<List<Blog>> { articles ->
                blogListAdapter.refreshList(articles as ArrayList<Blog>)
                blogListAdapter.notifyDataSetChanged()
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_ia_blog, container, false)
        // The observer is tied to the view's lifecycle. It only delivers once started, which
        // is after onViewCreated has set blogListAdapter. The emitted list must be an ArrayList or
        // the cast throws.
        pageViewModel.blogTabData.blogs.observe(viewLifecycleOwner, Observer<List<Blog>> { articles ->
            blogListAdapter.refreshList(articles as ArrayList<Blog>)
            blogListAdapter.notifyDataSetChanged()
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Vertical linear layout with a divider between rows.
        requireView().findViewById<BaseRecyclerView>(R.id.blogRV).layoutManager =
            LinearLayoutManager(context)
        val dividerItemDecoration =
            androidx.recyclerview.widget.DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        requireView().findViewById<BaseRecyclerView>(R.id.blogRV).addItemDecoration(dividerItemDecoration)

        if (requireView().findViewById<BaseRecyclerView>(R.id.blogRV) != null) {
            // The adapter starts from the LiveData's current value, which must already be a
            // non-null ArrayList or the cast throws.
            blogListAdapter = BlogListAdapter(pageViewModel.blogTabData.blogs.value as ArrayList<Blog>, this, requireActivity() )
            requireView().findViewById<BaseRecyclerView>(R.id.blogRV).adapter = blogListAdapter
            requireView().findViewById<BaseRecyclerView>(R.id.blogRV).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    // Works because onViewCreated installed a LinearLayoutManager above.
                    val layoutManager = LinearLayoutManager::class.java.cast(recyclerView.layoutManager)!!
                    val totalItemCount = layoutManager.itemCount
                    // Load the next page once the last item is visible
                    val isLastItemVisible = layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1

                    // With an empty list, findLastVisibleItemPosition gives -1 and -1 >= -1 is
                    // true, so the zero check is what stops a load; with 20 rows, a last visible
                    // position of 19 triggers one.
                    if (totalItemCount > 0 && isLastItemVisible) {
                        // isFetching stops repeated scroll events from sending duplicate requests
                        // while one is pending, and end stops requests once a response reports the
                        // last page.
                        if (!pageViewModel.isFetching && !pageViewModel.blogTabData.end) {
                            val blogRequestData = BlogRequestData()
                            blogRequestData.BLOG_CATEGORY.setValue(pageViewModel.apiName)
                            // Sends the stored page number, which advances only when the first
                            // callback runs.
                            blogRequestData.BLOG_PAGE.setValue(pageViewModel.blogTabData.page)
                            pageViewModel.isFetching = true
                            IAAPIRequest().getBlogsByCategory({ response ->
                            pageViewModel.blogTabData.page = pageViewModel.blogTabData.page+1
                                pageViewModel.isFetching = false
                                if (response != null) {
                                    addOtherList(pageViewModel.blogTabData.blogs, response.data.blogs)
                                    pageViewModel.blogTabData.end = response.data.end
                                }
                                // Redraws the whole list whether or not rows were added.
                                blogListAdapter.notifyDataSetChanged()
                            }, {
                                pageViewModel.isFetching = false
                            }, context!!, blogRequestData)
                        }
                    }
                }
            })
        }
    }

    /**
     * Opens the blog's URL in WebViewActivity through the WebViewURL extra.
     */
    override fun onClickBlog(blog: Blog) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("WebViewURL", blog.URL)
        startActivity(intent)
    }

    /**
     * Holds state that outlives view recreation: the tab data, the category name sent as
     * BLOG_CATEGORY, and whether a page request is in flight.
     */
    class BlogTabViewModel : ViewModel() {
        lateinit var blogTabData: BlogTabData
        lateinit var apiName: String
        var isFetching = false
    }

    companion object {

        private const val BLOG_TAB_DATA = "blog_tab_data"
        private const val API_NAME = "api_name"

        /**
         * Puts the tab data and category name in arguments so onCreate can restore them when the
         * system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(blogTabData: BlogTabData, apiName: String): BlogListFragment {
            return BlogListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BLOG_TAB_DATA, blogTabData)
                    putString(API_NAME, apiName)
                }
            }
        }
    }
}
