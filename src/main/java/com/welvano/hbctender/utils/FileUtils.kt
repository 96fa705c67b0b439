package com.welvano.hbctender.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import com.welvano.hbctender.listeners.WaitResizeImageListener
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    /**
     * The longer side of a resized image, in pixels.
     */
    private const val MAX_SIDE = 1280

    /**
     * Scales the image at path down to at most MAX_SIDE on its longer side, on a background thread,
     * and hands the path of the new JPEG beside it to the listener on the main thread. If the image
     * cannot be read or written, the listener gets path unchanged.
     */
    fun watingToResizeImage(context: Context, path: String?, listener: WaitResizeImageListener) {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val resized = try {
                resizeImage(path)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            handler.post { listener.resizedImage(resized ?: path) }
        }.start()
    }

    private fun resizeImage(path: String?): String? {
        if (path == null) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        // Decode at a power-of-two step first so a large photo never loads at full size.
        var sampleSize = 1
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val decoded = BitmapFactory.decodeFile(path, options) ?: return null

        val matrix = Matrix()
        val scale = MAX_SIDE.toFloat() / Math.max(decoded.width, decoded.height)
        if (scale < 1f) matrix.postScale(scale, scale)
        // The JPEG written below carries no EXIF, so the camera's orientation is applied here.
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        val bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)

        val source = File(path)
        val target = File(source.parentFile, "resized_" + source.name)
        FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        return target.path
    }
}
