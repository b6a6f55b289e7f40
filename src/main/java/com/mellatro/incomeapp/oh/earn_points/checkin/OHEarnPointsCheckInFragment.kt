/*
 * Shows a map and a searchable list of places where the user can check in to earn points. Once
 * location permission is granted, the first location fix, or a later one more than 10 m away,
 * triggers a location-list fetch. A successful fetch replaces ohEarnPointsFetchLocationData,
 * refreshes the adapter and redraws the markers. Each marker's title holds its item's index in
 * that data. The info window and the check-in touch listener use that index to find the item, and
 * a confirmed check-in submits the item's GUID with the user's coordinates and then shows a
 * success or failure dialog. showMap switches between the map and the result list, and the map
 * type follows a LiveData that is observed once the map is ready.
 */
package com.mellatro.incomeapp.oh.earn_points.checkin

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.map.MapWrapperLayout
import com.mellatro.incomeapp.common.map.OnMapInfoWindowElemTouchListener
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestEarnPoints
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsFetchLocationRequestData
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsFetchLocationResponseData
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsLocationSubmitRequestData
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsSubmitResponseData
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.earn_points.checkin.model.OHEarnPointsFetchLocationData
import com.mellatro.incomeapp.oh.earn_points.checkin.model.OHEarnPointsFetchLocationItem
import com.mellatro.incomeapp.util.ImageUtil
import com.mellatro.incomeapp.util.LocationServiceUtil
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import com.mellatro.incomeapp.getString as getStringRes
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.getDrawable

/**
 * Acts as the map-ready callback, the receiver of location-permission outcomes and the click
 * listener for the result adapter.
 */
