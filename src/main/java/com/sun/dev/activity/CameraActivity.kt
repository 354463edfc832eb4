package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.luck.picture.lib.config.MediaType
import com.luck.picture.lib.config.SelectionMode
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.language.Language
import com.luck.picture.lib.model.PictureSelector
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.UploadBean
import com.sun.dev.databinding.ActivityCameraBinding
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.util.ToastUtils
import com.sun.dev.util.net.RetrofitManager
import com.sun.dev.viewmodel.CameraViewModel
import com.sun.dev.viewrepository.CameraRepository
import com.sun.dev.vmfactory.CameraVMFactory
import com.sun.dev.widget.AppToolBar
import com.zzp.basepresenter.config.GlideEngine
import com.zzp.basepresenter.config.ImageFileCropEngine
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Text from a picture: a photo is taken or picked and cropped, uploaded with RetrofitManager.uploadPic, and the
 * text the server reads from it goes back to the caller (request code 0) as "data", with the server's "msg".
 */
class CameraActivity : BaseMVVMActivity<ActivityCameraBinding, CameraViewModel>(), View.OnClickListener {

    override fun initContentViewID() = R.layout.activity_camera

    override fun initViewModel() =
        ViewModelProviders.of(this, CameraVMFactory(this, CameraRepository()))[CameraViewModel::class.java]

    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        findViewById<AppToolBar>(R.id.toolbar_camera).apply {
            setTitle("图片识字")
            setBackOnclickListener { finish() }
        }
        findViewById<View>(R.id.tv_take_photo).setOnClickListener(this)
        findViewById<View>(R.id.tv_choose_picture).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val model = if (v?.id == R.id.tv_take_photo) {
            PictureSelector.create(this).openCamera(MediaType.IMAGE)
        } else {
            PictureSelector.create(this).openGallery(MediaType.IMAGE)
                .setMaxSelectNum(1)
                .setSelectionMode(SelectionMode.SINGLE)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
        }
        model.setLanguage(Language.CHINESE)
            .setCropEngine(ImageFileCropEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    if (result.isNotEmpty()) upload(result.toMutableList())
                }

                override fun onCancel() {
                }
            })
    }

    private fun upload(list: MutableList<LocalMedia>) {
        val dialog = LoadProgressDialog(this, "识别中...", false)
        dialog.show()
        val languageKind = SharePreferenceUtils.getInstance(this).homeLanguageKind
        RetrofitManager.uploadPic("", languageKind, "", list).enqueue(object : Callback<UploadBean> {
            override fun onResponse(call: Call<UploadBean>, response: Response<UploadBean>) = runOnUiThread {
                dialog.dismiss()
                val bean = response.body()
                when (bean?.code) {
                    200 -> {
                        setResult(Activity.RESULT_OK, Intent().putExtra("msg", bean.msg).putExtra("data", bean.data))
                        finish()
                    }
                    301 -> EventBus.getDefault().post(ResultErrorEvent(bean.msg.toString(), this@CameraActivity))
                    else -> ToastUtils.show(this@CameraActivity, bean?.msg ?: "识别失败")
                }
            }

            override fun onFailure(call: Call<UploadBean>, t: Throwable) = runOnUiThread {
                dialog.dismiss()
                ToastUtils.show(this@CameraActivity, "网络连接失败，请稍后重试")
            }
        })
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, CameraActivity::class.java), 0)
        }
    }
}
