/*
 * Checks the two ways CropActivity can end without a crop: the close button, and a confirm whose
 * save fails. Both tests build the crop intent with ImageFileCropEngine.createCropIntent for a
 * LocalMedia path. They start CropActivity on that intent with Robolectric and read the result
 * code from its shadow. Native graphics mode is set so that bitmaps are really drawn.
 */
package com.sun.dev.exercise

import android.app.Activity
import android.os.Environment
import android.widget.ImageView
import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.R
import com.sun.dev.activity.CropActivity
import com.sun.dev.activity.ExerData
import com.sun.dev.login.SignIn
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

/** The crop step of E3/H9 (CreateExerByPicTest and Home2FragmentTest take the whole path): closing returns no crop. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropTest {

    @Test
    fun closeReturnsNoCrop() {
        val app = RuntimeEnvironment.getApplication()
        // The path names a file that is never written, since closing needs no image to be loaded.
        val intent = ImageFileCropEngine().createCropIntent(app, LocalMedia(File(app.cacheDir, "none.png").path))
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        crop.findViewById<android.view.View>(R.id.im_close).performClick()
        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
    }

    @Test
    fun aCropThatCannotBeSavedReturnsNoCrop() {
        val app = RuntimeEnvironment.getApplication()
        // The picture path below expects page.png in the external pictures folder.
        ExerData.savePicture("page.png")
        File(app.filesDir, "images").writeText("") // a file where the crops' folder goes: the save fails
        val picture = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "page.png")
        val intent = ImageFileCropEngine().createCropIntent(app, LocalMedia(picture.path))
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().visible().get()
        // Confirm is pressed only once the image shows in the crop view, so the failure comes from
        // saving and not from a missing picture.
        SignIn.waitUntil { crop.findViewById<ImageView>(R.id.cropImageView).drawable != null }
        crop.findViewById<android.view.View>(R.id.im_dui).performClick()
        // Finishing is awaited rather than checked at once, because the screen may end only after
        // the save attempt completes.
        SignIn.waitUntil { crop.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
    }
}
