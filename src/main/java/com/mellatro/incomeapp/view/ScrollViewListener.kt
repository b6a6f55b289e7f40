package com.mellatro.incomeapp.view

/**
 * Defines the methods a listener needs for handling the data that the Scroll view give me
 */
interface ScrollViewListener {
    /**
     * Receives the new scroll position x, y and the previous oldx, oldy.
     */
    fun onScrollChanged(scrollView: ScrollViewExt, x: Int, y: Int, oldx: Int, oldy: Int)
}
