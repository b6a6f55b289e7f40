/*
 * Screen that shows three blog category tabs in a ViewPager. It reads the tab names and categories
 * from one locally stored row, then fetches the first page of each category from the server.
 * onCreate sets up the shared action bar for this screen, gets the DAO from the base activity's
 * database and calls loadBlog. Each network callback appends its results to its own tab's data,
 * advances that tab's page counter and asks the pager adapter to refresh only that tab's index.
 */
package com.mellatro.incomeapp.ia.blogs.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.addOtherList
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.blogs.list.model.BlogTab
import com.mellatro.incomeapp.local_storage.LocalBlogTabDao
import com.mellatro.incomeapp.network.incomeapp.BlogRequestData
import com.mellatro.incomeapp.network.incomeapp.BlogsAPIResponseData
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.view.ia.IATextView

class BlogActivity : BaseActivity() {

    //region IncomeApp Variables
    private var blogTabDao: LocalBlogTabDao? = null
    //endregion IncomeApp Variables


    //region Activity LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ia_blog)
        super.onCreate(savedInstanceState)

        // The back button just finishes the activity.
        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {finish()}

        findViewById<AppCompatImageView>(R.id.actionBarIncomeAppLogo).visibility = View.GONE
        findViewById<IATextView>(R.id.actionBarIncomeAppText).visibility = View.VISIBLE
        findViewById<IATextView>(R.id.actionBarIncomeAppText).text = getString(R.string.insight_actionbar_text, this)
        findViewById<AppCompatImageButton>(R.id.actionBarNotificationBadgeView).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.actionBarNotificationBtn).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.actionBarNotificationBadgeView).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.actionBarNotificationBtn).visibility = View.GONE

        // If the base activity has no database, the DAO stays null, and loadBlog then throws at
        // its first !!.
        blogTabDao = database?.localBlogTabDAO()

        loadBlog()
    }
    //endregion Activity LifeCycle


    //region User Define Methods
    override fun setMessageViewViewGroup() = setViewGroup(findViewById(R.id.blogActionBar) as ViewGroup)

    private fun loadBlog() {
        val localBlogTab = blogTabDao?.getBlogTab()

        // The array is filled with empty entries only to give it a size of three; each slot is
        // replaced just below.
        val blogTabs: Array<BlogTab> = arrayOf(BlogTab("", ""), BlogTab("", ""), BlogTab("", ""))
        // All six tab fields must be non-null. A missing row or any null field throws
        // NullPointerException at these !! operators.
        blogTabs[0] = BlogTab(localBlogTab?.firstTabCategoryName!!, localBlogTab.firstTabCategory!!)
        blogTabs[1] = BlogTab(localBlogTab.secondTabCategoryName!!, localBlogTab.secondTabCategory!!)
        blogTabs[2] = BlogTab(localBlogTab.thirdTabCategoryName!!, localBlogTab.thirdTabCategory!!)

        val blogPagerAdapter = BlogPagerAdapter(this, supportFragmentManager, blogTabs)
        findViewById<ViewPager>(R.id.blogViewPager).adapter = blogPagerAdapter
        // Links the tab strip to the same pager, so selecting a tab and swiping pages stay in
        // step.
        findViewById<TabLayout>(R.id.blogTabsLayout).setupWithViewPager(findViewById(R.id.blogViewPager))

        for (blogTab in blogTabs) {
            val blogRequestData = BlogRequestData()
            // Each request carries the tab's category and its current page value, so a later
            // request for the same tab asks for the next page.
            blogRequestData.BLOG_CATEGORY.value = blogTab.apiName
            blogRequestData.BLOG_PAGE.value = blogTab.blogTabData.page
            // A null or empty list is replaced with a fresh empty one, so addOtherList has a list
            // to append to.
            if (blogTab.blogTabData.blogs.value.isNullOrEmpty()) {
                blogTab.blogTabData.blogs.value = arrayListOf()
            }
            IAAPIRequest().getBlogsByCategory(
                    { blogsAPIResponseData: BlogsAPIResponseData? ->
                        if (blogsAPIResponseData != null) {
                            // The lambda captures this iteration's blogTab, so results land in the
                            // right tab even when responses arrive out of order. A null response
                            // is ignored.
                            blogTab.blogTabData.blogs.addOtherList(blogsAPIResponseData.data.blogs)
                            blogTab.blogTabData.page ++
                            blogTab.blogTabData.end = blogsAPIResponseData.data.end
                            // indexOf gives the tab's slot; for example, a response for the third
                            // tab refreshes index 2.
                            blogPagerAdapter.refreshList(blogTabs.indexOf(blogTab))
                        }
                    },
                    { errorMessage: String? -> showError(errorMessage!!)},
                    this,
                    blogRequestData,
            )
        }
    }
    //endregion User Define Methods
}
