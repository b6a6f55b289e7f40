package com.mellatro.incomeapp.library.carouselview.enums

/** Where a snapped item sits: at the start of the carousel or in its centre. */
enum class OffsetType {
    START,
    CENTER
}
