package com.mellatro.incomeapp.library.dotsindicator

import android.animation.ArgbEvaluator
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * One dot per page of a ViewPager or ViewPager2. The selected dot is wider and coloured; while
 * scrolling, width and colour pass from one dot to the next. A tap on a dot moves the pager there.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface CustomDotsIndicatorListener {
        /** navigationText is "Next" or "Previous", from the page shown to the dot tapped. */
        fun onClickDot(position: Int, navigationText: String)
    }

    private val density = resources.displayMetrics.density
    private val dotSize = 8 * density
    private val dotSpacing = 4 * density
    private val selectedWidthFactor = 2.5f
    private val dotsColor = Color.LTGRAY
    private val selectedDotColor = Color.DKGRAY
    private val argbEvaluator = ArgbEvaluator()
    private val dots = ArrayList<ImageView>()
    private var listener: CustomDotsIndicatorListener? = null
    private var pager: Pager? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setCustomDotsIndicatorListener(listener: CustomDotsIndicatorListener?) {
        this.listener = listener
    }

    fun setViewPager(viewPager: ViewPager?) {
        val pagerView = viewPager ?: return
        val adapter = pagerView.adapter ?: return
        pager?.release()
        val observer = object : DataSetObserver() {
            override fun onChanged() = refreshDots()
        }
        adapter.registerDataSetObserver(observer)
        val helper = PageHelper()
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                helper.onPageScrolled(position, positionOffset)

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        }
        pagerView.addOnPageChangeListener(listener)
        pager = object : Pager {
            override val count get() = pagerView.adapter?.count ?: 0
            override val currentItem get() = pagerView.currentItem
            override fun setCurrentItem(item: Int) = pagerView.setCurrentItem(item, true)
            override fun release() {
                pagerView.removeOnPageChangeListener(listener)
                adapter.unregisterDataSetObserver(observer)
            }
        }
        refreshDots()
    }

    fun setViewPager2(viewPager2: ViewPager2) {
        val adapter = viewPager2.adapter ?: return
        pager?.release()
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refreshDots()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshDots()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshDots()
        }
        adapter.registerAdapterDataObserver(observer)
        val helper = PageHelper()
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                helper.onPageScrolled(position, positionOffset)
        }
        viewPager2.registerOnPageChangeCallback(callback)
        pager = object : Pager {
            override val count get() = viewPager2.adapter?.itemCount ?: 0
            override val currentItem get() = viewPager2.currentItem
            override fun setCurrentItem(item: Int) = viewPager2.setCurrentItem(item, true)
            override fun release() {
                viewPager2.unregisterOnPageChangeCallback(callback)
                adapter.unregisterAdapterDataObserver(observer)
            }
        }
        refreshDots()
    }

    private fun refreshDots() {
        val pager = pager ?: return
        removeAllViews()
        dots.clear()
        for (i in 0 until pager.count) {
            val dot = ImageView(context)
            val params = LayoutParams(dotSize.toInt(), dotSize.toInt())
            params.setMargins(dotSpacing.toInt(), 0, dotSpacing.toInt(), 0)
            dot.layoutParams = params
            dot.background = DotsGradientDrawable().apply {
                cornerRadius = dotSize / 2
                setColor(dotsColor)
            }
            dot.setOnClickListener { onDotClicked(i) }
            dots.add(dot)
            addView(dot)
        }
        setDot(pager.currentItem, 1f)
    }

    private fun onDotClicked(position: Int) {
        val pager = pager ?: return
        val current = pager.currentItem
        if (position == current || position >= pager.count) return
        listener?.onClickDot(position, if (position > current) "Next" else "Previous")
        pager.setCurrentItem(position)
    }

    /** Gives a dot the share of selection from 0 (plain) to 1 (selected). */
    private fun setDot(position: Int, selection: Float) {
        val dot = dots.getOrNull(position) ?: return
        val params = dot.layoutParams
        params.width = (dotSize + dotSize * (selectedWidthFactor - 1) * selection).toInt()
        dot.layoutParams = params
        (dot.background as? DotsGradientDrawable)?.setColor(argbEvaluator.evaluate(selection, dotsColor, selectedDotColor) as Int)
    }

    private interface Pager {
        val count: Int
        val currentItem: Int
        fun setCurrentItem(item: Int)
        fun release()
    }

    private inner class PageHelper : OnPageChangeListenerHelper() {
        override fun onPageScrolled(selectedPosition: Int, nextPosition: Int, positionOffset: Float) {
            setDot(selectedPosition, 1 - positionOffset)
            setDot(nextPosition, positionOffset)
        }

        override fun resetPosition(position: Int) = setDot(position, 0f)

        override fun getPageCount(): Int = dots.size
    }
}
