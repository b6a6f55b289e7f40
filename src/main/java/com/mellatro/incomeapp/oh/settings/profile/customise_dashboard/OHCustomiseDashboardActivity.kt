/*
 * Lets the user replace the picture on each of four dashboard tiles (steps, sleep, healthy meals,
 * activities) with a camera or gallery photo, or restore the built-in drawable. A tile's buttons
 * store its OHActivityType in `type`, and every later step reads that field. Picking runs a chain:
 * camera permission, then storage permission, then a chooser intent, then onActivityResult,
 * fixImageRotation and the crop dialog. Confirming the crop shows the bitmap on the tile and saves
 * it as JPEG bytes through LocalDashboardImageDao, keyed by the type's title string. Four nullable
 * fields cache each tile's saved row; they are loaded in onCreate, reloaded after each save,
 * cleared on removal and drawn over the defaults by setupCustomImagesIfAny.
 */
package com.mellatro.incomeapp.oh.settings.profile.customise_dashboard

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.GetPath
import com.mellatro.incomeapp.library.cropper.CropImageView
import com.mellatro.incomeapp.local_storage.LocalDashboardImage
import com.mellatro.incomeapp.local_storage.LocalDashboardImageDao
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class OHCustomiseDashboardActivity : OHNotificationBasedActivity(), PermissionUtil.CameraPermissionListener, PermissionUtil.ExternalStoragePermissionListener {

    /**
     * Tile that the current pick, crop or removal applies to. It is set only by the tile button
     * handlers in setupViews, so it must be assigned before removeImage or the crop dialog's OK
     * handler reads it.
     */
    private lateinit var type: OHActivityType
    /**
     * Request code passed to startActivityForResult for both the chooser and the plain gallery
     * intent; onActivityResult handles only this code.
     */
    private val REQUEST_LOAD_IMAGE = 2
    /**
     * Null until onCreate takes it from the opened database; each call on it uses ?., so a null
     * DAO skips all reads and writes.
     */
    private var localDashboardImageDao: LocalDashboardImageDao? = null
    /**
     * Cached saved row for the steps tile; null means no custom image is stored for it. The next
     * three fields do the same for their tiles.
     */
    private var localDashboardImageSteps: LocalDashboardImage? = null
    private var localDashboardImageSleep: LocalDashboardImage? = null
    private var localDashboardImageHealthyMeals: LocalDashboardImage? = null
    private var localDashboardImageActivities: LocalDashboardImage? = null
    /**
     * Absolute path of the temp file the camera is told to write to; createImageFile sets it and
     * the camera branch of onActivityResult reads it.
     */
    private var currentPhotoPath: String? = null
    /**
     * Built at construction with the activity itself as listener, so permission results come back
     * to cameraPermissionGranted and externalStoragePermissionGranted below.
     */
    private val permissionUtil = PermissionUtil(this as PermissionUtil.BasePermissionListener)
    /**
     * Bounds used by calculateInSampleSize; decoded photos are downsampled by powers of two toward
     * about this size.
     */
    private val TARGET_IMAGE_WIDTH = 800
    private val TARGET_IMAGE_HEIGHT = 800

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_customise_dashboard)
        super.onCreate(savedInstanceState)
        // The DAO comes from the database opened here, so openDatabase must run before the DAO
        // lookup and the row reads that follow.
        openDatabase()
        localDashboardImageDao = database?.LocalDashboardImageDAO()
        getLocalDashboardImages()
        setToolbar()
        // setupViews puts the default drawables on all tiles, so it must run before
        // setupCustomImagesIfAny; reversed, the defaults would overwrite the saved images.
        setupViews()
        setupCustomImagesIfAny()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including coming back from the picker or the
        // camera.
        oHFirebaseAnalyticsScreenTracker?.trackOHSettingsProfileCustomizeDashboardScreen()
    }

    private fun setToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbarOH)
        setSupportActionBar(toolbar)
        val actionBarOHNotificationLayout = findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout)
        actionBarOHNotificationLayout.visibility = View.GONE
        val actionBarMenuLayout = findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout)
        actionBarMenuLayout.visibility = View.GONE
        val actionBarBackButton = findViewById<AppCompatImageButton>(R.id.actionBarBackButton)
        // Leaving by this button records an analytics event before the activity finishes.
        actionBarBackButton.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHCoreCustomizeDashboardProfile()
            finish()
        }
        val actionBarOHLogo = findViewById<AppCompatImageView>(R.id.actionBarOHLogo)
        actionBarOHLogo.visibility = View.GONE
        val actionBarOHText = findViewById<OHTextView>(R.id.actionBarOHText)
        actionBarOHText.text = R.string.oh_settings_profile_customise_dashboard_text.getString(this)
    }

    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<LinearLayout>(R.id.parentLayout)
        // Gives the base class the root layout it uses to host its message views.
        setViewGroup(parentLayout)
    }

    private fun setupViews() {
        // Each tile has the same three views: a take-picture button that records the tile in
        // `type` and starts the permission chain, a delete button that records the tile and calls
        // removeImage, and an image view reset to its built-in drawable. The four blocks differ
        // only in ids, drawables and OHActivityType.
        val ohCustomiseDashboardTakePicStepsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardStepsTakePicBtn)
        ohCustomiseDashboardTakePicStepsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardTakePic(OHActivityType.STEPS.title.getString(this))
            type = OHActivityType.STEPS
            startPermissionRequests()
        }

        val ohCustomiseDashboardDeleteStepsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardStepsDeleteBtn)
        ohCustomiseDashboardDeleteStepsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardRemove(OHActivityType.STEPS.title.getString(this))
            type = OHActivityType.STEPS
            removeImage()
        }

        val ohCustomiseDashboardStepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardStepsImageView)
        ohCustomiseDashboardStepsImageView.setImageResource(R.drawable.oh_home_steps)


        val ohCustomiseDashboardTakePicSleepsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardSleepTakePicBtn)
        ohCustomiseDashboardTakePicSleepsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardTakePic(OHActivityType.SLEEP.title.getString(this))
            type = OHActivityType.SLEEP
            startPermissionRequests()
        }

        val ohCustomiseDashboardDeleteSleepsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardSleepDeleteBtn)
        ohCustomiseDashboardDeleteSleepsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardRemove(OHActivityType.SLEEP.title.getString(this))
            type = OHActivityType.SLEEP
            removeImage()
        }

        val ohCustomiseDashboardSleepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardSleepsImageView)
        ohCustomiseDashboardSleepsImageView.setImageResource(R.drawable.oh_home_sleep)


        val ohCustomiseDashboardTakePicHealthyMealsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardHealthyMealsTakePicBtn)
        ohCustomiseDashboardTakePicHealthyMealsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardTakePic(OHActivityType.HEALTHY_MEALS.title.getString(this))
            type = OHActivityType.HEALTHY_MEALS
            startPermissionRequests()
        }

        val ohCustomiseDashboardDeleteHealthyMealsBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardHealthyMealsDeleteBtn)
        ohCustomiseDashboardDeleteHealthyMealsBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardRemove(OHActivityType.HEALTHY_MEALS.title.getString(this))
            type = OHActivityType.HEALTHY_MEALS
            removeImage()
        }

        val ohCustomiseDashboardHealthyMealsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardHealthyMealsImageView)
        ohCustomiseDashboardHealthyMealsImageView.setImageResource(R.drawable.oh_home_healthy_meals)


        val ohCustomiseDashboardTakePicActivitiesBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardActivitiesTakePicBtn)
        ohCustomiseDashboardTakePicActivitiesBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardTakePic(OHActivityType.ACTIVITIES.title.getString(this))
            type = OHActivityType.ACTIVITIES
            startPermissionRequests()
        }

        val ohCustomiseDashboardDeleteActivitiesBtn = findViewById<ImageView>(R.id.ohCustomiseDashboardActivitiesDeleteBtn)
        ohCustomiseDashboardDeleteActivitiesBtn.setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementCustomizeDashboardRemove(OHActivityType.ACTIVITIES.title.getString(this))
            type = OHActivityType.ACTIVITIES
            removeImage()
        }

        val ohCustomiseDashboardActivitiesImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardActivitiesImageView)
        ohCustomiseDashboardActivitiesImageView.setImageResource(R.drawable.oh_home_activities)
    }

    /**
     * First step of the chain. Camera permission is requested here; cameraPermissionGranted then
     * asks for storage, and externalStoragePermissionGranted opens the picker.
     */
    private fun startPermissionRequests() {
        permissionUtil.requestCameraPermission(null, this, this)
    }

    private fun removeImage() {
        // For the chosen tile, the stored row is deleted if one is cached, the cache is cleared
        // and the built-in drawable is restored. With no cached row, only the view is reset. Any
        // other OHActivityType does nothing.
        when (type) {
            OHActivityType.STEPS -> {
                localDashboardImageSteps?.let {
                    localDashboardImageDao?.deleteDashboardImage(it)
                }
                localDashboardImageSteps = null
                val ohCustomiseDashboardStepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardStepsImageView)
                ohCustomiseDashboardStepsImageView.setImageResource(R.drawable.oh_home_steps)
            }
            OHActivityType.SLEEP -> {
                localDashboardImageSleep?.let {
                    localDashboardImageDao?.deleteDashboardImage(it)
                }
                localDashboardImageSleep = null
                val ohCustomiseDashboardSleepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardSleepsImageView)
                ohCustomiseDashboardSleepsImageView.setImageResource(R.drawable.oh_home_sleep)
            }
            OHActivityType.HEALTHY_MEALS -> {
                localDashboardImageHealthyMeals?.let {
                    localDashboardImageDao?.deleteDashboardImage(it)
                }
                localDashboardImageHealthyMeals = null
                val ohCustomiseDashboardHealthyMealsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardHealthyMealsImageView)
                ohCustomiseDashboardHealthyMealsImageView.setImageResource(R.drawable.oh_home_healthy_meals)
            }
            OHActivityType.ACTIVITIES ->{
                localDashboardImageActivities?.let {
                    localDashboardImageDao?.deleteDashboardImage(it)
                }
                localDashboardImageActivities = null
                val ohCustomiseDashboardActivitiesImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardActivitiesImageView)
                ohCustomiseDashboardActivitiesImageView.setImageResource(R.drawable.oh_home_activities)
            }
            else -> {}
        }
    }


    companion object {
        /**
         * Builds the explicit intent callers use to open this screen.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHCustomiseDashboardActivity::class.java)
        }
    }

    /**
     * Halves the image repeatedly while both halved sides stay at or above 800. For a 4000x3000
     * photo, halfWidth is 2000 and halfHeight is 1500. With a size of 1, 2000 and 1500 are both at
     * least 800, so the size becomes 2; then 1000 passes but 750 fails, so 2 is returned and the
     * photo decodes at 2000x1500. For 1000x600 the check is entered, but 500 < 800, so the result
     * stays 1.
     */
    private fun calculateInSampleSize(bmOptions: BitmapFactory.Options): Int {
        val width = bmOptions.outWidth
        val height = bmOptions.outHeight
        var inSampleSize = 1

        if (width > TARGET_IMAGE_WIDTH || height > TARGET_IMAGE_HEIGHT) {
            val halfWidth = width / 2
            val halfHeight = height / 2

            while (halfWidth / inSampleSize >= TARGET_IMAGE_WIDTH && halfHeight / inSampleSize >= TARGET_IMAGE_HEIGHT) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Shows a crop dialog for either a bitmap or a URI, with the bitmap taking precedence; every
     * caller in this activity passes a bitmap.
     */
    private fun showCropper(bm: Bitmap?, uri: Uri?){
        val builder = AlertDialog.Builder(this)
        // Not cancelable, so the dialog closes only through its OK or Cancel button.
        builder.setCancelable(false)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_custom_oh_image_cropper, null)
        val ohImageCropIV = view.findViewById<CropImageView>(R.id.ohImageCropIV)
        ohImageCropIV.guidelines = com.mellatro.incomeapp.library.cropper.CropImageView.Guidelines.ON
        if (bm != null) {
            ohImageCropIV.setImageBitmap(bm)
        } else if (uri != null) {
            ohImageCropIV.setImageUriAsync(uri)
        }

        builder.setView(view)
        val dialog = builder.create()

        val ohImageCropOkBtn = view.findViewById<OHButton>(R.id.ohImageCropOkBtn)
        ohImageCropOkBtn.setOnClickListener {
            // The cropped region is shown on the tile chosen by `type` and persisted right away;
            // nothing is written if the user cancels.
            val bitmap = ohImageCropIV.croppedImage
            val drawable = BitmapDrawable(resources, bitmap)
            when (type) {
                OHActivityType.STEPS -> {
                    val ohCustomiseDashboardStepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardStepsImageView)
                    ohCustomiseDashboardStepsImageView.setImageDrawable(drawable)
                    insertOrUpdateLocalDashboardImage(OHActivityType.STEPS, drawable)
                }
                OHActivityType.SLEEP -> {
                    val ohCustomiseDashboardSleepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardSleepsImageView)
                    ohCustomiseDashboardSleepsImageView.setImageDrawable(drawable)
                    insertOrUpdateLocalDashboardImage(OHActivityType.SLEEP, drawable)
                }
                OHActivityType.HEALTHY_MEALS -> {
                    val ohCustomiseDashboardHealthyMealsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardHealthyMealsImageView)
                    ohCustomiseDashboardHealthyMealsImageView.setImageDrawable(drawable)
                    insertOrUpdateLocalDashboardImage(OHActivityType.HEALTHY_MEALS, drawable)
                }
                OHActivityType.ACTIVITIES -> {
                    val ohCustomiseDashboardActivitiesImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardActivitiesImageView)
                    ohCustomiseDashboardActivitiesImageView.setImageDrawable(drawable)
                    insertOrUpdateLocalDashboardImage(OHActivityType.ACTIVITIES, drawable)
                }
                else -> {}
            }
            dialog.dismiss()
        }

        val ohImageCropCancelBtn = view.findViewById<OHButton>(R.id.ohImageCropCancelBtn)
        ohImageCropCancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    //this method fixes the image rotation
    private fun fixImageRotation(mCurrentPhotoPath: String): Bitmap {
        // Decodes in two passes: a bounds-only pass fills outWidth and outHeight for
        // calculateInSampleSize, then the real decode uses that sample size.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // obtain picture size without loading it in memory
        BitmapFactory.decodeFile(mCurrentPhotoPath, options)

        // scale down image to avoid OutOfMemoryError
        options.inSampleSize = calculateInSampleSize(options)
        options.inJustDecodeBounds = false // obtain the bitmap itself
        val bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options)

        // Obtain image orientation to rotate the loaded bitmap
        val exif = ExifInterface(mCurrentPhotoPath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL) // default value

        // Only the three plain rotations give a nonzero angle; mirrored or transposed EXIF values
        // map to 0 in exifToDegrees, so those images are left as decoded.
        val rotationAngle = exifToDegrees(orientation)
        val matrix = Matrix()
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotationAngle.toFloat())
        }

        // Rotate the bitmap
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true)
        return rotatedBitmap
    }

    /**
     * Each row is looked up by the string resolved from its type's title, the same key
     * insertOrUpdateLocalDashboardImage stores; a missing row leaves that field null.
     */
    private fun getLocalDashboardImages() {
        localDashboardImageSteps = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.STEPS.title.getString(this))
        localDashboardImageSleep = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.SLEEP.title.getString(this))
        localDashboardImageHealthyMeals = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.HEALTHY_MEALS.title.getString(this))
        localDashboardImageActivities = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.ACTIVITIES.title.getString(this))
    }

    /**
     * The image is re-encoded as JPEG at quality 100, whatever the source format. A cached row is
     * updated in place. With no cached row, a new one is built and inserted; the cache is then
     * read back from the table.
     */
    private fun insertOrUpdateLocalDashboardImage(type: OHActivityType, drawable: BitmapDrawable) {
        // The bytes are taken from the drawable's bitmap, which is the cropped image built in the
        // crop dialog's OK handler.
        val bitmap = drawable.bitmap
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val image = stream.toByteArray()
        // The `type` parameter shadows the field of the same name, so each branch is chosen by the
        // argument and not by the field.
        when (type) {
            OHActivityType.STEPS -> {
                if (localDashboardImageSteps == null) {
                    localDashboardImageSteps = getLocalDashboardImageObject(type.title.getString(this), image)
                    localDashboardImageDao?.insertDashboardImage(localDashboardImageSteps!!)
                } else {
                    localDashboardImageSteps?.image = image
                    localDashboardImageDao?.updateDashboardImage(localDashboardImageSteps!!)
                }
            }
            OHActivityType.SLEEP -> {
                if (localDashboardImageSleep == null) {
                    localDashboardImageSleep = getLocalDashboardImageObject(type.title.getString(this), image)
                    localDashboardImageDao?.insertDashboardImage(localDashboardImageSleep!!)
                } else {
                    localDashboardImageSleep?.image = image
                    localDashboardImageDao?.updateDashboardImage(localDashboardImageSleep!!)
                }
            }
            OHActivityType.HEALTHY_MEALS -> {
                if (localDashboardImageHealthyMeals == null) {
                    localDashboardImageHealthyMeals = getLocalDashboardImageObject(type.title.getString(this), image)
                    localDashboardImageDao?.insertDashboardImage(localDashboardImageHealthyMeals!!)
                } else {
                    localDashboardImageHealthyMeals?.image = image
                    localDashboardImageDao?.updateDashboardImage(localDashboardImageHealthyMeals!!)
                }
            }
            OHActivityType.ACTIVITIES -> {
                if (localDashboardImageActivities == null) {
                    localDashboardImageActivities = getLocalDashboardImageObject(type.title.getString(this), image)
                    localDashboardImageDao?.insertDashboardImage(localDashboardImageActivities!!)
                } else {
                    localDashboardImageActivities?.image = image
                    localDashboardImageDao?.updateDashboardImage(localDashboardImageActivities!!)
                }
            }
            else -> {}
        }
        // A new row gets its id from the table, so the cache is read back for later updates and removals.
        getLocalDashboardImages()
    }

    /**
     * Builds an unsaved row with id 0 for the given key and JPEG bytes; its only caller is
     * insertOrUpdateLocalDashboardImage.
     */
    private fun getLocalDashboardImageObject(imageType: String, image: ByteArray): LocalDashboardImage {
        return LocalDashboardImage(0, imageType, image)
    }

    /**
     * Draws each cached row over the default drawable set by setupViews. A row whose bytes are
     * null or fail to decode yields a BitmapDrawable with no bitmap, so that tile shows no picture
     * instead of the default.
     */
    private fun setupCustomImagesIfAny() {

        localDashboardImageSteps?.let {
            val imageByteArray = it.image
            val bitmap = if (imageByteArray != null) {
                BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
            } else {
                null
            }
            val drawable = BitmapDrawable(resources, bitmap)
            val ohCustomiseDashboardStepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardStepsImageView)
            ohCustomiseDashboardStepsImageView.setImageDrawable(drawable)
        }

        localDashboardImageSleep?.let {
            val imageByteArray = it.image
            val bitmap = if (imageByteArray != null) {
                BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
            } else {
                null
            }
            val drawable = BitmapDrawable(resources, bitmap)
            val ohCustomiseDashboardSleepsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardSleepsImageView)
            ohCustomiseDashboardSleepsImageView.setImageDrawable(drawable)
        }

        localDashboardImageHealthyMeals?.let {
            val imageByteArray = it.image
            val bitmap = if (imageByteArray != null) {
                BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
            } else {
                null
            }
            val drawable = BitmapDrawable(resources, bitmap)
            val ohCustomiseDashboardHealthyMealsImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardHealthyMealsImageView)
            ohCustomiseDashboardHealthyMealsImageView.setImageDrawable(drawable)
        }

        localDashboardImageActivities?.let {
            val imageByteArray = it.image
            val bitmap = if (imageByteArray != null) {
                BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size)
            } else {
                null
            }
            val drawable = BitmapDrawable(resources, bitmap)
            val ohCustomiseDashboardActivitiesImageView = findViewById<AppCompatImageView>(R.id.ohCustomiseDashboardActivitiesImageView)
            ohCustomiseDashboardActivitiesImageView.setImageDrawable(drawable)
        }
    }

    /**
     * The name joins a timestamp with the random suffix createTempFile adds. The file goes in the
     * app's own external pictures directory; if getExternalFilesDir returns null, createTempFile
     * falls back to the system temp directory. currentPhotoPath is set as a side effect.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)

        currentPhotoPath = image.absolutePath
        return image
    }

    override fun cameraPermissionGranted() {
        // Second step of the chain: only after camera permission is granted is storage permission
        // requested.
        permissionUtil.requestWriteExternalStoragePermission(null, this, this)
    }

    /**
     * This runs only when both permissions are granted, after cameraPermissionGranted. If no app
     * handles ACTION_IMAGE_CAPTURE, nothing is shown. If the temp file can't be created, the
     * gallery opens alone.
     */
    override fun externalStoragePermissionGranted() {
        // The chooser is launched only when some app can handle ACTION_IMAGE_CAPTURE.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {}

            if (photoFile != null) {
                // The authority string must match the FileProvider declared in the app manifest,
                // or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(this, "com.mellatro.incomeapp.fileprovider", photoFile)
                // With EXTRA_OUTPUT set, the camera writes the full photo to this URI instead of
                // returning it in the result intent, which is why onActivityResult falls back to
                // currentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                val galleryIntent = Intent(Intent.ACTION_PICK)
                galleryIntent.type = "image/*"

                // Let the user pick from the gallery, with the camera offered as an extra choice
                val chooserIntent = Intent.createChooser(galleryIntent, null)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))

                startActivityForResult(chooserIntent, REQUEST_LOAD_IMAGE)
            } else {
                val galleryIntent = Intent(Intent.ACTION_PICK)
                galleryIntent.type = "image/*"
                startActivityForResult(galleryIntent, REQUEST_LOAD_IMAGE)
            }
        }
    }

    /**
     * Denial of either permission is handled by doing nothing, which ends the chain with no picker
     * and no message.
     */
    override fun cameraPermissionFailed() {
    }

    override fun externalStoragePermissionFailed() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each entry in grantResults triggers its own callback. An empty array, as in an
        // interrupted request, triggers none.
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
            permissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE -> {
                for (result in grantResults) {
                    when (result) {
                        PackageManager.PERMISSION_DENIED -> {
                            externalStoragePermissionFailed()
                        }
                        PackageManager.PERMISSION_GRANTED -> {
                            externalStoragePermissionGranted()
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or camera returns here, leaving the tiles and stored rows unchanged.
        if (resultCode != RESULT_OK)
            return

        when (requestCode) {
            REQUEST_LOAD_IMAGE -> {
                // Gallery results carry the picked item as data, or else in the selectedItems extra.
                // GetPath turns it into a file path because fixImageRotation reads from a path. A
                // file that does not decode is caught, so no cropper is shown.
                if (data != null && data.hasExtra("selectedItems")) {
                    // The direct data URI wins. Failing that, the first selected item is used; if
                    // neither exists, the result is dropped.
                    val selectedImageUri = data.data ?: data.getParcelableArrayListExtra<Uri>("selectedItems")?.firstOrNull() ?: return
                    try {
                        val path = GetPath.getPath(this, selectedImageUri)
                        // GetPath returning null makes the !! throw, which the catch below
                        // absorbs, so no cropper appears.
                        val bitmap = fixImageRotation(path!!)
                        this.showCropper(bitmap, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data?.data != null) {
                    try {
                        val selectedImageUri = data.data!!
                        val path = GetPath.getPath(this, selectedImageUri)
                        val bitmap = fixImageRotation(path!!)
                        this.showCropper(bitmap, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // This branch covers results with no data URI, the case for the camera
                        // writing to currentPhotoPath; a null path throws and is absorbed by the
                        // catch.
                        val bitmap = fixImageRotation(currentPhotoPath!!)
                        this.showCropper(bitmap, null)
                        // The path is cleared only after the cropper has been shown; if decoding
                        // throws, it keeps its value.
                        currentPhotoPath = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Maps an EXIF orientation to a clockwise angle. For example, ORIENTATION_ROTATE_270 gives
     * 270, while ORIENTATION_NORMAL and every flip or transpose value give 0.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        return when {
            exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 -> 90
            exifOrientation == ExifInterface.ORIENTATION_ROTATE_180 -> 180
            exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
