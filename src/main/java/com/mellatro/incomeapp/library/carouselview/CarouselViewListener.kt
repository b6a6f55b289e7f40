package com.mellatro.incomeapp.library.carouselview

import android.view.View

interface CarouselViewListener {
    fun onBindView(view: View, position: Int)
}
