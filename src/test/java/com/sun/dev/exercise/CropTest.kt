package com.sun.dev.exercise

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.R
import com.sun.dev.activity.CropActivity
import com.sun.dev.testing.AppTestRunner
import com.zzp.basepresenter.config.ImageFileCropEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** E3's crop step: the picker's crop engine opens CropActivity on the picture and reads back the saved crop. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropTest {

    @Test
    fun cropEngineRoundTrip() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "page.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val engine = ImageFileCropEngine()
        val intent = engine.createCropIntent(app, LocalMedia(picture.path))
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().visible().get()
        ExerTestKit.settle { crop.findViewById<android.widget.ImageView>(R.id.cropImageView).drawable != null }

        crop.findViewById<android.view.View>(R.id.im_dui).performClick()
        ExerTestKit.settle { crop.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val path = engine.getCropPath(shadowOf(crop).resultIntent)!!
        val saved = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(40, saved.width)
        assertEquals(30, saved.height)
        assertTrue(path.startsWith(File(app.filesDir, "images").path))
    }

    @Test
    fun closeReturnsNoCrop() {
        val app = RuntimeEnvironment.getApplication()
        val intent = ImageFileCropEngine().createCropIntent(app, LocalMedia(File(app.cacheDir, "none.png").path))
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        crop.findViewById<android.view.View>(R.id.im_close).performClick()
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
    }
}
