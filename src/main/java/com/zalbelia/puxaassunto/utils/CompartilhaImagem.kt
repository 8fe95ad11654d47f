/*
 * Captures a View as a bitmap, saves it as a PNG and opens the system share chooser for it.
 * compartilharImagem is the only public entry and runs the chain: makeScreenShot draws the view,
 * saveScreenShot picks the storage by API level, and compartilhaImagem sends the resulting Uri.
 * From API 29 (Q) the image is inserted into MediaStore under Pictures. Below that it is written
 * to the app's external files directory and exposed through a FileProvider Uri. Every step catches
 * its own exceptions, logs them and yields null, so a failure anywhere ends the chain quietly and
 * no chooser appears.
 */
package com.zalbelia.puxaassunto.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider

import com.zalbelia.puxaassunto.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CompartilhaImagem {
    companion object {
        /**
         * The Uri goes out as EXTRA_STREAM with the generic image type, and the chooser title
         * comes from a string resource. A failure such as no matching activity is logged, not
         * rethrown.
         */
        private fun compartilhaImagem(context: Context, screenShotUri: Uri?) {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenShotUri)
                context.startActivity(
                    Intent.createChooser(shareIntent, context.getString(R.string.compartilhar))
                )
            } catch (e: Exception) {
                Log.e("compartilhaImagem", e.toString())
            }
        }

        private fun makeScreenShot(v: View): Bitmap? {
            return try {
                // Uses the view's current size, so a view that is not yet laid out has width or
                // height 0, which makes createBitmap throw; that is caught below and null is
                // returned. ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about 8.3 MB.
                val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                v.draw(Canvas(b))
                b
            } catch (e: Exception) {
                Log.e("View.makeScreenShot", e.toString())
                null
            }
        }

        /**
         * Writes to <external files dir>/shots/<filename>. If getExternalFilesDir returns null,
         * the !! throws and the method returns null. The FileProvider authority must match a
         * provider declared as packageName + ".provider", and the path must be covered by its
         * configuration.
         */
        private fun salvaImagemAndroidAntigos(
            context: Context,
            bitmap: Bitmap,
            filename: String?
        ): Uri? {
            return try {
                val imagePath =
                    File("${context.getExternalFilesDir(null)!!.absolutePath}${File.separator}shots${File.separator}$filename")
                // mkdir creates only the last level; the files directory above it already exists
                // because getExternalFilesDir creates it.
                if (imagePath.parentFile != null && !imagePath.parentFile!!.exists()) {
                    imagePath.parentFile?.mkdir()
                }
                // createNewFile returns false for an existing file, and the stream then overwrites
                // it, so the same filename reuses one file.
                imagePath.createNewFile()
                val fos = FileOutputStream(imagePath)
                val uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    imagePath
                )
                // PNG is lossless, so the quality value 100 has no effect.
                fos.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                fos.flush()
                fos.close()
                uri
            } catch (e: Exception) {
                Log.e("salvaIMagemAndroidAnt.", e.toString())
                null
            }
        }

        /**
         * Inserts a MediaStore row first and then streams the PNG into it. A null insert result or
         * a stream that cannot be opened returns null. IOException is handled by the inner catch
         * and any other exception by the outer one.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        private fun salvaImagemAndroidQ(
            bitmap: Bitmap,
            filename: String?,
            resolver: ContentResolver
        ): Uri? {
            return try {
                var screenshotUri: Uri? = null
                try {
                    val imagesDir =
                        "${File.separator}riccisoftware.puxaassunto${File.separator}shots"
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    values.put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + imagesDir
                    )
                    screenshotUri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    val stream = screenshotUri?.let { resolver.openOutputStream(it) }
                    if (stream != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        stream.close()
                    } else {
                        return null
                    }
                } catch (e: IOException) {
                    Log.e("salvaImagemAndroidQ", e.toString())
                    return null
                }
                screenshotUri
            } catch (e: Exception) {
                Log.e("salvaImagemAndroidQ", e.toString())
                null
            }
        }

        /**
         * The else-if condition is the exact complement of the first, so exactly one saver runs.
         */
        private fun saveScreenShot(
            bitmap: Bitmap,
            context: Context,
            filename: String?
        ): Uri? {
            var path: Uri? = null
            try {
                //Android API 29
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = salvaImagemAndroidQ(bitmap, filename, context.contentResolver)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    path = salvaImagemAndroidAntigos(context, bitmap, filename)
                }
            } catch (e: Exception) {
                Log.e("saveScreenShot", e.toString())
                path = null
            }
            return path
        }

        fun compartilharImagem(context: Context, root: View, idFrase: Int) {
            try {
                // For example, idFrase 42 gives "screenshot_42.png".
                val filename = "screenshot_$idFrase.png"
                var screenshotUri: Uri? = null
                val bitmap: Bitmap? = makeScreenShot(root)
                if (bitmap != null) {
                    screenshotUri =
                        saveScreenShot(bitmap, context, filename)
                    if (screenshotUri != null) {
                        compartilhaImagem(context, screenshotUri)
                    }
                }
            } catch (e: Exception) {
                Log.e("shareScreenShootResult", e.toString())
            }
        }
    }
}
