/*
 * Runs the profile settings screen: it fills in the name, display name and email from the profile
 * API, and shows the avatar from a locally cached file until the server copy is checked. A tap on
 * the avatar starts a chain of steps: camera permission, then storage permission, then a chooser
 * offering a gallery pick or a camera capture. onActivityResult then decodes and rotates the
 * image, the crop dialog trims it, and the cropped bitmap is uploaded. A successful upload returns
 * a new GUID, which is downloaded through Glide with auth headers and written back to the cache.
 * imageCacheUtil is shared by every image step and holds the temporary file path that capture,
 * cancel and failure handling rely on.
 */
package com.mellatro.incomeapp.oh.settings.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.GetPath
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.library.cropper.CropImageView
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.orangehealth.LogoutRequestData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestProfile
import com.mellatro.incomeapp.network.orangehealth.UploadProfileRequestData
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.settings.change_password.OHProfileChangePasswordActivity
import com.mellatro.incomeapp.oh.settings.profile.customise_dashboard.OHCustomiseDashboardActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Implements both permission listener interfaces so PermissionUtil can call back here, and
 * onRequestPermissionsResult routes system results to the same callbacks.
 */
class OHProfileActivity : OHNotificationBasedActivity(),
    PermissionUtil.CameraPermissionListener,
    PermissionUtil.ExternalStoragePermissionListener{

    companion object {
        /**
         * Builds a plain explicit intent with no extras, because the screen loads everything it
         * needs itself.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHProfileActivity::class.java)
        }
    }

    /**
     * Request code that the chooser is started with; onActivityResult ignores results that carry
     * any other code.
     */
    private val REQUEST_LOAD_IMAGE = 2
    private val permissionUtil = PermissionUtil(this)
    /**
     * Together with TARGET_IMAGE_HEIGHT, this is the lower bound that calculateInSampleSize keeps
     * both decoded sides at or above.
     */
    private val TARGET_IMAGE_WIDTH = 800
    private val TARGET_IMAGE_HEIGHT = 800
    /**
     * Assigned in onCreate only after getLocalProfileImage has run; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageCacheUtil: ImageCacheUtil

    /**
     * Cached row of type "profile", or null when no row exists or the DAO could not be obtained.
     */
    private var localProfileImage: LocalImage? = null
    private var localProfileImageDao: LocalImageDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so view lookups such as
        // setMessageViewViewGroup's parentLayout can succeed while the base class starts up.
        setContentView(R.layout.activity_oh_profile)

        super.onCreate(savedInstanceState)

        setToolbar()

        // Must run before ImageCacheUtil is built, because the cached row and DAO it loads are
        // passed into the constructor.
        getLocalProfileImage()

        imageCacheUtil = ImageCacheUtil(
            this,
            localProfileImage,
            localProfileImageDao)

        val profileImageView = findViewById<RoundedImageView>(R.id.ohSettingsProfileIcon)
        imageCacheUtil.showImageFromLocalStorage(profileImageView)
        // Clears any zero-byte files in the cache, such as an image file that was created but
        // never written.
        imageCacheUtil.deleteAllZeroBytesFiles()

        // The cached avatar is shown first; this fetch may replace it once the server's avatar
        // GUID is known.
        callFetchProfileInfoAPIRequest()

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        oHFirebaseAnalyticsScreenTracker?.trackOHSettingsProfileScreen()
    }

    override fun onBackPressed() {
        // Back is swallowed while the loading layer is visible, so an upload or download in
        // progress cannot be left half-handled.
        if (getLoadingLayer().isShown) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The same zero-byte sweep as in onCreate, catching files created during this visit but
        // never filled.
        imageCacheUtil.deleteAllZeroBytesFiles()
        super.onDestroy()
    }

    private fun setupViews() {
        val signoutBtn = findViewById<OHButton>(R.id.ohSettingsProfileSignOutBtn)
        signoutBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementTapProfileSignOut()
            callLogoutAPI()
        }
        val changePasswordLayout =
            findViewById<LinearLayout>(R.id.ohSettingsChangePasswordLayout)
        changePasswordLayout.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementTapProfileChangePassword(
                R.string.oh_settings_profile_change_password_text.getString(this@OHProfileActivity))
            val intent = Intent(this@OHProfileActivity, OHProfileChangePasswordActivity::class.java)
            val profileEmail = findViewById<OHTextView>(R.id.ohSettingsProfileEmailTV)
            // Passes the email currently shown as the "userName" extra; it is empty if the profile
            // fetch has not completed yet.
            intent.putExtra("userName", profileEmail.text)
            startActivity(intent)
        }
        val customiseDashboardLayout = findViewById<LinearLayout>(R.id.ohSettingsCustomiseDashboardLayout)
        customiseDashboardLayout.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementTapProfileChangePassword(
                R.string.oh_settings_profile_customise_dashboard_text.getString(this@OHProfileActivity))
            val intent = OHCustomiseDashboardActivity.getIntent(this@OHProfileActivity)
            startActivity(intent)
        }
        val profileIcon = findViewById<RoundedImageView>(R.id.ohSettingsProfileIcon)
        profileIcon.setOnClickListener {
            // First link in the image chain; a grant leads to cameraPermissionGranted, which then
            // asks for storage permission.
            permissionUtil.requestCameraPermission(
                null,
                this@OHProfileActivity,
                this@OHProfileActivity)
        }
    }

    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarOH)

        setSupportActionBar(toolbar)

        val backButton = findViewById<AppCompatImageButton>(R.id.actionBarBackButton)
        backButton.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHCoreBackSettingsProfile()
            finish()
        }

        val ohLogoImageView = findViewById<AppCompatImageView>(R.id.actionBarOHLogo)
        // The action bar is switched to title mode: the logo, notification badge and notification
        // layout are hidden and the text title is shown.
        ohLogoImageView.visibility = View.GONE

        val ohTitleTextView = findViewById<OHTextView>(R.id.actionBarOHText)
        ohTitleTextView.visibility = View.VISIBLE

        val notificationImageView = findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView)
        notificationImageView.visibility = View.GONE

        val titleTextView = findViewById<OHTextView>(R.id.actionBarOHText)
        titleTextView.text = R.string.oh_settings_profile_title_text.getString(this)

        val notificationLayout = findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout)
        notificationLayout.visibility = View.GONE
    }

    private fun getLocalProfileImage() {
        openDatabase()
        // database comes from the base class after openDatabase and may be null, in which case no
        // cached image is looked up.
        localProfileImageDao =
            database?.LocalImageDAO()

        if (localProfileImageDao != null)
            localProfileImage = localProfileImageDao?.getLocalImageByType("profile")

        // Both Glide caches are cleared so the avatar download fetches fresh bytes from the server
        // instead of a stale cached copy. The memory cache is cleared here, while the disk cache
        // is cleared on a background thread, as Glide requires.
        Glide.get(this).clearMemory()
        DoAsync() {
            Glide.get(this).clearDiskCache()
        }
    }

    /**
     * Returns a power-of-two sample size that keeps both halved dimensions at or above 800. For
     * example, a 4000x3000 image has halves of 2000x1500. At 1, both halves are at least 800, so
     * the size doubles to 2. At 2 they become 1000x750, and 750 is below 800, so the result is 2
     * and the bitmap decodes at 2000x1500. Images no larger than 800 on both sides get 1.
     */
    private fun calculateInSampleSize(bmOptions: BitmapFactory.Options): Int {
        // Raw height and width of image
        val height: Int = bmOptions.outHeight
        val width: Int = bmOptions.outWidth
        var inSampleSize = 1

        if (height > TARGET_IMAGE_HEIGHT || width > TARGET_IMAGE_WIDTH) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Both sides must still clear the target after halving, so the smaller side limits the
            // reduction.
            while ((halfWidth / inSampleSize) >= TARGET_IMAGE_WIDTH &&
                (halfHeight / inSampleSize) >= TARGET_IMAGE_HEIGHT) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    private fun showCropper(bitmap: Bitmap?, uri: Uri?) {
        val dialogBuilder = AlertDialog.Builder(this)
        // The dialog cannot be cancelled, so only the OK or Cancel button closes it and each runs
        // its cleanup.
        dialogBuilder.setCancelable(false)

        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_custom_oh_image_cropper, null)

        val cropImageView = dialogView.findViewById<CropImageView>(R.id.ohImageCropIV)
        cropImageView.setGuidelines(CropImageView.Guidelines.ON)
        // A bitmap takes priority over the Uri; every caller in this screen passes an already
        // rotated bitmap with a null Uri.
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap)
        } else {
            if (uri != null) {
                cropImageView.setImageUriAsync(uri)
            }
        }

        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()

        val okBtn = dialogView.findViewById<OHButton>(R.id.ohImageCropOkBtn)
        okBtn.setOnClickListener {
            // The crop is taken before dismissing the dialog, and the upload then receives it as a
            // drawable.
            val drawable = BitmapDrawable(resources, cropImageView.croppedImage)
            alertDialog.dismiss()
            this.callUploadProfileAPIRequest(drawable)
        }

        val cancelBtn = dialogView.findViewById<OHButton>(R.id.ohImageCropCancelBtn)
        cancelBtn.setOnClickListener {
            // On cancel, the camera's temporary file is deleted so an unused capture does not
            // linger in the cache.
            imageCacheUtil.deleteTemporaryFile()
            alertDialog.dismiss()
        }

        //finally displaying the dialog popup
        alertDialog.show()
    }

    /**
     * Decodes in two passes: the first reads only the bounds to choose inSampleSize, and the
     * second decodes the reduced bitmap. The EXIF orientation tag is then read and applied as a
     * rotation, so camera photos stored sideways appear upright.
     */
    private fun fixImageRotation(imagePath: String): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        options.inSampleSize = calculateInSampleSize(options)
        options.inJustDecodeBounds = false
        val bm = BitmapFactory.decodeFile(imagePath, options)
        val ei = ExifInterface(imagePath)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val degree = exifToDegrees(orientation)

        val matrix = Matrix()
        // Zero is ExifInterface's undefined orientation. For NORMAL and for flip values,
        // exifToDegrees yields 0, so preRotate(0) leaves the image as it is.
        if (orientation != 0) {
            // if orientation is zero we don't need to rotate this one
            matrix.preRotate(degree.toFloat())
        }

        // Filtering is enabled so that rotated pixels are smoothed rather than sampled from the
        // nearest neighbour.
        return Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
    }

    private fun getFileDataFromDrawable(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 80 does not change the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    private fun callFetchProfileInfoAPIRequest() {
        OHAPIRequestProfile().fetchUserProfile({ fetchProfileResponseData ->
            if (fetchProfileResponseData != null && fetchProfileResponseData.success) {
                if (fetchProfileResponseData.data != null) {
                    val profileName = findViewById<OHTextView>(R.id.ohSettingsProfileNameTV)
                    profileName.text = fetchProfileResponseData.data?.name

                    val profileDisplayName = findViewById<OHTextView>(R.id.ohSettingsProfileDisplayNameTV)
                    profileDisplayName.text = fetchProfileResponseData.data?.displayName

                    val profileEmail = findViewById<OHTextView>(R.id.ohSettingsProfileEmailTV)
                    profileEmail.text = fetchProfileResponseData.data?.email

                    if (fetchProfileResponseData.data?.avatarGUID != null) {
                        // With no cached image the avatar is downloaded, with a matching GUID
                        // (compared case-insensitively) the local file is reused, and with any
                        // other GUID it is downloaded again. fromUploadAPI is false, so no success
                        // message is shown.
                        if (localProfileImage == null) {
                            callDownloadProfileAPIRequest(
                                fetchProfileResponseData.data?.avatarGUID,
                                false)
                        } else if (fetchProfileResponseData.data?.avatarGUID
                                .equals(localProfileImage?.imageGUID, ignoreCase = true)) {
                            // Update from local
                            val profileIcon = findViewById<RoundedImageView>(R.id.ohSettingsProfileIcon)
                            imageCacheUtil.showImageFromLocalStorage(profileIcon)
                        } else {
                            callDownloadProfileAPIRequest(
                                fetchProfileResponseData.data?.avatarGUID,
                                false)
                        }
                    }
                }
            }
        },
            { errorMessage, isErrorResponse, isAccessTokenExpired ->
                if (!isErrorResponse) {
                    // A non-error-response failure only shows its message. An error response sends
                    // the user to login, passing whether the access token expired.
                    this.showError(errorMessage!!)
                } else {
                    this.goToLoginActivity(errorMessage, isAccessTokenExpired)
                }
            },
            this)
    }

    private fun callDownloadProfileAPIRequest(avatarGuid: String?, fromUploadAPI: Boolean) {
        val preferencesManager = PreferencesManager(this)
        // The Authorization header is "<tokenType> <accessToken>" from preferences, for example
        // "Bearer abc123", and is evaluated when the request is built.
        val glideUrl = GlideUrl(
            APIConstantsBase.serverURL("https://api.insurer.example/OH/v1/files/${avatarGuid}"),
            LazyHeaders.Builder()
                .addHeader(
                    "Authorization",
                    "${preferencesManager.tokenType} ${preferencesManager.accessToken}")
                .addHeader(
                    "accept",
                    "application/octet-stream,image/jpg,image/jpeg,image/png")
                .build()
        )

        Glide.with(this)
            .load(glideUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure, the temporary file is removed and the loading layer is hidden.
                    // Returning false lets Glide carry on with its own failure handling.
                    e?.printStackTrace()
                    imageCacheUtil.deleteTemporaryFile()
                    hideLoadingLayer()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The success message appears only when this download follows an upload, not
                    // on the normal profile load.
                    if (fromUploadAPI)
                        showMessage(MessageView.MessageViewType.SUCCESS,
                            "Profile picture changed successfully")

                    // A cache file is created only if no temporary path exists yet, so a file left
                    // by a camera capture is reused.
                    if (imageCacheUtil.isTemporaryImagePathEmpty())
                        imageCacheUtil.createImageFile()

                    // Callers pass a non-null GUID (the fetch checks it, and the upload passes the
                    // returned data). The row is stored with type "profile", so the next
                    // getLocalProfileImage finds it.
                    imageCacheUtil.insertOrUpdateLocalImage(
                        avatarGuid!!, "profile")

                    imageCacheUtil.storeImageBinaryToFile(resource)

                    // Returning false lets Glide still place the drawable into the profile icon
                    // given to into().
                    hideLoadingLayer()
                    return false
                }
            })
            .into(findViewById<RoundedImageView>(R.id.ohSettingsProfileIcon))
    }

    private fun callUploadProfileAPIRequest(bitmapDrawable: BitmapDrawable) {
        val bitmap = bitmapDrawable.bitmap
        val uploadProfileRequestData = UploadProfileRequestData()
        // The current time in milliseconds gives each upload a distinct part filename.
        val filename = System.currentTimeMillis().toString()
        uploadProfileRequestData.file.value =
            IncomeVolleyMultipartRequest.FileDataPart(
                filename,
                getFileDataFromDrawable(bitmap),
                "jpg")

        OHAPIRequestProfile().uploadProfile({ uploadProfileResponseData ->
            if (uploadProfileResponseData != null && uploadProfileResponseData.success) {
                // The response data is used as the new avatar GUID; downloading it both refreshes
                // the icon and caches it.
                callDownloadProfileAPIRequest(uploadProfileResponseData.data, true)
            } else {
                imageCacheUtil.deleteTemporaryFile()
                hideLoadingLayer()
                // If the response itself is null, the error passed to showError is null as well.
                this.showError(uploadProfileResponseData?.error)
            }
        },
            { errorMessage, isErrorResponse, isAccessTokenExpired ->
                imageCacheUtil.deleteTemporaryFile()
                if (!isErrorResponse) {
                    this.showError(errorMessage!!)
                } else {
                    this.goToLoginActivity(errorMessage, isAccessTokenExpired)
                }
            },
            this,
            uploadProfileRequestData)
    }

    private fun callLogoutAPI() {
        // The device token is read from the local database and stays null when there is no
        // database or no stored device.
        val localUserDeviceDAO = database?.localUserDeviceDAO()
        var localUserDeviceToken: String? = null
        if (localUserDeviceDAO != null && database != null)
            localUserDeviceToken = localUserDeviceDAO.getUserDevice()?.token

        val logoutRequestData = LogoutRequestData()
        logoutRequestData.DEVICE_TOKEN.value = localUserDeviceToken

        OHAPIRequestAuthentication().logout({ logoutResponseData ->
            if (logoutResponseData != null) {
                this.goToLoginActivity(null, false)
            } else {
                this.showError("Logout fail")
            }
        },
            { errorMessage ->
                this.showError(errorMessage!!)
            },
            this,
            logoutRequestData)
    }

    override fun cameraPermissionGranted() {
        permissionUtil.requestWriteExternalStoragePermission(
            null,
            this@OHProfileActivity,
            this@OHProfileActivity)
    }

    override fun cameraPermissionFailed() {
    }

    override fun externalStoragePermissionGranted() {
        // Get the capture action intent
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing happens if no app can handle image capture.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                // The file is created before the camera starts, because the camera writes into it
                // through EXTRA_OUTPUT and onActivityResult later reads it from
                // temporaryProfileImagePath.
                photoFile = imageCacheUtil.createImageFile()
            } catch (exception: IOException) {
                this.showError("Unable to prepare the image file")
            }
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val photoUri = FileProvider.getUriForFile(
                    this,
                    "com.mellatro.incomeapp.fileprovider",
                    photoFile)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                val galleryIntent = Intent(Intent.ACTION_PICK)
                galleryIntent.type = "image/*"
                // The chooser is built around the gallery pick, and the camera intent is added as
                // an extra initial option, so one dialog offers both sources.
                val chooserIntent = Intent.createChooser(galleryIntent, null)
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf(cameraIntent))
                this@OHProfileActivity.startActivityForResult(
                    chooserIntent,
                    REQUEST_LOAD_IMAGE)
            }
        }
    }

    override fun externalStoragePermissionFailed() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every entry in grantResults is dispatched on its own, so each granted result triggers
        // the next step of the chain.
        if (requestCode == permissionUtil.REQUEST_CAMERA) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    // permission was not granted
                    cameraPermissionFailed()
                } else if (result == PackageManager.PERMISSION_GRANTED) {
                    cameraPermissionGranted()
                }
            }
        } else if (requestCode == permissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    // permission was not granted
                    externalStoragePermissionFailed()
                } else if (result == PackageManager.PERMISSION_GRANTED) {
                    externalStoragePermissionGranted()
                }
            }
        }
    }

    /**
     * There are three ways a result arrives. A gallery pick carries a content Uri in data. A
     * result with "selectedItems" carries the picked Uris in that extra. A camera capture written
     * through EXTRA_OUTPUT usually returns no Uri, so the image is read from the temporary file
     * instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes are ignored, which leaves the temporary file
        // in place until the next zero-byte sweep or cancel.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOAD_IMAGE) {
            // Show the picked or captured image in the cropper
            if (data?.data != null) {
                try {
                    val imagePath = GetPath.getPath(this, data.data!!)
                    this.showCropper(this.fixImageRotation(imagePath), null)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            } else if (data != null &&
                data.hasExtra("selectedItems")) {
                // Only the first selected Uri is used; an empty or missing list does nothing.
                val selectedUri = data.getParcelableArrayListExtra<Uri>("selectedItems")?.firstOrNull()
                if (selectedUri != null) {
                    try {
                        val imagePath = GetPath.getPath(this, selectedUri)
                        this.showCropper(this.fixImageRotation(imagePath), null)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            } else {
                try {
                    // The bitmap is decoded into memory first, then the temporary file is deleted
                    // and its path cleared. If no path was prepared, the resulting exception is
                    // caught and only printed.
                    this.showCropper(this.fixImageRotation(imageCacheUtil.temporaryProfileImagePath!!), null)
                    imageCacheUtil.deleteTemporaryFile()
                    imageCacheUtil.temporaryProfileImagePath = null
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    /**
     * Maps only the three pure rotation tags to degrees. Every other value, including flips and
     * transposes, gives 0, so those images are not rotated.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270
        }
        return 0
    }
}
