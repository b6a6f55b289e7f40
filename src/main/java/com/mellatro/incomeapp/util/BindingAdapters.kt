/*
 * Data-binding adapters let layout XML attributes drive views. Most adapters take a
 * MutableLiveData and observe it with the hosting activity as lifecycle owner, pushing each new
 * value into the view; the rest attach listeners, adapters or layout managers directly. The
 * activity comes from getParentActivity, and when that returns null the LiveData adapters register
 * nothing. Images load through Glide, and the GUID adapter signs its request with the token type
 * and access token read from PreferencesManager.
 */
package com.mellatro.incomeapp.util

import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.APIConstantsBase
import com.mellatro.incomeapp.preferences.PreferencesManager

@BindingAdapter("mutableVisibility")
fun View.setMutableVisibility(visibility: MutableLiveData<Int>?){
    // Observers are bound to the activity's lifecycle rather than the view's, so they stop only
    // when the activity is destroyed; each call to the adapter registers another observer.
    getParentActivity()?.let {
        visibility?.observe(it, {
            // A null value falls back to VISIBLE, so clearing the LiveData shows the view instead
            // of hiding it.
            this.visibility = it?: View.VISIBLE
        })
    }
}

@BindingAdapter("mutableText")
fun TextView.setMutableText(text: MutableLiveData<String>?){
    getParentActivity()?.let {
        text?.observe(it, {
            // A null string is shown as empty text rather than the word "null".
            this.text = it?: ""
        })
    }
}

@BindingAdapter("rewardTNC")
fun TextView.setRewardTNC(text: MutableLiveData<String>?){
    getParentActivity()?.let {
        text?.observe(it, {
            // widen tabs, then re-read the ISO-8859-1 bytes as UTF-8
            this.text=it.replace("\t","\t\t\t\t").toByteArray(Charsets.ISO_8859_1).toString(Charsets.UTF_8)
        })
    }
}

@BindingAdapter("mutableHint")
fun TextInputLayout.setMutableHint(hint: MutableLiveData<String>?){
    getParentActivity()?.let {
        hint?.observe(it, {
            this.hint = it?: ""
        })
    }
}

@BindingAdapter("mutableTextHtml")
fun TextView.setMutableTextHtml(text: MutableLiveData<String>?){
    getParentActivity()?.let {
        text?.observe(it, {
            // FROM_HTML_MODE_COMPACT exists from API 24; older devices use the one-argument form,
            // which lays out block elements with the legacy spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.text = Html.fromHtml(it?: "", Html.FROM_HTML_MODE_COMPACT)

            } else {
                this.text = Html.fromHtml(it?: "")
            }
        })
    }
}



@BindingAdapter("mutableUrlWebview")
fun WebView.setMutableText(text: MutableLiveData<String>?){
    getParentActivity()?.let {
        text?.observe(it, {
            // A null value becomes an empty string, so loadUrl is still called.
            this.loadUrl(it?: "")
        })
    }
}


@BindingAdapter("adapter")
fun RecyclerView.setAdapter(adapter: RecyclerView.Adapter<*>) {
    this.adapter = adapter
}

@BindingAdapter("onScrollListener")
fun RecyclerView.setOnScrollListenerd(onScrollListener: RecyclerView.OnScrollListener) {
    // Earlier scroll listeners are cleared first, so rebinding the same RecyclerView leaves
    // exactly one listener from this adapter.
    this.clearOnScrollListeners()
    this.addOnScrollListener(onScrollListener)
}

@BindingAdapter("layout_manager")
fun setLayoutManager(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager) {
    recyclerView.layoutManager = layoutManager
}

@BindingAdapter("onScrollListener")
fun addOnScrollListener(recyclerView: RecyclerView, onScrollListener: RecyclerView.OnScrollListener) {
    // This variant appends and keeps any listeners already added.
    recyclerView.addOnScrollListener(onScrollListener)
}

