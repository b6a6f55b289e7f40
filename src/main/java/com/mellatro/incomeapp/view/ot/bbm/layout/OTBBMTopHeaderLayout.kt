/*
 * A header view with an image whose bottom two corners are rounded, plus a header line and a
 * sub-header line that stays hidden until it is given text. Callers fill in the image and texts
 * through the setters, and those setters find the child views by id each time.
 * setHeaderLayoutBottomMargin reads the sub-header text, so it gives the intended result only when
 * called after setSubHeaderText.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.margin
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

open class OTBBMTopHeaderLayout : RelativeLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setupView() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView() }

    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_header, this)
    }

    /**
     * The shape is rebuilt from the current model so the top corners keep their shape and only the
     * bottom corners get the radius. The default radius comes from the gap_20 dimension in pixels.
     * Glide then loads the drawable resource into the same view, tied to this view's lifecycle.
     */
    internal fun setHeaderImageViewResource(resourceId: Int, radius: Float = resources.getDimension(R.dimen.gap_20)) {
        findViewById<ShapeableImageView>(R.id.otBBMImageView).shapeAppearanceModel = findViewById<ShapeableImageView>(R.id.otBBMImageView).shapeAppearanceModel
            .toBuilder()
            .setBottomRightCorner(CornerFamily.ROUNDED, radius)
            .setBottomLeftCorner(CornerFamily.ROUNDED, radius)
            .build()

        Glide.with(this@OTBBMTopHeaderLayout)
            .load(resourceId)
            .thumbnail(1.0f)
            .into(findViewById<ShapeableImageView>(R.id.otBBMImageView))
    }

    /**
     * Resolves the string resource through the app's getString helper; the overload below takes
     * text that is already resolved.
     */
    internal fun setHeaderText(resourceId: Int) { findViewById<OTBBMTextView>(R.id.otBBMHeaderDescriptionTV).text = getString(resourceId, context) }

    internal fun setHeaderText(headerText: String) { findViewById<OTBBMTextView>(R.id.otBBMHeaderDescriptionTV).text = headerText }

    /**
     * Calling this is the only way shown to make the sub-header visible.
     */
    internal fun setSubHeaderText(resourceId: Int) {
        findViewById<OTBBMTextView>(R.id.otBBMSubHeaderDescriptionTV).text = getString(resourceId, context)
        findViewById<OTBBMTextView>(R.id.otBBMSubHeaderDescriptionTV).visibility = View.VISIBLE
    }

    /**
     * The margin goes under whichever text is lowest. With an empty sub-header it goes on the
     * header line, otherwise on the sub-header.
     */
    internal fun setHeaderLayoutBottomMargin(bottom: Float) {
        if (findViewById<OTBBMTextView>(R.id.otBBMSubHeaderDescriptionTV).text == "") {
            findViewById<OTBBMTextView>(R.id.otBBMHeaderDescriptionTV).margin(bottom = bottom) } else { findViewById<OTBBMTextView>(R.id.otBBMSubHeaderDescriptionTV).margin(
            bottom = bottom) } }

    /**
     * The same resolved color is applied to both lines so they always match.
     */
    internal fun setTextColor(color: Int) {
        findViewById<OTBBMTextView>(R.id.otBBMHeaderDescriptionTV).setTextColor(getColor(color, context))
        findViewById<OTBBMTextView>(R.id.otBBMSubHeaderDescriptionTV).setTextColor(getColor(color, context))
    } }
