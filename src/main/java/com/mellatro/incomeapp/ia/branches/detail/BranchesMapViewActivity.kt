/*
 * Shows one branch on a Google map with a custom info window. onCreate reads the branch's
 * coordinates, name and address from the intent, sets the toolbar and back button, and asks for
 * the map asynchronously. onMapReady centres and zooms on the branch, adds a marker, and builds
 * the info-window view and its close-button listener. It then installs an adapter that fills that
 * view from the marker and passes it to MapWrapperLayout. The adapter depends on mapInfoWindow and
 * mapMapInfoButtonListener, so initMapInfoWindowClick must run before the adapter is set.
 */
package com.mellatro.incomeapp.ia.branches.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.common.map.MapWrapperLayout
import com.mellatro.incomeapp.common.map.OnMapInfoWindowElemTouchListener
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.view.BaseTextView
import kotlinx.android.synthetic.main.activity_ia_branch_map_view.*

class BranchesMapViewActivity : NotificationBasedActivity(), OnMapReadyCallback {

    // Inflated once in initMapInfoWindowClick and reused for every info window the adapter shows.
    private var mapInfoWindow: ViewGroup? = null
    private lateinit var map: GoogleMap
    private lateinit var branchCoordinate: LatLng
    private var mapMapInfoButtonListener : OnMapInfoWindowElemTouchListener? = null
    private lateinit var branchName: String
    private lateinit var branchAddress: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ia_branch_map_view)
        setToolbar()
        val notificationBadgeIB = actionBarNotificationBadgeView
        showOrHideNotificationBadge(notificationBadgeIB)
        val logoIV = actionBarIncomeAppLogo
        logoIV.visibility = View.GONE
        val title = actionBarIncomeAppText
        title.text = R.string.branches_branch_actionbar_title_text.getString(this)
        // If the lat or lon extra is missing, it defaults to 0.0.
        val latitude = intent.getDoubleExtra("lat", 0.0)
        val longitude = intent.getDoubleExtra("lon", 0.0)
        branchName = intent.getStringExtra("name")
        branchAddress = intent.getStringExtra("address")
        val mapFragment = (supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment)
        mapFragment.getMapAsync(this)
        branchCoordinate = LatLng(latitude, longitude)
        actionBarBackButton.setOnClickListener {
            onBackPressed()
            iAFirebaseAnalyticsTracker?.trackIABranchMapViewBackBtn(branchName)
        }
        setMessageViewViewGroup()
    }

    override fun onResume() {
        super.onResume()
        showOrHideNotificationBadge(actionBarNotificationBadgeView)
        iAFirebaseAnalyticsScreenTracker?.trackIABranchesDetailScreen()
    }

    // The message view is attached only when parentLayout exists; otherwise viewGroup keeps its
    // previous value.
    override fun setMessageViewViewGroup() {
        if(parentLayout != null) {
            viewGroup = parentLayout as ViewGroup
            messageView.setAttachedViewGroup(viewGroup)
        }
    }

    private fun setToolbar() {
        val myToolbar: Toolbar = findViewById(R.id.toolbarIA)
        setSupportActionBar(myToolbar)
        val logoIV = actionBarIncomeAppLogo
        logoIV.visibility = View.GONE
        val title = actionBarIncomeAppText
        title.visibility = View.VISIBLE
        val titleText = actionBarIncomeAppText
        titleText.text = R.string.branches_branch_actionbar_title_text.getString(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isMyLocationButtonEnabled = true
        map.moveCamera(CameraUpdateFactory.newLatLng(branchCoordinate))
        // Centres on the branch at zoom level 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(branchCoordinate, 15f))
        map.addMarker(MarkerOptions().position(branchCoordinate).title(branchName).snippet(branchAddress))
        // This must come before setInfoWindowAdapter, because getInfoContents casts
        // mapMapInfoButtonListener and dereferences mapInfoWindow, and this call sets both.
        initMapInfoWindowClick()
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter{
            override fun getInfoWindow(marker: Marker): View? {
                LayoutInflater.from(this@BranchesMapViewActivity).inflate(R.layout.info_window_custom_ia_branch_marker, null)
                // null keeps the default frame; the contents come from getInfoContents
                return null
            }

            // Runs when a marker's window opens. It points the close-button listener at this
            // marker, writes the marker's title and snippet into the shared view, and registers
            // the pair with MapWrapperLayout.
            override fun getInfoContents(marker: Marker): View? {
                (mapMapInfoButtonListener as OnMapInfoWindowElemTouchListener).setMarker(marker)
                val branchNameTV = mapInfoWindow!!.findViewById<BaseTextView>(R.id.incomeBranchMapBranchTV)
                branchNameTV.text = marker.title
                val branchAddressTV = mapInfoWindow!!.findViewById<BaseTextView>(R.id.branchAddressTV)
                branchAddressTV.text = marker.snippet

                findViewById<MapWrapperLayout>(R.id.mapWrapperLayout).setMarkerWithInfoWindow(
                    marker,
                    mapInfoWindow
                )
                return mapInfoWindow
            }

        })
    }


    private fun initMapInfoWindowClick() {
        val mapWrapperLayout = (findViewById<MapWrapperLayout>(R.id.mapWrapperLayout))
        // Reads map, so this can only run once onMapReady has assigned it.
        mapWrapperLayout.init(map, 59.px)
        mapInfoWindow = layoutInflater.inflate(R.layout.info_window_custom_ia_branch_marker, null) as ViewGroup?
        val infoButton = mapInfoWindow!!.findViewById<AppCompatImageButton>(R.id.incomeBranchMapCloseIcon)
        // On a confirmed click, the close button hides the window of the marker that
        // getInfoContents last passed to setMarker.
        mapMapInfoButtonListener = object: OnMapInfoWindowElemTouchListener(infoButton, null, null) {
            override fun onClickConfirmed(v: View, marker: Marker) {
                marker.hideInfoWindow()
            }
        }
        val iconV = mapInfoWindow!!.findViewById<AppCompatImageButton>(R.id.incomeBranchMapCloseIcon)
        iconV?.setOnTouchListener(mapMapInfoButtonListener)
    }

    // Rasterises a drawable resource at its intrinsic size into an ARGB_8888 bitmap and wraps it
    // as a map icon. The !! throws if the resource yields no drawable, and createBitmap fails when
    // the intrinsic width or height is not positive.
    private fun bitmapDescriptorFromVector(context: Context, vectorID: Int): BitmapDescriptor {
        val drawable = vectorID.getDrawable(context)
        // The bounds must be set before draw; otherwise the drawable paints into an empty
        // rectangle.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bm = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bm)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bm)
    }
}
