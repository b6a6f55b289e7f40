/*
 * The pager's adapter builds each page in code as an image with a label at the bottom and lets the
 * listener fill both. Auto-advance is one posted runnable that posts itself again. Every change to
 * the interval, the page count or attachment goes through restartSlide, which cancels the pending
 * step and schedules a new one only when sliding can happen.
 */
package com.mellatro.incomeapp.library.carousel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager of [pageCount] image pages, each filled by the [CarouselImageListener], that moves to
 * the next page every [slideInterval] ms while shown.
 */
class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager: ViewPager = ViewPager(context)

    var slideInterval: Int = 3500
        set(value) {
            field = value
            // The new interval counts from now; a value of 0 or less stops sliding.
            restartSlide()
        }

    var pageCount: Int = 0
        set(value) {
            field = value
            // Because getItemPosition returns POSITION_NONE, this rebuilds every page, not only
            // the added ones.
            adapter.notifyDataSetChanged()
            restartSlide()
        }

    private var imageListener: CarouselImageListener? = null
    private val adapter = ImagePagerAdapter()
    private val slideRunnable = Runnable {
        // For example, with 3 pages, page 2 moves to (2 + 1) % 3 = 0, wrapping to the first page
        // with smooth scrolling.
        if (pageCount > 1) viewPager.setCurrentItem((viewPager.currentItem + 1) % pageCount, true)
        restartSlide()
    }

    init {
        // A view without an id saves no instance state; generateViewId gives an id that no other
        // generated id repeats.
        viewPager.id = View.generateViewId()
        viewPager.adapter = adapter
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageListener(listener: CarouselImageListener?) {
        // Pages already built are not refilled; the new listener applies when pages are next
        // created, for example after pageCount is set.
        imageListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartSlide()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(slideRunnable)
        super.onDetachedFromWindow()
    }

    private fun restartSlide() {
        // Removing first keeps at most one step queued; without it, each setter call would start
        // another loop.
        removeCallbacks(slideRunnable)
        if (pageCount > 1 && slideInterval > 0 && isAttachedToWindow) postDelayed(slideRunnable, slideInterval.toLong())
    }

    private inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = pageCount

        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = FrameLayout(container.context)
            val imageView = ImageView(container.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val label = TextView(container.context).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(0x66000000)
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            page.addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            page.addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            imageListener?.setImageForPosition(position, imageView, label)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }

        // pages are rebuilt when pageCount changes
        override fun getItemPosition(any: Any): Int = POSITION_NONE
    }
}
