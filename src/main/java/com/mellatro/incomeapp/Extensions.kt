package com.mellatro.incomeapp

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

/**
 * Resource lookups, each as a plain function (also called from Java as ExtensionsKt.getX(int,
 * Context)) and as an extension on the resource id. A null context, as a detached fragment gives,
 * yields "", 0, null or false.
 */
fun getString(resId: Int, context: Context?): String = context?.getString(resId) ?: ""

@JvmName("getStringOf")
fun Int.getString(context: Context?): String = getString(this, context)

fun getColor(resId: Int, context: Context?): Int = context?.let { ContextCompat.getColor(it, resId) } ?: 0

@JvmName("getColorOf")
fun Int.getColor(context: Context?): Int = getColor(this, context)

fun getDrawable(resId: Int, context: Context?): Drawable? = context?.let { ContextCompat.getDrawable(it, resId) }

@JvmName("getDrawableOf")
fun Int.getDrawable(context: Context?): Drawable? = getDrawable(this, context)

fun getBoolean(resId: Int, context: Context?): Boolean = context?.resources?.getBoolean(resId) ?: false

@JvmName("getBooleanOf")
fun Int.getBoolean(context: Context?): Boolean = getBoolean(this, context)

fun getInteger(resId: Int, context: Context?): Int = context?.resources?.getInteger(resId) ?: 0

@JvmName("getIntegerOf")
fun Int.getInteger(context: Context?): Int = getInteger(this, context)

fun getDimensionInPixelSize(resId: Int, context: Context?): Int = context?.resources?.getDimensionPixelSize(resId) ?: 0

/**
 * dp to px with the screen density, e.g. px(10) is 30 on a density-3 screen.
 */
fun px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("pxOf")
fun Int.px(): Int = px(this)

val Int.px: Int
    get() = px(this)

/**
 * True for text that holds more than blanks.
 */
fun isValid(value: String): Boolean = value.isNotBlank()

@JvmName("isValidString")
fun String.isValid(): Boolean = isValid(this)

/**
 * Shows "-" for a missing or blank value.
 */
fun String?.display(): String = if (isNullOrBlank()) "-" else this

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Appends other to the list the LiveData holds, starting one when it holds none, and sets the
 * same list again so observers run.
 */
fun <T> addOtherList(list: MutableLiveData<ArrayList<T>>, other: List<T>) {
    val items = list.value ?: ArrayList()
    items.addAll(other)
    list.value = items
}

@JvmName("addOtherListTo")
fun <T> MutableLiveData<ArrayList<T>>.addOtherList(other: List<T>) = addOtherList(this, other)

fun Activity.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Sets the given margins, in dp; the others keep their values. Needs margin layout params.
 */
fun View.margin(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val toPx = { dp: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt() }
    left?.let { params.leftMargin = toPx(it) }
    top?.let { params.topMargin = toPx(it) }
    right?.let { params.rightMargin = toPx(it) }
    bottom?.let { params.bottomMargin = toPx(it) }
    layoutParams = params
}