class OHEarnPointsCheckInFragment : OHBaseFragment(), OnMapReadyCallback, PermissionUtil.LocationPermissionListener,
    OHEarnPointsCheckInAdapter.OHEarnPointsClickListener {

    companion object {
        const val TAG = "OHEarnPointsCheckInFragment"

        fun newInstance(): OHEarnPointsCheckInFragment {
            return OHEarnPointsCheckInFragment()
        }
    }

    /**
     * Assigned in setupViews, so the adapter calls made from API callbacks and clear actions
     * assume onViewCreated has already run.
     */
    private lateinit var checkInAdapter: OHEarnPointsCheckInAdapter

    /**
     * Stays null until the first location fix arrives. Both API calls refuse to send a request
     * while it is null. It is replaced only by a fix more than 10 m away from the stored one.
     */
    private var currentLocation: Location? = null
    /**
     * Remembers the grant so onMapReady can turn on the my-location layer if permission arrived
     * before the map was ready.
     */
    private var isLocationPermissionGranted = false

    // region map
    private lateinit var map: GoogleMap
    /**
     * A single inflated view, reused for every marker's info window and refilled in
     * getInfoContents.
     */
    private var mapInfoWindow: ViewGroup? = null
    /**
     * Both listeners are created in initMapInfoWindowClick and have their marker set again each
     * time an info window is built.
     */
    private var mapInfoWindowCheckInButtonListener: OnMapInfoWindowElemTouchListener? = null
    private var mapInfoWindowCloseButtonListener: OnMapInfoWindowElemTouchListener? = null
    // endregion

    private var ohEarnPointsFetchLocationData = OHEarnPointsFetchLocationData()
    /**
     * Kept as LiveData so the map-type tabs work before the map exists. When onMapReady attaches
     * its observer, LiveData hands it the latest value.
     */
    private var isSatelliteType: MutableLiveData<Boolean> = MutableLiveData(false)

    private val locationServiceUtil = LocationServiceUtil()
    private var numberUtil = NumberUtil()
    private val permissionUtil = PermissionUtil(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_oh_earnpoints_checkin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar(
            false,
            getStringRes(R.string.oh_earn_points_menu_check_in_text, requireContext())
        )

        setupViews()
    }

    /**
     * Requests location permission each time view state is restored. The request is skipped when
     * the fragment has no context. The outcome arrives through locationPermissionGranted or
     * locationPermissionFailed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        permissionUtil.requestLocationPermission(this, null, context = context ?: return)
    }

    override fun onResume() {
        super.onResume()

        // Records a screen view for analytics on every resume.
        getOHFirebaseAnalyticsScreenTracker()?.trackOHEarnPointsCheckInScreen()
    }

    private fun setupViews() {
        // The cast fails if the layout has no map fragment with this id. getMapAsync calls
        // onMapReady later, once the map is ready.
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.ohEarnPointsCheckInMapView) as SupportMapFragment
        supportMapFragment.getMapAsync(this)

        requireView().findViewById<AppCompatTextView>(R.id.ohEarnPointsCheckInMapViewMapTypeTV).setOnClickListener {
            isSatelliteType.value = false
        }

        requireView().findViewById<AppCompatTextView>(R.id.ohEarnPointsCheckInMapViewSatelliteTypeTV).setOnClickListener {
            isSatelliteType.value = true
        }

        // Starts with the current items, which are empty until the first fetch.
        checkInAdapter =
            OHEarnPointsCheckInAdapter(
                locationList = ohEarnPointsFetchLocationData.items,
                context = requireContext(),
                ohEarnPointsClickListener = this
            )

        requireView().findViewById<BaseRecyclerView>(R.id.ohEarnPointsCheckInSearchResultRV).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = checkInAdapter
        }

        requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).addTextChangedListener(object :
            TextWatcher {
            // Fetches again on every edit that leaves text in the field. Emptying the field
            // triggers no fetch here; ohEarnPointsClearSearch does its own fetch.
            override fun afterTextChanged(p0: Editable?) {
                val searchText =
                    this@OHEarnPointsCheckInFragment.requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).text.toString()
                if (searchText.isNotEmpty()) {
                    callLocationListAPI(searchText = searchText)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        // Each time the search field loses focus, the search is tracked with an empty term.
        requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (!b) {
                getOHFirebaseAnalyticsTracker()?.trackOHCoreSearchCheckin("")
            }
        }

        // On ACTION_UP, the tap's raw x is compared with the field's right edge minus the width of
        // its end drawable (index 2). For example, with a right edge of 1000 and a 48 px drawable,
        // a tap at x 960 clears the search. Returning false in both cases lets the field still
        // handle the touch for focus and cursor placement.
        requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                if (event!!.action == MotionEvent.ACTION_UP) {
                    // A tap on the right compound drawable clears the search
                    if (event.getRawX() >= (requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput)
                            .getRight() - requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput)
                            .getCompoundDrawables()[2].getBounds().width())
                    ) {
                        onClickXButton()
                        return false
                    }

                    // Any other tap on the field brings up the result list in place of the map.
                    showMap(false)
                }
                return false
            }
        })
    }

    /**
     * Exactly one of the map and result layouts is visible after this call, and the keyboard is
     * hidden in both cases.
     */
    private fun showMap(show: Boolean) {
        if (show) {
            requireView().findViewById<FrameLayout>(R.id.ohEarnPointsCheckInMapViewLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ohEarnPointsCheckInSearchResultLayout).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.ohEarnPointsCheckInMapViewLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ohEarnPointsCheckInSearchResultLayout).visibility = View.VISIBLE
        }

        hideKeyboard()
    }

    /**
     * Empties the field and the list. The text watcher ignores empty text, so no fetch follows.
     */
    private fun onClickXButton() {
        requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput)
            .setText("")

        checkInAdapter.setLocationList(locationList = arrayListOf())
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again on the next onMapReady.
        isSatelliteType.observe(viewLifecycleOwner, Observer {
            if (it) {
                map.mapType = GoogleMap.MAP_TYPE_SATELLITE
            } else {
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
        })

        map.uiSettings.isZoomControlsEnabled = true
        map.uiSettings.isZoomGesturesEnabled = true

        // Covers a grant that came before the map was ready. locationPermissionGranted covers the
        // opposite order by checking whether map has been initialized.
        if (isLocationPermissionGranted) {
            map.isMyLocationEnabled = true
        }

        // Must run before the adapter is used, because getInfoContents casts both listeners and
        // dereferences mapInfoWindow.
        initMapInfoWindowClick()
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null here makes Maps draw its default window frame around the view
            // returned by getInfoContents.
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View? {
                (mapInfoWindowCloseButtonListener as OnMapInfoWindowElemTouchListener).setMarker(marker)
                (mapInfoWindowCheckInButtonListener as OnMapInfoWindowElemTouchListener).setMarker(marker)

                // The marker title is the item's index in the current items. toInt throws if the
                // title is not numeric.
                val location: OHEarnPointsFetchLocationItem = ohEarnPointsFetchLocationData.items[marker.title.toInt()]

                mapInfoWindow!!.findViewById<OHTextView>(R.id.ohEarnPointsCheckInMapTV1).text = location.name
                mapInfoWindow!!.findViewById<OHTextView>(R.id.ohEarnPointsCheckInMapTV2).text = String.format(
                    getStringRes(R.string.oh_earn_points_dialog_scan_qr_points_text, requireContext()),
                    location.point
                )

                val distance: String
                // Distances are in metres. For example, 2345 becomes 2.345 formatted to one
                // decimal with the km label, and 850 is formatted with no decimals and the m
                // label.
                if (location.distance >= 1_000) {
                    distance = numberUtil.formatDecimal(location.distance / 1_000.0, 1) +
                        " ${getStringRes(R.string.distance_km_text, requireContext())}"
                } else {
                    distance = numberUtil.formatDecimal(location.distance.toDouble(), 0) +
                        " ${getStringRes(R.string.distance_m_text, requireContext())}"
                }
                mapInfoWindow?.findViewById<OHTextView>(R.id.ohEarnPointsCheckInMapTV3)?.text = distance

                mapInfoWindow
                    ?.findViewById<OHButton>(R.id.ohEarnPointsCheckInMapCheckInUIBtn)
                    ?.background = getDrawable(
                    R.drawable.oh_orange_button_all_same_selectors,
                    requireContext()
                )

                // The check-in button, and the shadow button that takes its touches, are shown
                // only when the user is within the location's radius.
                mapInfoWindow?.findViewById<OHButton>(R.id.ohEarnPointsCheckInMapCheckInUIBtn)
                    ?.isVisible = location.distance <= location.radius

                mapInfoWindow?.findViewById<OHButton>(R.id.ohEarnPointsCheckInMapCheckInShadowBtn)?.isVisible =
                    location.distance <= location.radius

                // Registers this marker and its window view with the wrapper layout that
                // initMapInfoWindowClick set up, then returns the filled-in view.
                requireView().findViewById<MapWrapperLayout>(R.id.mapWrapperLayout)
                    .setMarkerWithInfoWindow(
                        marker, mapInfoWindow
                    )
                return mapInfoWindow
            }
        })
    }

    private fun initMapInfoWindowClick() {
        // Gives the wrapper layout the map and an offset of px(59) before the info window view is
        // inflated.
        requireView().findViewById<MapWrapperLayout>(R.id.mapWrapperLayout).init(map, px(59))
        mapInfoWindow = layoutInflater.inflate(
            R.layout.info_window_custom_oh_earn_points_check_in_marker,
            null
        ) as ViewGroup
        // Each touch listener is built around one child view of the info window. The close
        // listener only hides the window.
        mapInfoWindowCloseButtonListener = object : OnMapInfoWindowElemTouchListener(
            mapInfoWindow!!.findViewById<AppCompatImageButton>(R.id.ohEarnPointsCheckInMapCloseIcon),
            null,
            null
        ) {
            override fun onClickConfirmed(v: View, marker: Marker) {
                marker.hideInfoWindow()
            }
        }
        mapInfoWindowCheckInButtonListener = object : OnMapInfoWindowElemTouchListener(
            mapInfoWindow!!.findViewById<OHButton>(R.id.ohEarnPointsCheckInMapCheckInShadowBtn),
            null,
            null
        ) {
            // Restores the button background and closes the window. It then looks up the item by
            // the marker's title index and submits that item's GUID.
            override fun onClickConfirmed(v: View, marker: Marker) {
                mapInfoWindow!!.findViewById<OHButton>(
                    R.id.ohEarnPointsCheckInMapCheckInUIBtn
                ).background = getDrawable(
                    R.drawable.oh_orange_button_all_same_selectors,
                    requireContext()
                )
                marker.hideInfoWindow()

                val location: OHEarnPointsFetchLocationItem = ohEarnPointsFetchLocationData.items[marker.title.toInt()]

                callSubmitAPI(payload = location.GUID)
            }
        }

        mapInfoWindow!!.findViewById<AppCompatImageButton>(R.id.ohEarnPointsCheckInMapCloseIcon)?.setOnTouchListener(mapInfoWindowCloseButtonListener)
        mapInfoWindow!!.findViewById<OHButton>(R.id.ohEarnPointsCheckInMapCheckInShadowBtn)?.setOnTouchListener(mapInfoWindowCheckInButtonListener)
    }

    private fun addMarkers() {
        // Clears every marker, including any single marker added from a list tap, before drawing
        // the current items.
        map.clear()

        val listOptions = ArrayList<MarkerOptions>()

        for (location in ohEarnPointsFetchLocationData.items) {
            // Locations farther than 5 km get no marker
            if (location.distance > 5_000) {
                continue
            }
            val latLng = LatLng(location.lat, location.lng)
            var resId: Int = R.drawable.oh_earn_points_location_pin_normal
            // Items within their radius get the nearby pin, and all others get the normal pin.
            if (location.distance <= location.radius) {
                resId = R.drawable.oh_earn_points_location_pin_nearby
            }

            if (ohEarnPointsFetchLocationData.items.size > 0) {
                val markerOptions = MarkerOptions()
                    .position(latLng)
                    .title(ohEarnPointsFetchLocationData.items.indexOf(location).toString())
                    .icon(
                        ImageUtil.bitmapDescriptorFromVector(
                            requireContext(),
                            resId
                        )
                    )

                map.addMarker(markerOptions)

                listOptions.add(markerOptions)
            }
        }

        val builder = LatLngBounds.Builder()
        for (m in listOptions) {
            builder.include(m.position)
        }

        // When at least one marker is drawn, the camera first fits all markers with 30 px padding.
        // It then recentres on the user while keeping the zoom that the fit produced. With no
        // markers it centres on the user at zoom 15. Both branches rely on currentLocation being
        // set, which callLocationListAPI checks before any fetch.
        if (listOptions.size > 0) {
            val cu: CameraUpdate = CameraUpdateFactory.newLatLngBounds(
                builder.build(),
                px(30)
            )

            map.moveCamera(cu)
            val latlng = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, map.cameraPosition.zoom))
        } else {
            val latlng = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latlng,
                    15f
                )
            )
        }
    }

    /**
     * Adds a marker for one list item without clearing the map and zooms to it at level 15. The
     * title is the position passed in, so the info window finds the same item.
     */
    private fun addSingleMarkerAndZoomIt(locationPosition: Int) {
        val location = ohEarnPointsFetchLocationData.items[locationPosition]
        val latLng = LatLng(location.lat, location.lng)

        var resId: Int = R.drawable.oh_earn_points_location_pin_normal
        if (location.distance <= location.radius) {
            resId = R.drawable.oh_earn_points_location_pin_nearby
        }

        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(locationPosition.toString())
            .icon(
                ImageUtil.bitmapDescriptorFromVector(
                    requireContext(),
                    resId
                )
            )

        map.addMarker(markerOptions)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.position, 15f))
    }

    private fun callLocationListAPI(searchText: String) {
        // Without a stored fix, shows the location error and sends nothing.
        if (currentLocation == null) {
            showError(getStringRes(R.string.oh_location_error_text, requireContext()))
            return
        }

        val requestData = OHEarnPointsFetchLocationRequestData()
        requestData.LAT.value = currentLocation?.latitude ?: 0
        requestData.LNG.value = currentLocation?.longitude ?: 0

        // The search term is sent only when it is non-empty, so an empty search asks for locations
        // near the user alone.
        if (searchText.isNotEmpty()) {
            requestData.SEARCH.value = searchText
        }

        // Skips the request when the fragment is no longer attached.
        if (isAdded) {
            OHAPIRequestEarnPoints().fetchLocationData(
                handleResponse = {
                    when (it) {
                        is OHEarnPointsFetchLocationResponseData -> {
                            if (it.success) {
                                // On success the data, the list and the markers are all refreshed
                                // from the same response. On failure any server message is shown.
                                ohEarnPointsFetchLocationData = it.data

                                checkInAdapter.setLocationList(
                                    locationList = ohEarnPointsFetchLocationData.items
                                )

                                addMarkers()
                            } else {
                                it.message?.let { it1 -> showError(it1) }
                            }
                        }

                        else -> {
                            throw NullPointerException()
                        }
                    }
                },
                showError = { message: String?, goToLogin: Boolean, isRetry: Boolean ->
                    if (!goToLogin) {
                        showError(message!!)
                    } else {
                        goToLoginActivity(
                            message,
                            isRetry
                        )
                    }
                },
                context = requireContext(),
                requestData,
                viewLifecycleOwner = this
            )
        }
    }

    /**
     * Submits a check-in for the given GUID together with the current coordinates. A loading layer
     * covers the screen until the response arrives.
     */
    private fun callSubmitAPI(payload: String) {
        if (currentLocation != null) {
            if (currentLocation?.latitude == null && currentLocation?.longitude == null) {
                showError(getStringRes(R.string.oh_location_error_text, requireContext()))
                return
            }

            showLoadingLayer()

            val requestData = OHEarnPointsLocationSubmitRequestData()
            requestData.TYPE.value = "locationCheckIn"
            requestData.PAYLOAD.value = payload
            requestData.LATITUDE.value = currentLocation?.latitude
            requestData.LONGITUDE.value = currentLocation?.longitude

            OHAPIRequestEarnPoints().submitLocation(
                handleResponse = {
                    hideLoadingLayer()

                    when (it) {
                        is OHEarnPointsSubmitResponseData -> {
                            if (it.success) {
                                showCheckInSuccessDialog(it.data.name, it.data.point)
                            } else {
                                // The error field takes priority over the message. If both are
                                // empty the dialog gets null as its error text.
                                var error: String? = null
                                if (!it.error.isNullOrEmpty()) {
                                    error = it.error
                                } else if (!it.message.isNullOrEmpty()) {
                                    error = it.message
                                }

                                showCheckInFailDialog(it.data.name, error)
                            }
                        }
                    }
                },
                showError = { message: String?, goToLogin: Boolean, isRetry: Boolean ->
                    if (!goToLogin) {
                        showError(message!!)
                    } else {
                        goToLoginActivity(
                            message,
                            isRetry
                        )
                    }
                },
                context = requireContext(),
                requestData
            )
        } else {
            showError(getStringRes(R.string.oh_location_error_text, requireContext()))
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, showing the place name and the points earned. Only
     * the Continue button closes it.
     */
    private fun showCheckInSuccessDialog(name: String, point: Int) {
        val alertDialog = AlertDialog.Builder(requireContext())

        val view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_custom_oh_earnpoints_checkin_success, null)
        alertDialog.setView(view)

        view.findViewById<OHTextView>(R.id.ohEarnPointsCheckInSuccessTV1).text = name
        view.findViewById<OHTextView>(R.id.ohEarnPointsCheckInSuccessTV2).text = String.format(
            getStringRes(R.string.oh_earn_points_checkin_points_text, requireContext()),
            point
        )

        val alertDialogBuider = alertDialog.create()
        alertDialogBuider.setCancelable(false)
        alertDialogBuider.show()

        // The listener is attached after show(). This works because the dialog uses this same
        // inflated view.
        view.findViewById<OHButton>(R.id.ohEarnPointsCheckInSuccessContinueBtn).setOnClickListener {
            alertDialogBuider.dismiss()
        }
    }

    /**
     * Same structure as the success dialog, but it shows the place name and the error text instead
     * of points.
     */
    private fun showCheckInFailDialog(name: String, errorMessage: String?) {
        val alertDialog = AlertDialog.Builder(requireContext())

        val view =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_custom_oh_earnpoints_checkin_failed, null)
        alertDialog.setView(view)

        view.findViewById<OHTextView>(R.id.ohEarnPointsCheckInFailTV1).text = name

        view.findViewById<OHTextView>(R.id.ohEarnPointsCheckInFailErrorTV).text = errorMessage

        val alertDialogBuider = alertDialog.create()
        alertDialogBuider.setCancelable(false)
        alertDialogBuider.show()

        view.findViewById<OHButton>(R.id.ohEarnPointsCheckInFailContinueBtn).setOnClickListener {
            alertDialogBuider.dismiss()
        }
    }

    /**
     * Handles a granted permission: it enables the my-location layer if the map exists, then
     * listens for location fixes.
     */
    override fun locationPermissionGranted() {
        isLocationPermissionGranted = true

        if (::map.isInitialized) {
            map.isMyLocationEnabled = true
        }

        // The search text is read once, when permission is granted. Later location-driven fetches
        // reuse this value, not the field's current text.
        val searchText = requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).text.toString()

        locationServiceUtil.getUserLocation(
            requireContext(),
            {
                // distanceTo returns metres. A fix replaces the stored one, and triggers a fetch,
                // only if none is stored yet or the user has moved more than 10 m. A move of 8 m,
                // for example, causes no refetch.
                val distance = currentLocation?.distanceTo(it)
                if (currentLocation == null || distance != null && distance > 10) {
                    currentLocation = it
                    callLocationListAPI(searchText = searchText)
                }
            },
            {
                // The second callback always calls the fetch. If no fix has been stored, that call
                // only shows the location error.
                callLocationListAPI(searchText = searchText)
            }
        )
    }

    override fun locationPermissionFailed() {
        showError(getStringRes(R.string.oh_location_error_text, requireContext()))
    }

    /**
     * Each result for the location request calls the matching handler, so a request covering
     * several permissions can call them more than once.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionUtil.REQUEST_LOCATION) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    locationPermissionFailed()
                } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionGranted()
                }
            }
        }
    }

    /**
     * A list tap switches to the map and puts a marker on the tapped item. The marker stays until
     * the next addMarkers clears the map.
     */
    override fun ohEarnPointsClickLocation(locationPosition: Int) {
        showMap(true)
        addSingleMarkerAndZoomIt(locationPosition = locationPosition)
    }

    /**
     * Empties the field and the list, shows the map and fetches with no search term. addMarkers
     * then redraws the nearby locations.
     */
    override fun ohEarnPointsClearSearch() {
        requireView().findViewById<BaseEditText>(R.id.ohEarnPointsCheckInSearchInput).setText("")
        checkInAdapter.setLocationList(arrayListOf())

        showMap(true)
        callLocationListAPI(searchText = "")
    }
}
