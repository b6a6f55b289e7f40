/*
 * Splits a scroll position into a left and right page pair, hands the pair and fraction to the
 * subclass, then resets pages left outside the pair. It keeps the last pair between calls.
 */
package com.mellatro.incomeapp.library.dotsindicator

abstract class OnPageChangeListenerHelper {
    private var lastLeftPosition: Int = -1
    private var lastRightPosition: Int = -1

    internal abstract fun onPageScrolled(selectedPosition: Int,
                                         nextPosition: Int,
                                         positionOffset: Float)

    internal abstract fun resetPosition(position: Int)

    internal abstract fun getPageCount(): Int

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var position = position.toFloat() + positionOffset
        val max = (getPageCount() - 1).toFloat()

        // keep the right position inside the last page
        if (position == max) {
            // With 3 pages (max 2), 2.0 becomes 1.9999, giving left 1 and right 2 rather than
            // right 3.
            position = max - 0.0001f
        }
        val left = position.toInt()
        val right = left + 1
        // When out of range, nothing is reported or stored.
        if (!(right > max || left == -1)) {
            onPageScrolled(left, right, position % 1)
            if (lastLeftPosition != -1) {
                // For example, moving from pair 0/1 to pair 2/3 resets pages 0 and 1.
                for (i in lastLeftPosition until left) {
                    resetPosition(i)
                }
                // When scrolling back from 2/3 to 0/1, page 3 is reset, and then pages 2 and 3.
                if (right < lastRightPosition) {
                    resetPosition(lastRightPosition)
                    for (i in right + 1..lastRightPosition) {
                        resetPosition(i)
                    }
                }
            }
            lastLeftPosition = left
            lastRightPosition = right
        }
    }
}
