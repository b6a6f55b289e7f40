package com.mellatro.incomeapp.common.map

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.model.Marker

/**
 * Touch listener for a view inside a map info window (see MapWrapperLayout): it shows the pressed
 * background while the finger is down on the view and reports a click once it is lifted there.
 * The marker is redrawn on each change, since the window is only an image of the view.
 */
abstract class OnMapInfoWindowElemTouchListener(
    private val view: View,
    private val bgDrawableNormal: Drawable?,
    private val bgDrawablePressed: Drawable?
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    private var marker: Marker? = null
    private var pressed = false

    private val confirmClickRunnable = Runnable {
        if (endPress()) {
            marker?.let { onClickConfirmed(view, it) }
        }
    }

    fun setMarker(marker: Marker) {
        this.marker = marker
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> startPress()
                // A short delay lets the pressed state show before the click is handled.
                MotionEvent.ACTION_UP -> handler.postDelayed(confirmClickRunnable, 150)
                MotionEvent.ACTION_CANCEL -> endPress()
            }
            // The view takes the gesture, so that it also gets the ACTION_UP.
            return true
        } else {
            // The finger left the view: the press is cancelled.
            endPress()
        }
        return false
    }

    private fun startPress() {
        if (!pressed) {
            pressed = true
            handler.removeCallbacks(confirmClickRunnable)
            view.background = bgDrawablePressed
            marker?.showInfoWindow()
        }
    }

    private fun endPress(): Boolean {
        if (!pressed) return false
        pressed = false
        handler.removeCallbacks(confirmClickRunnable)
        view.background = bgDrawableNormal
        marker?.showInfoWindow()
        return true
    }

    abstract fun onClickConfirmed(v: View, marker: Marker)
}
