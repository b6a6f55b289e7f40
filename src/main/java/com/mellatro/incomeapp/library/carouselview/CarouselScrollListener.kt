package com.mellatro.incomeapp.library.carouselview

import androidx.recyclerview.widget.RecyclerView

interface CarouselScrollListener {
    /** position is the item the carousel shows when the state changes. */
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, position: Int)
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