@BindingAdapter(value = ["mutableImageUrl","imagePh"],requireAll = false)
fun ImageView.loadMutableImage(mutableUrl: MutableLiveData<String>?, imagePh:Int?){
    getParentActivity()?.let {
        mutableUrl?.observe(it, {
            val url=it?:""
            // The placeholder is loaded first with fitCenter, so a blank or whitespace-only URL
            // still leaves the placeholder on screen; for "  " the isNotBlank check fails and only
            // this request runs.
            Glide.with(context).load(imagePh)
                    .apply(RequestOptions().fitCenter()).into(this)
            if (url.isNotBlank()){
                // Glide cancels the placeholder request when a new one targets the same view, so
                // the remote image replaces it, centre-cropped.
                Glide.with(context).load(url).apply(RequestOptions().placeholder(imagePh?:0).centerCrop()).into(this)
            }
        })
    }
}

@BindingAdapter(value = ["mutableImageXYUrl","imagePh"],requireAll = false)
fun ImageView.loadMutableImageXY(mutableUrl: MutableLiveData<String>?, imagePh:Int?){
    getParentActivity()?.let {
        mutableUrl?.observe(it, {
            val url=it?:""
            Glide.with(context).load(imagePh)
                .apply(RequestOptions().fitCenter()).into(this)
            if (url.isNotBlank()){
                // Same as the centre-crop version, except the remote image is fit-centred, keeping
                // its full width and height visible.
                Glide.with(context).load(url).apply(RequestOptions().placeholder(imagePh?:0).fitCenter()).into(this)
            }
        })
    }
}

@BindingAdapter(value = ["mutableCircledImageUrl","imageCirclePh"],requireAll = false)
fun ImageView.loadMutableCircleImage(mutableCircledImageUrl: MutableLiveData<String>?, imageCirclePh:Int?){
    getParentActivity()?.let {
        mutableCircledImageUrl?.observe(it, {
            val url=it?:""
            Glide.with(context).load(imageCirclePh)
                .apply(RequestOptions().fitCenter()).into(this)
            if (url.isNotBlank()){
                // The remote image is clipped to a circle, while the placeholder above stays
                // fit-centred and unclipped.
                Glide.with(context).load(url).apply(RequestOptions().placeholder(imageCirclePh?:0).circleCrop()).into(this)
            }
        })
    }
}

@BindingAdapter(value = ["mutableImageGuid","imagePh"],requireAll = false)
fun ImageView.loadMutableImageGuid(mutableImageGuid: MutableLiveData<String?>?, imagePh:Int?){
    getParentActivity()?.let {
        mutableImageGuid?.observe(it, {
            val url=it?:""
            // A non-null value is taken as a file id and fetched from the server with auth
            // headers; null shows the default user drawable instead.
            if (it!=null) {
                val mPreferenceManager = PreferencesManager(context)
                val imgURL = APIConstantsBase.serverURL("https://api.insurer.example/OH/v1/files/" + it)
                val glideME = GlideUrl(imgURL, LazyHeaders.Builder()
                        .addHeader("Authorization", "${mPreferenceManager.getTokenType()} ${mPreferenceManager.getAccessToken()}")
                        .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                        .build())
                Glide.with(context).load(glideME).listener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Drawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        e?.printStackTrace()
                        // On failure the default user drawable is loaded into the view; returning
                        // false lets Glide still run its own failure handling for the target.
                        Glide.with(context).load(R.drawable.oh_settings_user)
                                .into(this@loadMutableImageGuid)
                        return false

                    }

                    override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                }).into(this)
            }else {
                Glide.with(context).load(R.drawable.oh_settings_user)
                    .into(this@loadMutableImageGuid)
            }
            // If the value is itself an http or https URL, it is also loaded directly; as the
            // later request on this view, it replaces the authenticated one.
            if (url.isNotBlank() && URLUtil.isNetworkUrl(url)){

                Glide.with(context).load(url).apply(RequestOptions().placeholder(imagePh?:0).centerCrop()).into(this)
            }
        })
    }
}

@BindingAdapter(value = ["mutableDrawable"])
fun ImageView.loadMutableDrawable(mutableUrl: MutableLiveData<Int>?){
    getParentActivity()?.let {
        mutableUrl?.observe(it, {
            // The value is a drawable resource id handed straight to Glide.
            Glide.with(context).load(it).into(this)
        })
    }
}

