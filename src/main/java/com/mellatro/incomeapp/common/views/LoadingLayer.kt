/*
 * Provides a RelativeLayout overlay that inflates the loading layout in init, so its progress bar
 * exists before show or hide toggle it.
 */
package com.mellatro.incomeapp.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.widget.ContentLoadingProgressBar
import com.mellatro.incomeapp.R

class LoadingLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        setupView()
    }

    open fun setupView() {
        View.inflate(context, R.layout.view_loading_layer, this)
    }

    internal fun show() {
        visibility = VISIBLE
        // The layer and its progress bar are switched together so the bar's own visibility never
        // lags the layer.
        findViewById<ContentLoadingProgressBar>(R.id.loadingLayerProgressBar).visibility = VISIBLE
    }

    internal fun hide() {
        // GONE also frees the overlay's layout space.
        visibility = GONE
        findViewById<ContentLoadingProgressBar>(R.id.loadingLayerProgressBar).visibility = GONE
    }
}
