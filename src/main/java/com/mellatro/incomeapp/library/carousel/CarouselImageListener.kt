/*
 * Fills one carousel page's image and label, given the page index.
 */
package com.mellatro.incomeapp.library.carousel

import android.widget.ImageView
import android.widget.TextView

interface CarouselImageListener {
    fun setImageForPosition(index: Int, imageView: ImageView, imageLabel: TextView)
}
