package com.mellatro.incomeapp.library.carouselview.enums

/** THIN_WORM: the selected mark is a thin bar that stretches from one dot to the next while scrolling. */
enum class IndicatorAnimationType {
    THIN_WORM
}