@BindingAdapter("textChangedListener")
fun bindTextWatcher(editText: EditText, textWatcher: TextWatcher) {
    // Text watchers accumulate: each binding adds one without removing earlier ones.
    editText.addTextChangedListener(textWatcher)
}

@BindingAdapter("focusChangeListener")
fun bindFocusChangeListener(editText: EditText, focusChangeListener: View.OnFocusChangeListener){
    // Assigning the property replaces any previous focus listener, unlike the text watcher above.
    editText.onFocusChangeListener = focusChangeListener
}

@BindingAdapter("editorActionListener")
fun bindOnEditorActionListener(editText: EditText, onEditorActionListener: TextView.OnEditorActionListener){
    editText.setOnEditorActionListener(onEditorActionListener)
}

@BindingAdapter("onKeyListener")
fun bindOnKeyListener(editText: EditText, onKeyListener: View.OnKeyListener){
    editText.setOnKeyListener(onKeyListener)
}

@BindingAdapter("checkChangedListener")
fun bindCheckChangeListener(checkBox: CheckBox, onCheckedChangeListener: CompoundButton.OnCheckedChangeListener){
    checkBox.setOnCheckedChangeListener(onCheckedChangeListener)
}

@BindingAdapter("mutableRadioCheck")
fun RadioButton.loadMutableRadioCheck(mutableCheck: MutableLiveData<Boolean>?) {
    getParentActivity()?.let {
        mutableCheck?.observe(it, {
            // Each emitted Boolean is written to the button; checking it this way still triggers
            // the radio group's usual behaviour of unchecking its siblings.
            isChecked = it
        })
    }
}

@BindingAdapter("onClickListener")
fun bindOnClickListener(view: View, onClickListener: View.OnClickListener){
    view.setOnClickListener(onClickListener)
}

@BindingAdapter("onRefreshListener")
fun bindOnRefreshListener(swipeRefreshLayout: SwipeRefreshLayout, onRefreshListener: SwipeRefreshLayout.OnRefreshListener){
    swipeRefreshLayout.setOnRefreshListener(onRefreshListener)
}

@BindingAdapter("isRefreshing")
fun bindIsRefreshLayoutRefreshing(swipeRefreshLayout: SwipeRefreshLayout, isRefreshing: MutableLiveData<Boolean>?){
    swipeRefreshLayout.getParentActivity()?.let {
        isRefreshing?.observe(it, {
            // Drives the spinner from LiveData, so the refresh callback's owner must post false to
            // stop it.
            swipeRefreshLayout.isRefreshing = it
        })
    }
}

@BindingAdapter("mutableCardBgColor")
fun CardView.setMutableCardBgColor(color: MutableLiveData<String>?){
    getParentActivity()?.let {
        // The string goes to Color.parseColor, which accepts "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot read.
        color?.observe(it, { hex ->
            setCardBackgroundColor(Color.parseColor(hex))
        })
    }
}

@BindingAdapter("mutableBgColor")
fun View.setMutableBgColor(color: MutableLiveData<Int>?){
    getParentActivity()?.let {
        // Here the value is a colour resource id, not a colour: it is resolved against the
        // activity `it` from the outer let.
        color?.observe(it, { hex ->
            setBackgroundColor(ContextCompat.getColor(it, hex))
        })
    }
}

@BindingAdapter("mutableBackground")
fun View.setMutableBackground(bgResId: MutableLiveData<Int>?){
    getParentActivity()?.let {
        // The value is a drawable or colour resource id set as the background, replacing any
        // padding-defining drawable's padding.
        bgResId?.observe(it, { hex ->
            setBackgroundResource(hex)
        })
    }
}

/**
 * The activity this view is shown in, found by unwrapping its context; null when there is none.
 */
fun View.getParentActivity(): AppCompatActivity? {
    // The view's context may be a wrapper such as a theme wrapper around the activity, so the
    // chain of base contexts is walked.
    var context = this.context
    while (context is ContextWrapper) {
        // The first AppCompatActivity met in the chain is returned, so an activity nested inside
        // other wrappers is still found.
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    // Reached when the chain ends at a context that is not a wrapper without passing an
    // AppCompatActivity, for example a view built from the application context.
    return null
}
