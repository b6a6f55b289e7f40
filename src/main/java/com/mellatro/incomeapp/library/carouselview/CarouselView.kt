/*
 * The vertical layout holds a horizontal RecyclerView above a dot indicator. show installs the
 * adapter, which inflates the resource layout for each item and hands binding to the listener.
 * Each scroll redraws the indicator, placed by scrollPosition, and is passed on to the scroll
 * listener. currentPosition, taken from the snap helper or from the first visible item, feeds both
 * the scroll listener and auto-play, which moves one item every three seconds while the view is
 * attached.
 */
package com.mellatro.incomeapp.library.carouselview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.mellatro.incomeapp.library.carouselview.enums.IndicatorAnimationType
import com.mellatro.incomeapp.library.carouselview.enums.OffsetType

/**
 * A horizontal list of [size] items inflated from [setResource] and bound by the
 * [CarouselViewListener], with a dot indicator below it. Call [show] after the setters.
 */
class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Read by the adapter, the indicator and auto-play; changing it after show does not notify the
     * adapter, so call show again afterwards.
     */
    var size: Int = 0
    var indicatorAnimationType: IndicatorAnimationType = IndicatorAnimationType.THIN_WORM
        set(value) {
            field = value
            indicator.invalidate()
        }

    /**
     * Inflated in onCreateViewHolder, so it must be set before show binds items; it is 0 until
     * then.
     */
    private var resource: Int = 0
    private var autoPlay = false
    private var offsetType = OffsetType.CENTER
    private var carouselViewListener: CarouselViewListener? = null
    private var carouselScrollListener: CarouselScrollListener? = null
    private var snapHelper: SnapHelper? = null
    private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    private val recyclerView = RecyclerView(context)
    private val indicator = IndicatorView(context)
    private val autoPlayRunnable = object : Runnable {
        override fun run() {
            // Wraps to the start: with 4 items, item 3 moves to 0, scrolling smoothly back over
            // every item; the runnable then posts itself again until it is removed.
            if (size > 1) recyclerView.smoothScrollToPosition((currentPosition() + 1) % size)
            postDelayed(this, AUTO_PLAY_DELAY)
        }
    }

    init {
        orientation = VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The indicator is 16 dp high, for example 48 px at density 3.
        addView(indicator, LayoutParams(LayoutParams.MATCH_PARENT, (16 * resources.displayMetrics.density).toInt()))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Skipped for an empty list, where currentPosition would report 0 for an item that
                // does not exist.
                if (size > 0) carouselScrollListener?.onScrollStateChanged(recyclerView, newState, currentPosition())
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Redrawn on every scroll step so the worm follows the finger.
                indicator.invalidate()
                carouselScrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    fun setResource(resource: Int) {
        this.resource = resource
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        // Cancelling first keeps one step queued; while the view is detached only the flag is
        // kept, and onAttachedToWindow starts the loop.
        removeCallbacks(autoPlayRunnable)
        if (autoPlay && isAttachedToWindow) postDelayed(autoPlayRunnable, AUTO_PLAY_DELAY)
    }

    fun setCarouselOffset(offsetType: OffsetType) {
        this.offsetType = offsetType
    }

    fun setCarouselViewListener(listener: CarouselViewListener?) {
        carouselViewListener = listener
    }

    fun setCarouselScrollListener(listener: CarouselScrollListener?) {
        carouselScrollListener = listener
    }

    fun enableSnapping(enable: Boolean) {
        // The old helper must be detached first, because attaching a SnapHelper to a RecyclerView
        // that already has a fling listener throws IllegalStateException; offsetType is read here,
        // so set it before this call.
        snapHelper?.attachToRecyclerView(null)
        snapHelper = if (enable) {
            (if (offsetType == OffsetType.START) StartSnapHelper() else PagerSnapHelper()).also {
                it.attachToRecyclerView(recyclerView)
            }
        } else null
    }

    fun show() {
        // Each call installs a new adapter, so every item is bound again with the current size and
        // resource.
        recyclerView.adapter = CarouselAdapter()
        indicator.invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoPlay) postDelayed(autoPlayRunnable, AUTO_PLAY_DELAY)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayRunnable)
        super.onDetachedFromWindow()
    }

    private fun currentPosition(): Int {
        val snapView = snapHelper?.findSnapView(layoutManager)
        val position = if (snapView != null) layoutManager.getPosition(snapView) else layoutManager.findFirstVisibleItemPosition()
        // Clamps NO_POSITION (-1) and any stray value into 0 to size - 1; with size 0 the range is
        // 0 to 0.
        return position.coerceIn(0, maxOf(size - 1, 0))
    }

    /** The first visible position plus how far it has scrolled out, from 0 to 1. */
    private fun scrollPosition(): Float {
        val first = layoutManager.findFirstVisibleItemPosition()
        val view = layoutManager.findViewByPosition(first) ?: return 0f
        if (view.width == 0) return first.toFloat()
        // For example, item 2 is 300 px wide with padding 0 and its left edge at -75, giving 2 +
        // 75 / 300 = 2.25; the zero-width check above keeps this division safe.
        return first + ((recyclerView.paddingLeft - view.left).toFloat() / view.width).coerceIn(0f, 1f)
    }

    private inner class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(resource, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            carouselViewListener?.onBindView(holder.itemView, position)
        }

        override fun getItemCount(): Int = size
    }

    /** Snaps the item nearest the start to the start, except once the last item is fully shown. */
    private class StartSnapHelper : LinearSnapHelper() {
        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            // Horizontal distance only: an item starting at 40 px with 16 px of padding scrolls 24
            // px.
            return intArrayOf(helper.getDecoratedStart(targetView) - helper.startAfterPadding, 0)
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return null
            val first = linearLayoutManager.findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return null
            // Null means no snap, so at the end the list stays where the last item is fully in
            // view.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
            val view = layoutManager.findViewByPosition(first) ?: return null
            val helper = OrientationHelper.createHorizontalHelper(layoutManager)
            val visible = helper.getDecoratedEnd(view) - helper.startAfterPadding
            // Snaps to the first item while at least half of it is visible: an item 200 px wide
            // with 120 px left stays, and with 80 px left the next item is chosen; that next view
            // is null if it is not laid out.
            return if (visible >= helper.getDecoratedMeasurement(view) / 2) view else layoutManager.findViewByPosition(first + 1)
        }
    }

    private inner class IndicatorView(context: Context) : View(context) {
        private val density = resources.displayMetrics.density
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
        private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }

        override fun onDraw(canvas: Canvas) {
            if (size <= 1) return
            val radius = 3 * density
            val gap = 12 * density
            // Centres the row: a width of 300 px, 4 dots and a gap of 36 px give a start of 96, so
            // the dots sit at 96, 132, 168 and 204.
            val start = (width - (size - 1) * gap) / 2
            val cy = height / 2f
            for (i in 0 until size) canvas.drawCircle(start + i * gap, cy, radius, dotPaint)
            // THIN_WORM: the head runs ahead in the first half of the scroll, the tail follows in the second
            val position = scrollPosition()
            val index = position.toInt().coerceAtMost(size - 1)
            // The last dot has no next dot, so the worm rests there.
            val fraction = if (index == size - 1) 0f else position - index
            val head = start + index * gap + minOf(1f, fraction * 2) * gap
            // For example, position 1.25 puts the head half a gap past dot 1 with the tail on it;
            // at 1.75 the head reaches dot 2 and the tail is halfway.
            val tail = start + index * gap + maxOf(0f, fraction * 2 - 1) * gap
            val half = radius / 2
            // A bar as thick as the radius that reaches one radius past the head and the tail; at
            // rest it is a pill two radii wide over one dot.
            canvas.drawRoundRect(tail - radius, cy - half, head + radius, cy + half, half, half, selectedPaint)
        }
    }

    private companion object {
        const val AUTO_PLAY_DELAY = 3000L
    }
}
