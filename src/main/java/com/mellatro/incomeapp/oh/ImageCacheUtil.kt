/*
 * Keeps a profile image as a JPEG in the activity's external Pictures directory, mirrored by a
 * LocalImage row saved through LocalImageDao. createImageFile records a temporary name and path,
 * and insertOrUpdateLocalImage then moves that name into localProfileImage and the database.
 * showImageFromLocalStorage loads the stored file with Glide. On failure it deletes the file and
 * the row, clears localProfileImage and reports through ImageLoading.
 */
package com.mellatro.incomeapp.oh

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.util.DateUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date

/**
 * localProfileImage is shared state that the load, insert and delete paths read, replace or clear;
 * a null dao or listener means those calls are skipped.
 */
class ImageCacheUtil(private val activity: Activity,
                     internal var localProfileImage: LocalImage?,
                     private val localProfileImageDao: LocalImageDao?,
                     private var imageLoading: ImageLoading? = null) {

    internal var temporaryProfileImageName: String? = null
    internal var temporaryProfileImagePath: String? = null

    /**
     * True when the name or the path is null or blank.
     */
    internal fun isTemporaryImagePathEmpty(): Boolean {

        return if (temporaryProfileImageName.isNullOrBlank()
            || temporaryProfileImagePath.isNullOrBlank()
        ) true else false
    }

    internal fun createImageFile(): File {

        val storageDir: File? =
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        temporaryProfileImageName = System.currentTimeMillis().toString()

        // createTempFile creates an empty file and adds generated characters to the prefix, so
        // only the recorded path names that exact file.
        return File.createTempFile(
            temporaryProfileImageName!!,".jpg",
            storageDir)
            .apply { temporaryProfileImagePath = absolutePath }
    }

    /**
     * For name 12345 the result is <Pictures dir>/12345.jpg.
     */
    internal fun getLocalProfileImageFilePath(imageName: String?): String {

        val storageDir: File? =
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        return File(
            "${storageDir?.absolutePath + File.separator + imageName}.jpg")
            .absolutePath
    }

    internal fun showImageFromLocalStorage(imageView: ImageView) {

        try {

            if (localProfileImage?.imageName != null) {

                if (activity != null) {

                    // Glide loads asynchronously, so load errors reach onLoadFailed, not the catch
                    // below.
                    Glide
                        .with(activity!!)
                        .load(getLocalProfileImageFilePath(localProfileImage?.imageName))
                        .placeholder(R.drawable.oh_settings_user)
                        .listener(object : RequestListener<Drawable> {

                            override fun onLoadFailed(
                                e: GlideException?, model: Any?,
                                target: Target<Drawable>?, isFirstResource: Boolean
                            ): Boolean {

                                // The file and the row are removed before localProfileImage is
                                // cleared, since both steps read its name and GUID.
                                deleteFile(localProfileImage?.imageName)

                                localProfileImageDao?.deleteLocalImageByGUID(
                                    localProfileImage?.imageGUID ?: null)

                                localProfileImage = null

                                imageLoading?.imageLoadingFail()

                                e?.printStackTrace()

                                // Returning false keeps Glide's normal failure handling for the
                                // target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?, model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?, isFirstResource: Boolean
                            ): Boolean {

                                imageLoading?.imageLoadingDone()

                                // Returning false lets Glide put the drawable into the ImageView.
                                return false
                            }
                        })
                        .into(imageView)

                } else imageLoading?.imageLoadingDone()

            } else {

                // No stored name means there is nothing to show, which still counts as done.
                imageLoading?.imageLoadingDone()
            }

        } catch (e: Exception) {

            // Any exception removes the row and the file, and reports fail.
            localProfileImageDao?.deleteLocalImageByGUID(
                localProfileImage?.imageGUID
            )

            deleteFile(localProfileImage?.imageName ?: null)

            localProfileImage = null

            imageLoading?.imageLoadingFail()

            e.printStackTrace()
        }
    }

    /**
     * Writes a JPEG at quality 100 over the file named by localProfileImage; the drawable must be
     * a BitmapDrawable, and a null drawable does nothing.
     */
    internal fun storeImageBinaryToFile(drawable: Drawable?) {

        if (drawable != null) {

            val bitmap = (drawable as BitmapDrawable).bitmap
            val stream = ByteArrayOutputStream()

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val bByte = stream.toByteArray()

            File(getLocalProfileImageFilePath(localProfileImage?.imageName))
                .writeBytes(bByte)
        }
    }

    /**
     * Acts only after createImageFile has set a name. With no current image it inserts a row with
     * both dates stamped now; otherwise it updates the existing row.
     */
    internal fun insertOrUpdateLocalImage(avatarGUID: String, type: String) {

        if (!temporaryProfileImageName.isNullOrBlank()) {

            if (localProfileImage == null) {

                localProfileImage = LocalImage(
                    0, avatarGUID, temporaryProfileImageName!!, type,
                    DateUtil.reformatDateToStringForLocalStorage(Date()),
                    DateUtil.reformatDateToStringForLocalStorage(Date()))

                localProfileImageDao?.insertLocalImage(localProfileImage!!)

            } else {

                // Delete before renaming, or the lookup would target the new name.
                deleteFile(localProfileImage?.imageName)

                localProfileImage?.imageGUID =avatarGUID

                localProfileImage?.imageName = temporaryProfileImageName!!

                localProfileImage?.updatedOn =
                    DateUtil.reformatDateToStringForLocalStorage(Date())

                localProfileImageDao?.updateLocalImage(localProfileImage!!)
            }
        }
    }

    /**
     * Removes both the name-derived file and the file at the recorded path, checking that each
     * exists first.
     */
    internal fun deleteTemporaryFile() {

        temporaryProfileImageName?.let { deleteFile(it)  }

        temporaryProfileImagePath?.let {

            val file = File(it)

            if (file.exists()) file.delete()
        }
    }

    /**
     * A null name is ignored.
     */
    internal fun deleteFile(fileName: String?) {

        fileName?.let {

            val file = File(getLocalProfileImageFilePath(it))

            if (file.exists()) file.delete()
        }
    }

    /**
     * Removes empty regular files, such as a createImageFile result that never received data.
     */
    internal fun deleteAllZeroBytesFiles() {

        val storageDir: File? =
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        storageDir?.let { dir ->

            if (dir.exists()) {

                dir.listFiles().forEach { f -> if (!f.isDirectory) if (f.length() == 0L) f.delete() }
            }
        }
    }

    /**
     * Done follows a successful load or a case with nothing to load; fail follows a load error or
     * a setup exception.
     */
    interface ImageLoading {

        fun imageLoadingDone()

        fun imageLoadingFail()
    }
}
