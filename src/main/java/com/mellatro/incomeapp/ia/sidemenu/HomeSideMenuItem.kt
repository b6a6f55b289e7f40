/*
 * Bundles one side menu entry's title, index, inactive and active drawable values, and its text
 * and image views.
 */
package com.mellatro.incomeapp.ia.sidemenu

import androidx.appcompat.widget.AppCompatImageView
import com.mellatro.incomeapp.view.ia.IATextView

class HomeSideMenuItem(val title : String, val index : Int, val inactiveDrawable : Int, val activeDrawable : Int, val textView : IATextView, val imageView : AppCompatImageView)
