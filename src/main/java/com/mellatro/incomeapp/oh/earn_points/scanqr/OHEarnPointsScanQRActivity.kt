/*
 * Scans a QR code and submits its text with the user's location to the earn-points API, then hands
 * the outcome back to the caller through setResult. onCreate sets the scan handler and asks for
 * camera permission, and a grant starts the camera and then asks for location permission. A
 * location grant fetches a fix asynchronously into currentLocation, which callAPI needs before it
 * submits. Every path here that finishes the screen sets RESULT_OK, so callers tell outcomes apart
 * only by the extras: "error", "expired"/"apiError", or
 * "scanQRSuccess"/"scanQRResult"/"errorMessage".
 */
package com.mellatro.incomeapp.oh.earn_points.scanqr

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.google.zxing.Result
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestEarnPoints
import com.mellatro.incomeapp.network.orangehealth.OHEarnPointsScanQRSubmitRequestData
import com.mellatro.incomeapp.util.LocationServiceUtil
import com.mellatro.incomeapp.util.PermissionUtil

import me.dm7.barcodescanner.zxing.ZXingScannerView

class OHEarnPointsScanQRActivity : AppCompatActivity(), PermissionUtil.CameraPermissionListener,
    PermissionUtil.LocationPermissionListener {

    private val currentVersion = Build.VERSION.SDK_INT
    private val permissionUtil = PermissionUtil(this)

    private val locationServiceUtil = LocationServiceUtil()

    /**
     * Written only by the location callback; while it is still null, any scan ends the screen with
     * the location error.
     */
    private var currentLocation : Location? = null

    private var cameraStoppedOnPause = false

    companion object {
        /**
         * The screen's outcome comes back only as RESULT_OK plus extras on the returned Intent.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHEarnPointsScanQRActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_earnpoints_scanqr)
        super.onCreate(savedInstanceState)

        // Each decoded code is passed to callAPI as its text.
        findViewById<ZXingScannerView>(R.id.ohEarnPointsScanQRView).setResultHandler(object : ZXingScannerView.ResultHandler {
            override fun handleResult(result: Result) {
                callAPI(result.toString())
            }
        })

        // Location permission is asked for only after the camera grant, inside
        // cameraPermissionGranted, so the two dialogs never overlap.
        permissionUtil.requestCameraPermission(null, this, this)
    }

    override fun onResume() {
        super.onResume()
        // Opens again the camera that onPause released.
        if (cameraStoppedOnPause) findViewById<ZXingScannerView>(R.id.ohEarnPointsScanQRView).startCamera()
        cameraStoppedOnPause = false
    }

    override fun onPause() {
        super.onPause()
        // With camera access the camera is open; it is released while the screen is paused.
        cameraStoppedOnPause = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (cameraStoppedOnPause) findViewById<ZXingScannerView>(R.id.ohEarnPointsScanQRView).stopCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingScannerView>(R.id.ohEarnPointsScanQRView).stopCamera()
    }

    /**
     * Builds the request from the fixed type "scanQRCode", the raw scanned text and the stored
     * coordinates, and ends the screen from whichever API callback fires.
     */
    private fun callAPI(scanQRResultString: String){
        // Location coordinates are primitive doubles, so this is true exactly when no location has
        // been stored yet.
        if(currentLocation?.latitude == null && currentLocation?.longitude == null){
            val intent = Intent().apply {
                putExtra("error", com.mellatro.incomeapp.getString(R.string.oh_location_error_text, this@OHEarnPointsScanQRActivity))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // Valid user location is fetched

            val reqData : OHEarnPointsScanQRSubmitRequestData = OHEarnPointsScanQRSubmitRequestData().apply {
                TYPE.setValue("scanQRCode")
                PAYLOAD.setValue(scanQRResultString)
                LATITUDE.setValue(currentLocation?.latitude)
                LONGITUDE.setValue(currentLocation?.longitude)
            }
            val apiClass = OHAPIRequestEarnPoints()
            // A null response sets no result and leaves the scanner screen open.
            apiClass.submitScanQR({ response ->
                if (response != null) {
                    val intent = Intent().apply {
                        putExtra("scanQRSuccess", response.success)
                        putExtra("scanQRResult", response.data)
                        // The error text is added only on failure, so callers should read
                        // "errorMessage" only when "scanQRSuccess" is false.
                        if(!response.success) {
                            putExtra("errorMessage", response.error)
                        }
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            },{ error, isExpired, isApiError ->
                // API Error
                val intent = Intent().apply {
                    if(!isExpired) {
                        putExtra("error", error!!)
                    } else {
                        putExtra("expired", true)
                        putExtra("apiError", error)
                    }
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            },this, reqData)
        }
    }

    /**
     * The preview starts before location is known, so a very fast scan can still reach callAPI
     * without a location.
     */
    override fun cameraPermissionGranted() {
        findViewById<ZXingScannerView>(R.id.ohEarnPointsScanQRView).startCamera()

        //Get user Location
        permissionUtil.requestLocationPermission(null, this, this)
    }

    override fun cameraPermissionFailed() {
        val intent = Intent().apply {
            putExtra("error", com.mellatro.incomeapp.getString(R.string.oh_camera_error_text ,this@OHEarnPointsScanQRActivity))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun locationPermissionGranted() {
        // The fix arrives asynchronously and failures leave currentLocation null, which callAPI
        // later reports as the location error.
        locationServiceUtil.getUserLocation(this, {location: Location ->
            currentLocation = location
        },{
            // Location errors are ignored
        })
    }

    override fun locationPermissionFailed() {
        val intent = Intent().apply {
            putExtra("error", com.mellatro.incomeapp.getString(R.string.oh_location_error_text ,this@OHEarnPointsScanQRActivity))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Each entry in grantResults fires its own callback, so a request covering several permissions
     * can finish or restart things more than once, and an empty array from a cancelled dialog
     * fires nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            permissionUtil.REQUEST_CAMERA -> {
                for (result in grantResults) {
                    when (result) {
                        PackageManager.PERMISSION_DENIED -> {
                            cameraPermissionFailed()
                        }
                        PackageManager.PERMISSION_GRANTED -> {
                            cameraPermissionGranted()
                        }
                    }
                }
            }
            permissionUtil.REQUEST_LOCATION -> {
                for (result in grantResults) {
                    when (result) {
                        PackageManager.PERMISSION_DENIED -> {
                            locationPermissionFailed()
                        }
                        PackageManager.PERMISSION_GRANTED -> {
                            locationPermissionGranted()
                        }
                    }
                }
            }
        }
    }
}
