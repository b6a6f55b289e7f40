/*
 * Checks one runtime permission at a time and either asks the system to prompt the user for it,
 * through a Fragment or an Activity, or reports to a listener that it is already held. Each
 * request method pairs its own permission array with its own request code, so the caller's
 * permission-result callback can tell the four requests apart. The constructor takes the listener
 * as the empty base interface, and each method casts it to the sub-interface it needs, so the
 * object passed in must implement the sub-interface of every request method it is used with, or
 * that call throws ClassCastException.
 */
package com.mellatro.incomeapp.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class PermissionUtil(private val permissionListener: BasePermissionListener) {
    /**
     * Request codes 1 to 4 are distinct per permission; a caller matching results must compare
     * against these same values.
     */
    internal val REQUEST_LOCATION = 1
    private val PERMISSIONS_LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    internal val REQUEST_CAMERA = 2
    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)

    internal val REQUEST_WRITE_EXTERNAL_STORAGE = 3
    private val PERMISSIONS_WRITE_EXTERNAL_STORAGE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    internal val REQUEST_BACKGROUND_LOCATION = 4
    private val PERMISSIONS_BACKGROUND_LOCATION = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)


    /**
     * When both a fragment and an activity are given, the fragment makes the request, so the
     * answer goes to the fragment's own result callback; when both are null and the permission is
     * missing, nothing is requested and the listener is not called. When the permission is already
     * held, the listener's granted method is called at once, with no prompt.
     */
    internal fun requestLocationPermission(fragment: Fragment?, activity: AppCompatActivity?, context: Context) {
        // The context is used only for this check, which yields PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        val permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

        if (permission != PackageManager.PERMISSION_GRANTED) { // We don't have permission so prompt the user
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION)
            } else if (activity != null){
                activity.requestPermissions(PERMISSIONS_LOCATION, REQUEST_LOCATION)
            }
        } else if (permission == PackageManager.PERMISSION_DENIED) { // permission was denied
            (permissionListener as LocationPermissionListener).locationPermissionFailed()
        } else { // Permission already granted.
            (permissionListener as LocationPermissionListener).locationPermissionGranted()
        }
    }

    /**
     * Same flow as requestLocationPermission for CAMERA with request code 2; the listener must
     * implement CameraPermissionListener.
     */
    internal fun requestCameraPermission(fragment: Fragment?, activity: AppCompatActivity?, context: Context) {
        val permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)

        if (permission != PackageManager.PERMISSION_GRANTED) { // We don't have permission so prompt the user
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS_CAMERA, REQUEST_CAMERA)
            } else if (activity != null){
                activity.requestPermissions(PERMISSIONS_CAMERA, REQUEST_CAMERA)
            }
        } else if (permission == PackageManager.PERMISSION_DENIED) { // permission was denied
            (permissionListener as CameraPermissionListener).cameraPermissionFailed()
        } else { // Permission already granted.
            (permissionListener as CameraPermissionListener).cameraPermissionGranted()
        }
    }

    /**
     * Same flow for WRITE_EXTERNAL_STORAGE with request code 3; the listener must implement
     * ExternalStoragePermissionListener.
     */
    internal fun requestWriteExternalStoragePermission(fragment: Fragment?, activity: AppCompatActivity?, context: Context) {
        val permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (permission != PackageManager.PERMISSION_GRANTED) { // We don't have permission so prompt the user
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE)
            } else if (activity != null){
                activity.requestPermissions(PERMISSIONS_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE)
            }
        } else if (permission == PackageManager.PERMISSION_DENIED) { // permission was denied
            (permissionListener as ExternalStoragePermissionListener).externalStoragePermissionFailed()
        } else { // Permission already granted.
            (permissionListener as ExternalStoragePermissionListener).externalStoragePermissionGranted()
        }
    }

    /**
     * Same flow for ACCESS_BACKGROUND_LOCATION with request code 4; the listener must implement
     * BackgroundLocationPermissionListener.
     */
    internal fun requestBackgroundLocationPermission(fragment: Fragment?, activity: AppCompatActivity?, context: Context) {
        val permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        if (permission != PackageManager.PERMISSION_GRANTED) { // We don't have permission so prompt the user
            if (fragment != null) {
                fragment.requestPermissions(PERMISSIONS_BACKGROUND_LOCATION, REQUEST_BACKGROUND_LOCATION)
            } else if (activity != null){
                activity.requestPermissions(PERMISSIONS_BACKGROUND_LOCATION, REQUEST_BACKGROUND_LOCATION)
            }
        } else if (permission == PackageManager.PERMISSION_DENIED) { // permission was denied
            (permissionListener as BackgroundLocationPermissionListener).backgroundLocationPermissionFailed()
        } else { // Permission already granted.
            (permissionListener as BackgroundLocationPermissionListener).backgroundLocationPermissionGranted()
        }
    }

    /**
     * Empty marker type that lets one constructor accept a listener for any of the four
     * permissions.
     */
    interface BasePermissionListener {

    }

    interface LocationPermissionListener : BasePermissionListener {
        fun locationPermissionGranted()
        fun locationPermissionFailed()
    }

    interface CameraPermissionListener : BasePermissionListener {
        fun cameraPermissionGranted()
        fun cameraPermissionFailed()
    }

    interface ExternalStoragePermissionListener : BasePermissionListener {
        fun externalStoragePermissionFailed()
        fun externalStoragePermissionGranted()
    }

    interface BackgroundLocationPermissionListener : BasePermissionListener {
        fun backgroundLocationPermissionGranted()
        fun backgroundLocationPermissionFailed()
    }
}
