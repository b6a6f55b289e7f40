/*
 * Turns drawable resources into images for maps and screens. It can rasterize a drawable into a
 * map marker descriptor, look a drawable up by its resource name, or rescale a bitmap while
 * keeping its aspect ratio.
 */
package com.mellatro.incomeapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.mellatro.incomeapp.getDrawable

object ImageUtil {

        internal fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
            val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
            // Drawable.draw paints only within its bounds, so the bounds are set to the intrinsic
            // size to fill the bitmap created to match.
            vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

    // usage: getDrawableByName("ic_launcher_background", this)
    internal fun getDrawableByName(drawableResName: String?, context: Context): Drawable? {
        val resId =
            context.resources.getIdentifier(drawableResName, "drawable", context.packageName)
        return if (resId == 0) {
            // not found
            null
        } else {
            getDrawable(resId, context)
        }
    }


    // will shrink the incoming bitmap to a max width or height and doesn't deform the image
    internal fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        // The longer side is set to maxSize and the other side is scaled by the ratio, so smaller
        // images are enlarged too. For example, 2000x1000 with a maxSize of 500 gives 500x250. A
        // square image takes the else branch and comes out maxSize on both sides.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }


}
