/*
 * Lets the user drag the top child sideways to uncover the child beneath it. A ViewDragHelper
 * moves the main view between two left positions derived from padding and the secondary view's
 * width, and computeScroll keeps its settle animation running. The opened flag is the shared
 * state: onLayout places the main view from it, and updateState changes it and notifies listeners
 * once the helper rests at either end. Calls without animation set the flag directly and relayout,
 * without notifying listeners.
 */
package com.mellatro.incomeapp.library.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Holds a secondary view (first child) under a main view (last child). Dragging the main view to
 * the left reveals the secondary view at the right edge.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Listener for settled states and drag progress; onSlide's slideOffset runs from 0 when closed
     * to 1 when fully open.
     */
    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout)
        fun onOpened(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
    }

    private var swipeListener: SwipeListener? = null
    /** Told of every settled open or close; set by [ViewBinderHelper]. */
    internal var stateChangeListener: ((SwipeRevealLayout, Boolean) -> Unit)? = null
    private var opened = false
    private val dragHelper = ViewDragHelper.create(this, 1f, DragCallback())

    private val mainView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    /**
     * With a single child there is no secondary view, so that child is the main view and cannot be
     * dragged.
     */
    private val secondaryView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val closedLeft: Int get() = paddingLeft
    /**
     * With paddingLeft 0 and a 200-pixel secondary view, openLeft is −200 and closedLeft is 0.
     */
    private val openLeft: Int get() = paddingLeft - (secondaryView?.width ?: 0)

    val isOpened: Boolean get() = opened

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun open(animation: Boolean) {
        settle(true, animation)
    }

    fun close(animation: Boolean) {
        settle(false, animation)
    }

    private fun settle(open: Boolean, animation: Boolean) {
        val main = mainView
        if (main == null || secondaryView == null) return
        if (animation && isLaidOut) {
            // smoothSlideViewTo returns false when the view already sits at the target, so the
            // state is set at once; otherwise onViewDragStateChanged sets it when the helper goes
            // idle.
            if (dragHelper.smoothSlideViewTo(main, if (open) openLeft else closedLeft, main.top)) {
                ViewCompat.postInvalidateOnAnimation(this)
            } else {
                updateState(open)
            }
        } else {
            // Stops a running settle so it cannot overwrite the new position; the relayout then
            // places the main view from opened.
            dragHelper.abort()
            opened = open
            requestLayout()
        }
    }

    private fun updateState(open: Boolean) {
        // Repeated idle events at the same end do not notify twice.
        if (open == opened) return
        opened = open
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
        stateChangeListener?.invoke(this, open)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = maxOf(width, child.measuredWidth)
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val secondary = secondaryView
        secondary?.let {
            val right = width - paddingRight
            it.layout(right - it.measuredWidth, paddingTop, right, paddingTop + it.measuredHeight)
        }
        mainView?.let {
            val left = if (opened && secondary != null) paddingLeft - secondary.measuredWidth else paddingLeft
            it.layout(left, paddingTop, left + it.measuredWidth, paddingTop + it.measuredHeight)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning true keeps the gesture's later events coming here so the helper can track the
        // drag.
        return true
    }

    /**
     * Advances the settle animation one frame and requests another frame until it finishes.
     */
    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child === mainView && secondaryView != null
        }

        override fun getViewHorizontalDragRange(child: View): Int = secondaryView?.width ?: 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return left.coerceIn(openLeft, closedLeft)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val range = closedLeft - openLeft
            if (range > 0) {
                // A range of 200 with left at −50 gives (0 + 50) / 200 = 0.25.
                swipeListener?.onSlide(this@SwipeRevealLayout, (closedLeft - left).toFloat() / range)
            }
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val open = when {
                // A leftward fling faster than minVelocity opens and a rightward one closes;
                // slower releases open past the midpoint. With openLeft −200 the midpoint is −100,
                // so a release at −120 opens.
                xvel < -dragHelper.minVelocity -> true
                xvel > dragHelper.minVelocity -> false
                else -> releasedChild.left < (closedLeft + openLeft) / 2
            }
            dragHelper.settleCapturedViewAt(if (open) openLeft else closedLeft, releasedChild.top)
            ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayout)
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                // Stops an ancestor, such as a scrolling list, from taking the gesture once the
                // drag has started.
                parent?.requestDisallowInterceptTouchEvent(true)
            } else if (state == ViewDragHelper.STATE_IDLE) {
                val main = mainView ?: return
                // State changes only when the view rests exactly at an end, so a settle stopped
                // midway leaves opened as it was.
                if (main.left == openLeft) updateState(true) else if (main.left == closedLeft) updateState(false)
            }
        }
    }
}
