/*
 * Builds the home screen from three sources: a fixed list of category rows, the most recent blogs
 * and a promotions carousel with a dots indicator. onViewCreated wires the views and adapters,
 * then starts two network requests. Their success callbacks replace the blog list and the
 * promotions and redraw those views. The category list is built once. One of its rows depends on
 * comparing a stored server time with a config value kept in the local database. The promotions
 * field is set only by the promotions callback, and both the carousel listener and the dot taps
 * read it.
 */
package com.mellatro.incomeapp.ia.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.IABaseFragment
import com.mellatro.incomeapp.ia.blogs.list.BlogActivity
import com.mellatro.incomeapp.ia.blogs.list.model.Blog
import com.mellatro.incomeapp.ia.home.model.Category
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.Promotion
import com.mellatro.incomeapp.library.carousel.CarouselImageListener
import com.mellatro.incomeapp.library.carousel.CarouselView
import com.mellatro.incomeapp.library.dotsindicator.DotsIndicator
import com.mellatro.incomeapp.network.incomeapp.BlogsAPIResponseData
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.PromotionsAPIResponseData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.ia.IAReadMoreButton

/**
 * Acts as the listener for category taps, blog taps and dot taps, and each tap only sends an
 * analytics event.
 */
class HomeFragment : IABaseFragment(), HomeCategoryListAdapter.HomeCategoryListListener, HomeBlogListAdapter.HomeBlogListListener, DotsIndicator.CustomDotsIndicatorListener {

