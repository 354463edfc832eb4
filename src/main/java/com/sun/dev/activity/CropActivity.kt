/*
 * Lets the user crop the image passed under the uri extra and returns the saved crop's path. The
 * tick button starts an asynchronous crop. The crop-complete listener set in onViewCreated then
 * writes the bitmap to a time-named file under the app's private images folder, sets the path as
 * the result and finishes. The close button finishes with no result.
 */
package com.sun.dev.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.sun.dev.R
import com.sun.dev.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CropActivity : BaseActivity(), View.OnClickListener {
    override fun initContentViewID() = R.layout.activity_crop

    override fun onViewCreated() {
        super.onViewCreated()
        val uri = intent.getParcelableExtra<Uri>("uri")
        findViewById<CropImageView>(R.id.cropImageView).setImageUriAsync(uri)

        findViewById<ImageView>(R.id.im_dui).setOnClickListener(this)
        findViewById<ImageView>(R.id.im_close).setOnClickListener(this)

        // This runs only after getCroppedImageAsync is called from the tick button; a null or
        // failed result leaves the screen open.
        findViewById<CropImageView>(R.id.cropImageView).setOnCropImageCompleteListener { view, result ->
            if (result != null && result.isSuccessful) {
                // 获取裁剪后的Bitmap
                val croppedBitmap: Bitmap = result.bitmap
                // The current time in milliseconds names the file, so each save gets a fresh name
                // in the same folder.
                val targetFile = File(
                    filesDir.absolutePath + File.separator + "images" + File.separator,
                    "${System.currentTimeMillis()}.jpg"
                )
                // The images folder must exist before the stream opens, or FileOutputStream
                // throws.
                if (!targetFile.parentFile.exists()) {
                    targetFile.parentFile.mkdirs()
                }
                try {
                    // use closes the stream even if compress throws.
                    FileOutputStream(targetFile).use { out ->
                        // Specify the compression format and quality as needed
                        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
                    }
                    println("Bitmap saved to: " + targetFile.absolutePath)
                    // The path is returned only once the file is written; a failed write closes
                    // the screen with no result, as closing it does.
                    setResult(RESULT_OK,Intent().putExtra("path",targetFile.absolutePath))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.im_close -> {
                finish()
            }

            R.id.im_dui -> {
                // The cropped bitmap arrives in the listener set in onViewCreated, not here.
                findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
            }
        }
    }

}
