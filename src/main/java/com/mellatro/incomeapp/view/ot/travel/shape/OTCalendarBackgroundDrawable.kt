/*
 * Paints vertical color strips, one per theme color, across the bounds and then a filled circle
 * with a stroked border, centered on top. All geometry is worked out again from the current bounds
 * on each draw call. themeColors must not be empty, since its size divides the width.
 */
package com.mellatro.incomeapp.view.ot.travel.shape

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class OTCalendarBackgroundDrawable(
    private var themeColors: IntArray,
    private var circleBgColor: Int,
    private var circleBorderColor: Int,
    private var strokeWidthInPixels: Float
) :  Drawable() {

    constructor(themeColors: IntArray, circleBgColor: Int, circleBorderColor: Int, strokeWidthInPixels: Int) :
            this(themeColors, circleBgColor, circleBorderColor, strokeWidthInPixels.toFloat())

    override fun draw(canvas: Canvas) {

        val bounds = bounds
        val iWidth = bounds.right - bounds.left
        val iHeight = bounds.bottom - bounds.top
        val paint = Paint()

        // Each strip is the floor of width over color count wide, and the remainder goes to one
        // extra strip. For example, width 103 with 4 colors gives strips at 0-25, 25-50, 50-75 and
        // 75-100, with 3 pixels left for 100-103.
        val rectWidth: Int = iWidth / (themeColors.size)
        val lastRectWidth = iWidth % (themeColors.size)

        themeColors.forEachIndexed { index, themeColor ->
            paint.color = themeColor
            canvas.drawRect(
                (rectWidth * index).toFloat(), 0f, (rectWidth * (index + 1)).toFloat(),
                iHeight.toFloat(), paint)
        }
        if (lastRectWidth > 0) {
            // paint still holds the last theme color from the loop, so the leftover strip
            // continues that color.
            canvas.drawRect(
                ((rectWidth * (themeColors.size))).toFloat(),
                0f,
                ((rectWidth * (themeColors.size)) + lastRectWidth).toFloat(),
                iHeight.toFloat(),
                paint
            )
        }
        // The radius depends only on the width and is reduced by half the stroke, since a stroke
        // is centered on its path. Width 103 and stroke 4 give 51 - 2 = 49, so the border's outer
        // edge reaches 51.
        val radius = (iWidth / 2) - strokeWidthInPixels / 2

        //Draw Filled Circle
        val paintFillCircle = Paint()
        paintFillCircle.setStyle(Paint.Style.FILL)
        paintFillCircle.setColor(circleBgColor)
        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), radius, paintFillCircle)

        //Draw stroked circle for border
        val paintCircleBorder = Paint()
        paintCircleBorder.setStyle(Paint.Style.STROKE)
        paintCircleBorder.strokeWidth = strokeWidthInPixels
        paintCircleBorder.color = circleBorderColor

        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), radius, paintCircleBorder)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun setColorFilter(cf: ColorFilter?) {

    }
}