    /**
     * Filled by buildCategoryList, which must run before the category adapter is created.
     */
    private lateinit var categoryList: MutableList<Category>
    private var blogsList = ArrayList<Blog>()
    /**
     * Assigned only when the promotions request succeeds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var promotions: ArrayList<Promotion>
    private lateinit var blogListAdapter: HomeBlogListAdapter
    private lateinit var layoutManager: LinearLayoutManager

    companion object {
        const val TAG = "HomeFragment"
        fun newInstance() = HomeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ia_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dot taps come back through onClickDot, which looks up the promotion at the tapped
        // position.
        val homePromotionsDotsIndicator = requireView().findViewById<DotsIndicator>(R.id.homePromotionsDotsIndicator)
        homePromotionsDotsIndicator?.setCustomDotsIndicatorListener(this)

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        setActionBar(true)
        // The database has to be open before buildCategoryList and the category adapter run,
        // because both read its mobile configs DAO.
        openDatabase()

        buildCategoryList()

        val adapter =
            HomeCategoryListAdapter(
                categoryList,
                this,
                database?.localMobileConfigsDAO()!!,
                this
            )
        requireView().findViewById<BaseRecyclerView>(R.id.rvCategoryList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<BaseRecyclerView>(R.id.rvCategoryList).adapter = adapter

        // The adapter starts with the current blogsList, which is empty until the recent-blogs
        // request answers.
        blogListAdapter = HomeBlogListAdapter(blogsList, requireContext(), this, this)
        requireView().findViewById<BaseRecyclerView>(R.id.rvBlogList)?.layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<BaseRecyclerView>(R.id.rvBlogList)?.adapter = blogListAdapter

        // One divider instance is shared by both lists.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

        requireView().findViewById<BaseRecyclerView>(R.id.rvCategoryList)
            .addItemDecoration(dividerItemDecoration)
        requireView().findViewById<BaseRecyclerView>(R.id.rvBlogList)
            ?.addItemDecoration(dividerItemDecoration)

        // Opens the full blog list screen and records the tap.
        requireView().findViewById<IAReadMoreButton>(R.id.readMoreButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent: Intent = Intent(context, BlogActivity::class.java)
                startActivity(intent)
                iaFirebaseAnalyticsTracker?.trackIABlogReadMore()
            }
        })

        requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)?.slideInterval = 5000

        // Both requests run without waiting for each other, so either callback may arrive first.
        callMostRecentBlogs()

        callPromotions()
    }

    /**
     * The screen view is recorded on every resume, not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        iaFirebaseAnalyticsScreenTracker?.trackIAHomeScreen()
    }

    private fun callMostRecentBlogs() {
        val iaAPIRequest: IAAPIRequest = IAAPIRequest()
        // Runs whenever the response arrives; nothing is shown if the view has been destroyed by then.
        val onResultBlogsRecentSuccessUnit: (BlogsAPIResponseData?) -> Unit = { result: BlogsAPIResponseData? ->
            result?.takeIf { view != null }?.let { response ->

                blogsList = response.data.blogs
                // Each blog gets a display string in the "dd MMMM yyyy" form (day, full month
                // name, year), made from its raw date using the two input patterns passed here.
                for (blog in blogsList) {
                    blog.dateFormattedString = DateUtil.reformatDateStringToString(blog.date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd MMMM yyyy")
                }
                // The adapter is given the new list and then fully redrawn, because the whole list
                // is replaced rather than updated item by item.
                blogListAdapter.setBlogs(blogsList)
                blogListAdapter.notifyDataSetChanged()

                // The layout manager and adapter are set again on each response, using the same
                // adapter object created in onViewCreated.
                requireView().findViewById<BaseRecyclerView>(R.id.rvBlogList)
                    ?.layoutManager =
                    LinearLayoutManager(context)
                requireView().findViewById<BaseRecyclerView>(R.id.rvBlogList)
                    ?.adapter = blogListAdapter
            }
        }
        // An error callback with a null message shows nothing.
        val onResultBlogsRecentErrorUnit: (String?) -> Unit = { error: String? ->
            error?.let { ex ->
                showError(ex)
            }
        }

        iaAPIRequest.getBlogsMostRecent(
            onResultBlogsRecentSuccessUnit,
            onResultBlogsRecentErrorUnit,
            requireContext()
        )
    }


    private fun callPromotions() {
        val iaAPIRequest: IAAPIRequest = IAAPIRequest()
        // Unlike the blogs callback, this one stores the promotions even when the view is gone,
        // and buildPromotionsView then checks for the view itself.
        val onResultPromotionsSuccessUnit: (PromotionsAPIResponseData?) -> Unit = { result: PromotionsAPIResponseData? ->
            result?.let { response ->

                promotions = response.data.promotions

                buildPromotionsView()
            }
        }
        val onResultBlogsRecentErrorUnit: (String?) -> Unit = { error: String? ->
            error?.let { ex ->
                showError(ex)
            }
        }

        iaAPIRequest.getPromotions(
            onResultPromotionsSuccessUnit,
            onResultBlogsRecentErrorUnit,
            requireContext()
        )
    }

    /**
     * Sizes and shows or hides the carousel and its dots, then gives the carousel a page builder
     * and a page count from the current promotions.
     */
    private fun buildPromotionsView() {
        // The answer can arrive after the user has left the home screen.
        if (view == null) return

        if (promotions.size > 0) {
            requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)?.visibility =
                View.VISIBLE
            requireView().findViewById<DotsIndicator>(R.id.homePromotionsDotsIndicator)?.visibility =
                View.VISIBLE
            // The carousel fills the screen width, and its height is that width divided by 1.82
            // and truncated. For example, a width of 1080 gives 1080 / 1.82 = 593.4, so the height
            // is 593.
            requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)
                ?.layoutParams =
                LinearLayout.LayoutParams(
                    CommonUtil.screenWidth(requireActivity()), ((CommonUtil.screenWidth(requireActivity())).div(1.82)).toInt()
                )
        } else {
            requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)?.visibility =
                View.GONE
            requireView().findViewById<DotsIndicator>(R.id.homePromotionsDotsIndicator)?.visibility =
                View.GONE
        }

        // Each page opens its promotion's URL when tapped and records the tap. Its title label is
        // filled in but kept hidden.
        val promotionsImageListener = object : CarouselImageListener {
            override fun setImageForPosition(index: Int, imageView: ImageView, imageLabel: TextView) {
                val promotion: Promotion = promotions.get(index)

                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        iaFirebaseAnalyticsTracker?.trackIABannerTap(promotion.URL, promotion.imageURL)
                        openWebURL(promotion.URL, true)
                    }
                })
                imageLabel.text = promotion.title
                imageLabel.visibility = View.GONE

                if (index < promotions.size) {
                    Glide.with(requireContext()).load(promotion.imageURL).thumbnail(1f).into(imageView)
                }
            }
        }

        requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)
            ?.setImageListener(promotionsImageListener)

        // The page count equals the promotions size, so an empty list gives no pages on a carousel
        // that is already gone.
        requireView().findViewById<CarouselView>(R.id.promotionsCarouselView)
            ?.pageCount = promotions.size

        // The dots are bound to the carousel's own ViewPager, so they follow its page changes.
        requireView().findViewById<DotsIndicator>(R.id.homePromotionsDotsIndicator)
            ?.setViewPager(
                requireView().findViewById<CarouselView>(
                    R.id.promotionsCarouselView
                )?.viewPager
            )
    }

    /**
     * Produces, in order, Travel, Buy insurance online, an optional health row, Treats and Manage
     * my policies, so the list has four or five entries. It also assigns the result to
     * categoryList.
     */
    private fun buildCategoryList(): List<Category> {
        categoryList = ArrayList()

        categoryList.add(
            Category(R.string.home_travel_text.getString(requireContext()), R.drawable.ic_incomeapp_home_orange_travel)
        )
        categoryList.add(
            Category(
                R.string.home_buy_insurance_online_text.getString(requireContext()),
                R.drawable.ic_incomeapp_home_buy_insurance_online
            )
        )

        // Without a context the health row is skipped entirely, leaving four categories.
        if (context != null) {
            val preferencesManager = PreferencesManager(context!!)

            // This is null when the DAO has no config under that name or when the database is not
            // open.
            val localMobileConfigs = database?.localMobileConfigsDAO()?.getMobileConfigsByName(
                MobileConfigsConstants().OH_SUNSET_PHASE_2C_DATE_TIME
            )?.value

            // Defaults to showing the row, so a missing or blank time on either side keeps it
            // visible.
            var showOh = true

            // Hidden only when both times are known and the last server time is past the sunset time
            if (!preferencesManager.lastServerTime.isNullOrBlank() && !localMobileConfigs.isNullOrBlank() &&
                DateUtil.isLastServerTimeAfterOtherTime(
                    preferencesManager.lastServerTime!!,
                    localMobileConfigs
                )
            ) {
                showOh = false
            }

            if (showOh) {
                categoryList.add(
                    Category(
                        R.string.home_orange_health_text.getString(requireContext()),
                        R.drawable.ic_incomeapp_home_orangehealth
                    )
                )
            }
        }

        categoryList.add(
            Category(
                R.string.home_treats_text.getString(requireContext()),
                R.drawable.ic_incomeapp_home_orange_treats
            )
        )
        categoryList.add(
            Category(
                R.string.home_manage_my_policies_text.getString(requireContext()),
                R.drawable.ic_incomeapp_home_manage_my_policies
            )
        )

        return categoryList
    }

    override fun onClickHomeCategory(name: String) {
        iaFirebaseAnalyticsTracker?.trackIAProduct(name)
    }

    override fun onClickBlog(blogTitle: String) {
        iaFirebaseAnalyticsTracker?.trackIABlog(blogTitle)
    }

    /**
     * The tapped position indexes promotions directly, and only the promotion's URL and the dot's
     * text are reported.
     */
    override fun onClickDot(position: Int, navigationText: String) {
        iaFirebaseAnalyticsTracker?.trackIABannerName(promotions.get(position).URL, navigationText)
    }

}
