package com.mellatro.incomeapp

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked image's Uri into a file path the image can be decoded from.
 */
object GetPath {

    /**
     * A file Uri gives its own path and a media Uri its stored file when that can be read. Any
     * other content, such as a document provider's, is copied to the cache directory and that
     * copy's path is returned.
     */
    fun getPath(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            uri.path?.let { return it }
        }
        mediaStorePath(context, uri)?.let { return it }

        val copy = File(context.cacheDir, "picked_" + System.currentTimeMillis())
        context.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { output -> input.copyTo(output) }
        }
        return copy.absolutePath
    }

    private fun mediaStorePath(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }?.takeIf { File(it).canRead() }
        } catch (e: Exception) {
            null
        }
    }
}
