/*
 * Tests building exercises from pictures in CreateExerByPicActivity, with Robolectric's native
 * graphics mode. open starts the screen as the app does, through launcher on a host activity with
 * the create flag, and waits until the notice text is filled. grid lays the recycler out at a
 * fixed size so its tiles have views to tap. The first test takes a saved picture through the
 * sheet's album item and crops it with ExerData helpers. It then submits with a title and reads
 * the exercise JSON passed to ExerciseActivity. The second test submits with no picture and
 * expects a toast and no new screen.
 */
package com.sun.dev.exercise

import com.sun.dev.login.SignIn
import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.ExerData
import com.sun.dev.activity.CreateExerByPicActivity
import com.sun.dev.activity.ExerciseActivity
import com.sun.dev.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** E3: a picture picked from the device, cropped, then uploaded; the exercises open in ExerciseActivity. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateExerByPicTest {

    @Before
    fun signIn() { SignIn.phone("13800000713") }

    private fun open(create: Boolean): CreateExerByPicActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CreateExerByPicActivity().launcher(host, create)
        val screen = Robolectric.buildActivity(CreateExerByPicActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        SignIn.waitUntil { screen.findViewById<TextView>(R.id.tv_notice).text.isNotEmpty() }
        return screen
    }

    private fun grid(screen: Activity): RecyclerView =
        screen.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 400) }

    @Test
    fun pickedPictureIsCroppedAndUploaded() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        ExerData.savePicture("reading_page.png")
        val screen = open(true)
        assertTrue(screen.findViewById<TextView>(R.id.tv_notice).text.contains("图片"))
        assertEquals(1, grid(screen).adapter!!.itemCount)               // the add tile only

        grid(screen).getChildAt(0).findViewById<View>(R.id.iv_pic).performClick()
        // Lets the tap on the add tile open the picture source sheet before its items are looked
        // up.
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.ll_sheet_items).getChildAt(1).performClick()   // 相册
        ShadowLooper.idleMainLooper()
        // Gives the screen the pick and crop results for the saved reading_page.png.
        ExerData.pickAndCrop(screen, "reading_page.png")
        ShadowLooper.idleMainLooper()
        assertEquals(2, grid(screen).adapter!!.itemCount)               // the picture and the add tile

        screen.findViewById<EditText>(R.id.et_user_input).setText("From a picture")
        shadowOf(screen).clearNextStartedActivities() // the crop request is logged there too
        screen.findViewById<View>(R.id.btn_submit_pic).performClick()
        ShadowLooper.idleMainLooper()
        val next = ExerData.nextStarted(screen)
        assertEquals(ExerciseActivity::class.java.name, next.component!!.className)
        // The exercise arrives as a JSON string extra. Its data object must hold the typed title
        // as userInput and at least one question.
        val data = JSONObject(next.getStringExtra("exercise")!!).getJSONObject("data")
        assertEquals("From a picture", data.getString("userInput"))
        assertTrue(data.getJSONArray("questionItems").length() > 0)
    }

    @Test
    fun submitNeedsAPictureAndATitle() {
        val screen = open(false)
        // Opened with create false, the answer area is already visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_answer).visibility)
        screen.findViewById<EditText>(R.id.et_user_input).setText("No picture")
        screen.findViewById<View>(R.id.btn_submit_pic).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("至少选择一张图片！", ExerData.lastToast())
        // peekNextStartedActivity leaves the queue as it is; null shows that the refused submit
        // started no screen.
        assertNull(shadowOf(screen).peekNextStartedActivity())
    }
}
