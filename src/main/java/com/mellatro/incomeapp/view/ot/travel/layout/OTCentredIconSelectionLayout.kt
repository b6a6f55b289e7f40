/*
 * Selectable tile with an icon and a label, inflated from a fixed layout into itself. setupView
 * starts with the not-selected colour and background, then reads XML attributes for the icon
 * drawable name, the label text and an optional raw text colour. The drawable name is kept so that
 * setAsSelected can swap between the base icon and the one whose name has "_active" appended. The
 * label colour and the container background switch between the selected and not-selected
 * resources. The text setters and getText act directly on the inner TextView.
 */
package com.mellatro.incomeapp.view.ot.travel.layout

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.util.ImageUtil

class OTCentredIconSelectionLayout : RelativeLayout {

    private var layout: RelativeLayout? = null
    private var icon: ImageView? = null
    private var text: TextView? = null

    /**
     * Current icon and the base name it was loaded from; the name is reused to build the name of
     * the active variant.
     */
    private var iconDrawable: Drawable? = null
    private var iconDrawableName: String? = null

    private val SELECTED_TEXT_COLOR = R.color.ot_button_selected_text_color
    private val NOT_SELECTED_TEXT_COLOR = R.color.ot_button_not_selected_text_color

    private val SELECTED_BUTTTON_BACKGROUND = R.drawable.ot_button_selected
    private val NOT_SELECTED_BUTTON_BACKGROUND = R.drawable.ot_button_not_selected

    constructor(context: Context) : super(context) {
        setupView(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView(context, attrs)
    }

    private fun setupView(context: Context, attrs: AttributeSet?) {
        View.inflate(
            this.context,
            R.layout.custom_view_ot_centred_icon_selection_layout,
            this
        )
        this.layout = findViewById(R.id.layout)
        this.icon = findViewById(R.id.icon)
        this.text = findViewById(R.id.text)

        // The default look is set before the attributes are read, so an XML text colour read below
        // overrides it.
        setCustomTextColor(NOT_SELECTED_TEXT_COLOR)

        setCustomBackgroundDrawable(NOT_SELECTED_BUTTON_BACKGROUND)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.OTCentredIconSelectionLayout, 0, 0)

            try {
                iconDrawableName = typedArray.getString(R.styleable.OTCentredIconSelectionLayout_ot_drawable)
                // The looked-up drawable also gates later icon swaps: setAsSelected skips the icon
                // while this is null.
                iconDrawable = ImageUtil.getDrawableByName(iconDrawableName, this.context)

                if (this.icon != null) {
                    this.icon!!.background = iconDrawable
                }

                val textString = typedArray.getString(R.styleable.OTCentredIconSelectionLayout_ot_text)


                text!!.setText(textString)


                // Reads the colour as a raw integer with 0 as the fallback, so 0 means the
                // attribute is absent and the colour set above is kept.
                val textColor = typedArray.getInteger(R.styleable.OTCentredIconSelectionLayout_ot_text_color, 0)

                if (textColor != 0) {
                    text!!.setTextColor(textColor)
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun setCustomTextColor(textColor: Int) {
        if (text != null) {
            text!!.setTextColor(getColor(textColor, context))
        }
    }

    private fun setCustomBackgroundDrawable(drawable: Int) {
        layout?.background = getDrawable(drawable, context)
    }

    // Set and get data
    fun setText(textString: String?) {
        text!!.setText(textString)
    }

    /**
     * Takes a colour value, unlike setCustomTextColor, which takes a resource id and resolves it
     * with getColor.
     */
    fun setTextColor(color: Int) {
        text!!.setTextColor(color);
    }

    fun setHint(hint: String?) {
        text!!.setHint(hint)
    }

    /**
     * Returns the label's current text, empty when none is set; a hint does not count.
     */
    internal fun getText(): String {
        return text!!.text.toString()
    }

    fun setAsSelected(isSelected: Boolean) {
        // A drawable name such as "car" loads "car_active" when selected and "car" again when not;
        // if a lookup yields null, iconDrawable becomes null and later calls leave the icon as it
        // is.
        if (iconDrawable != null) {
            if (isSelected) {
                // Button is selected
                iconDrawable = ImageUtil.getDrawableByName(iconDrawableName+"_active", context)
            } else {
                // Button is NOT selected
                iconDrawable = ImageUtil.getDrawableByName(iconDrawableName, context)
            }

            if (this.icon != null) {
                this.icon!!.background = iconDrawable
            }
        }

        if (isSelected) {
            // Selected
            setCustomTextColor(SELECTED_TEXT_COLOR)

            setCustomBackgroundDrawable(SELECTED_BUTTTON_BACKGROUND)
        } else {
            // Not Selected
            setCustomTextColor(NOT_SELECTED_TEXT_COLOR)

            setCustomBackgroundDrawable(NOT_SELECTED_BUTTON_BACKGROUND)
        }
    }

    /**
     * Same as the one-argument form, except that the icon is swapped only when
     * isDefaultButtonOnScreen is true; the label colour and background always follow isSelected.
     */
    fun setAsSelected(isSelected: Boolean, isDefaultButtonOnScreen: Boolean) {
        if (isDefaultButtonOnScreen) {
            if (iconDrawable != null) {
                if (isSelected) {
                    // Button is selected
                    iconDrawable = ImageUtil.getDrawableByName(iconDrawableName+"_active", context)
                } else {
                    // Button is NOT selected
                    iconDrawable = ImageUtil.getDrawableByName(iconDrawableName, context)
                }

                if (this.icon != null) {
                    this.icon!!.background = iconDrawable
                }
            }
        }

        if (isSelected) {
            // Selected
            setCustomTextColor(SELECTED_TEXT_COLOR)

            setCustomBackgroundDrawable(SELECTED_BUTTTON_BACKGROUND)
        } else {
            // Not Selected
            setCustomTextColor(NOT_SELECTED_TEXT_COLOR)

            setCustomBackgroundDrawable(NOT_SELECTED_BUTTON_BACKGROUND)
        }
    }
}
