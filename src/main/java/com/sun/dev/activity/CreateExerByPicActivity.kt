/*
 * Builds exercises from photos: the user picks up to two images by camera or gallery, sets
 * options, types a title, and the images and options go to the presenter for upload. onCreate
 * binds views, wires the clicks, sets up the image grid and asks the presenter for notice text
 * keyed on fromExerCreate. The choice handlers keep the option strings (level, examsNum,
 * questionType, isHaveAnswer) up to date, and createByPic sends them with picList. Picker results
 * and tile deletes change picList and then refresh the adapter. On success the raw response goes
 * to ExerciseActivity, and any upload still in flight is cancelled in onDestroy.
 */
package com.sun.dev.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.config.MediaType
import com.luck.picture.lib.config.SelectionMode
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.language.Language
import com.luck.picture.lib.model.PictureSelector
import com.sun.dev.R
import com.sun.dev.adapter.ChoosePicAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.ActionSheet
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.presenter.CreateExerByPicPresenter
import com.sun.dev.util.PermissionsDialogUtil
import com.sun.dev.util.ToastUtil
import com.sun.dev.util.ToastUtils
import com.sun.dev.util.toast
import com.zzp.basepresenter.config.GlideEngine
import com.zzp.basepresenter.config.ImageFileCropEngine

import kotlinx.coroutines.launch

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class CreateExerByPicActivity : BaseActivity() {
    private var adapter: ChoosePicAdapter? = null
    /**
     * Handle of the running upload, kept only so onDestroy can cancel it; it is replaced on every
     * submit.
     */
    private var uploadImages: Call? = null
    private lateinit var recyclerView: RecyclerView
    lateinit var btnPic: Button
    /**
     * Backs the grid and is sent to the upload; a gallery result swaps in a new list object, so
     * the adapter must be handed the list again after each pick.
     */
    private var picList = ArrayList<LocalMedia>()
    /**
     * Set just before a picker opens and read in onResult to choose between appending (1, camera)
     * and replacing (2, gallery).
     */
    private var picType = 1//图片选择类型
    private lateinit var ivBack: ImageView
    lateinit var llProgress: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var tv_easy: TextView
    private lateinit var tv_medium: TextView
    private lateinit var tv_high: TextView
    private lateinit var tv_single: TextView
    private lateinit var tv_input: TextView
    private lateinit var tv_read: TextView
    private lateinit var tv_num_1: TextView
    private lateinit var tv_num_2: TextView
    private lateinit var tv_num_3: TextView
    private lateinit var tv_num_4: TextView
    private lateinit var tv_num_5: TextView
    private lateinit var tv_no: TextView
    private lateinit var tv_yes: TextView
    private lateinit var ll_create_num: LinearLayout
    private lateinit var ll_level: LinearLayout
    private lateinit var ll_answer: LinearLayout
    private lateinit var et_user_input: EditText
    lateinit var tv_notice: TextView
    private val presenter = CreateExerByPicPresenter()

    /**
     * Read from the intent in init; true shows the count and level rows, false shows the answer
     * row, and it is also passed to both presenter calls.
     */
    private var fromExerCreate = true
    /**
     * The defaults below match the initial choices of the click handlers: "1" for tv_num_1, "Esay"
     * for tv_easy, "1" for tv_single and "0" for tv_no, so an untouched screen still sends a full
     * set of options.
     */
    private var examsNum = "1"//题目数量
    /**
     * Filled from SharePreferenceUtils in init and sent unchanged with the upload.
     */
    private var languageKind = ""
    private var level = "Esay"
    private var questionType = "1"
    private var isHaveAnswer = "0"


    /**
     * Starts a new instance of this screen; the receiver's own fields are not used, only the flag
     * travels as the "fromExerCreate" extra that init reads back.
     */
    fun launcher(context: Activity, fromExerCreate: Boolean) {
        val intent = Intent()
            .setClass(context, CreateExerByPicActivity::class.java)
        intent.putExtra("fromExerCreate", fromExerCreate)
        context.startActivity(intent)
    }


    override fun initContentViewID(): Int = R.layout.activity_create_exer_pic


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init must run before bindView, which reads fromExerCreate to pick the title and visible
        // rows, and bindView before onClick and setRecycleView, which use the lateinit views.
        init()
        bindView()
        onClick()
        setRecycleView()
        // The response is expected to be a JSON object with a string "data" field, whose value
        // becomes the notice text.
        presenter.getText(fromExerCreate,object : BasePresenter.CallBack{
            override fun error(data: String?) {
                super.error(data)

            }

            override fun suc(data: Any?) {
                super.suc(data)
                // lifecycleScope launches on the main thread, so the view can be touched even if
                // the callback arrives on another thread.
                lifecycleScope.launch {
                    val jsonObj = JSONObject(data.toString())
                    tv_notice.text = jsonObj.getString("data")
                }
            }

            override fun areltePop(msg: String) {
                super.areltePop(msg)
                // Server-side messages are posted to EventBus with this activity, leaving it to
                // subscribers to show them.
                EventBus.getDefault().post(ResultErrorEvent(msg, this@CreateExerByPicActivity))
            }
        })

    }


    private fun init() {
        // With no extra the screen falls back to generate mode (true).
        fromExerCreate = intent.getBooleanExtra("fromExerCreate", true)
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE
    }


    private fun bindView() {
        recyclerView = findViewById(R.id.recycler_view)
        btnPic = findViewById(R.id.btn_submit_pic)
        llProgress = findViewById(R.id.ll_progress)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_notice = findViewById(R.id.tv_notice)
        tv_easy = findViewById(R.id.tv_easy)
        tv_medium = findViewById(R.id.tv_medium)
        tv_high = findViewById(R.id.tv_high)
        tv_single = findViewById(R.id.tv_single)
        tv_input = findViewById(R.id.tv_input)
        tv_read = findViewById(R.id.tv_read)
        tv_num_1 = findViewById(R.id.tv_num_1)
        tv_num_2 = findViewById(R.id.tv_num_2)
        tv_num_3 = findViewById(R.id.tv_num_3)
        tv_num_4 = findViewById(R.id.tv_num_4)
        tv_num_5 = findViewById(R.id.tv_num_5)
        tv_no = findViewById(R.id.tv_no)
        tv_yes = findViewById(R.id.tv_yes)
        ll_create_num = findViewById(R.id.ll_create_num)
        ll_level = findViewById(R.id.ll_level)
        ll_answer = findViewById(R.id.ll_answer)
        et_user_input = findViewById(R.id.et_user_input)

        // The two modes share one layout; only the title and which option rows are shown differ.
        tvTitle.text = if (fromExerCreate) "图片生成" else "图片导入"
        if (fromExerCreate) {
            ll_create_num.visibility = View.VISIBLE
            ll_level.visibility = View.VISIBLE
            ll_answer.visibility = View.GONE
        } else {
            ll_create_num.visibility = View.GONE
            ll_level.visibility = View.GONE
            ll_answer.visibility = View.VISIBLE
        }
    }

    private fun onClick() {
        // The empty handler consumes taps so the controls under the progress overlay can't be used
        // while it shows.
        llProgress.onClick { //防止穿透
        }
        ivBack.onClick {
            finish()
        }
        btnPic.onClick {
            // Checks run in order: at least one image, then a non-blank title; the untrimmed text
            // is what gets sent.
            if (picList.size <= 0){
                ToastUtil.ShortToast(this@CreateExerByPicActivity,"至少选择一张图片！")
                return@onClick
            }
            if (TextUtils.isEmpty(et_user_input.text.toString().trim())){
                ToastUtil.ShortToast(this@CreateExerByPicActivity,"请输入题目标题")
                return@onClick
            }
            createByPic(et_user_input.text.toString())
        }

        // Each choice group stores its value and then recolors its group, so exactly one item per
        // group is highlighted.
        tv_easy.onClick {
            level = "Esay"
            setLevelColor(tv_easy)
        }
        tv_medium.onClick {
            level = "Medium"
            setLevelColor(tv_medium)
        }
        tv_high.onClick {
            level = "High"
            setLevelColor(tv_high)
        }

        tv_single.onClick {
            questionType = "1"
            setTypeColor(tv_single)
        }
        tv_input.onClick {
            questionType = "2"
            setTypeColor(tv_input)
        }
        tv_read.onClick {
            questionType = "3"
            setTypeColor(tv_read)
        }

        // The count is kept as a string from "1" to "5" and is only shown in generate mode.
        tv_num_1.onClick {
            examsNum = "1"
            setNumColor(tv_num_1)
        }
        tv_num_2.onClick {
            examsNum = "2"
            setNumColor(tv_num_2)
        }
        tv_num_3.onClick {
            examsNum = "3"
            setNumColor(tv_num_3)
        }
        tv_num_4.onClick {
            examsNum = "4"
            setNumColor(tv_num_4)
        }
        tv_num_5.onClick {
            examsNum = "5"
            setNumColor(tv_num_5)
        }

        // "0" and "1" are only shown in import mode, yet the value is sent in both modes.
        tv_no.onClick {
            isHaveAnswer = "0"
            setAnswerColor(tv_no)
        }
        tv_yes.onClick {
            isHaveAnswer = "1"
            setAnswerColor(tv_yes)
        }

    }

    private fun setRecycleView() {
        // The adapter gets the add-tile listener, a cap of 2 images and the current picList.
        adapter = ChoosePicAdapter(this, addPicClickListener)
        adapter?.setSelectMax(2)
        adapter?.setList(picList)
        // Three columns with vertical scrolling off, so the grid lays out all tiles inside the
        // page.
        recyclerView.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false //禁止滚动
            }
        }
        recyclerView.adapter = this.adapter
    }


    //    拍照
    fun pickCamera() {
        // picType is set before the picker opens because the shared result listener reads it.
        picType = 1
        PictureSelector.create(this)
            .openCamera(MediaType.IMAGE)
            .setLanguage(Language.CHINESE)
            .setDefaultLanguage(Language.CHINESE)
            .setCropEngine(ImageFileCropEngine())
            .isCameraForegroundService(true)
            .forResult(resultCallbackListener)
    }


    //    相册选择
    fun openGallery() {
        // The gallery gets picList as its preselection and a cap of 2, so its result is the whole
        // new selection, not an addition.
        picType = 2
        PictureSelector.create(this)
            .openGallery(MediaType.IMAGE)
            .setLanguage(Language.CHINESE)
            .setDefaultLanguage(Language.CHINESE)
            .setMaxSelectNum(2)
            .setSelectedData(picList)
            .isDisplayCamera(false)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCropEngine(ImageFileCropEngine())
            .isPreviewImage(false)
            .setSelectionMode(SelectionMode.MULTIPLE)
            .forResult(resultCallbackListener)
    }

    /** 图片选择结果回调  */
    private val resultCallbackListener = object : OnResultCallbackListener<LocalMedia> {

        @SuppressLint("NotifyDataSetChanged")
        override fun onResult(result: List<LocalMedia>) {
            // An empty result leaves picList and the grid as they were.
            if (result.isEmpty()) return

                Log.i(packageName,"1 --- ${picList.size}"+
                        " \t\n 2 --- ${result.size}"
                )
                // Example: with one image chosen, a camera shot gives two by appending, while a
                // gallery pick returning two images makes those two the entire list.
                if (picType == 1) {
                    picList.addAll(result)
                    for (media in result) {
                            Log.i(packageName,"3 " + "\t\n ----" + media.cropPath)
                    }
                } else {
                    // The returned list is adopted as picList, so later deletes and the upload act
                    // on it.
                    picList = result as ArrayList<LocalMedia>
                    for (media in picList) {
                        Log.i(packageName,"4 " + "\t\n ----" + media.cropPath)
                    }
                }
            // setList is needed since picList may now be a different object than the one the
            // adapter holds.
            adapter!!.setList(picList)
            adapter!!.notifyDataSetChanged()
            recyclerView.smoothScrollToPosition(0)
        }

        // Cancelling a picker leaves the selection unchanged.
        override fun onCancel() {
        }
    }

    /** item子view的点击事件实现  */
    private val addPicClickListener: ChoosePicAdapter.onAddPicClickListener? = object : ChoosePicAdapter.onAddPicClickListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onAddPicClick(type: Int, position: Int) {
            // The adapter reports a type: 0 is a tap on the add tile, 1 is a delete of the tile at
            // position.
            when (type) {
                0 -> {    //添加图片 动态授权
                    // The sheet lists the camera entry first and the album entry second, matching
                    // positions 0 and 1 below.
                    val actionSheet = ActionSheet(this@CreateExerByPicActivity)
                    actionSheet.setItems(
                        getString(R.string.mind_xj),
                        resources.getString(R.string.mind_xc)
                    )
                    actionSheet.showMenu()
                    actionSheet.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
                        override fun onClickItem(position: Int) {
                            when (position) {
                                0 -> {
                                    // The picker opens directly when permission is already held;
                                    // otherwise a dialog explains first and requests on confirm.
                                    if (PermissionsDialogUtil.hasCameraPermission(this@CreateExerByPicActivity)) {
                                        pickCamera()
                                    }else{
                                        // The sheet position (0 here) is passed as type and only
                                        // selects the permanent-denial message; the second number
                                        // goes to PermissionsDialogUtil as is.
                                        getPermissionsCameraDialogUtil(position,2)
                                    }
                                }
                                1 -> {
                                    if (PermissionsDialogUtil.hasGalleryPermission(this@CreateExerByPicActivity)) {
                                        openGallery()
                                    }else{
                                        // From the sheet this passes type 1, so a permanent denial
                                        // shows the storage-only message.
                                        getPermissionsDialogUtil(position,6)
                                    }
                                }
                                else -> {
                                }
                            }
                        }

                        override fun onCancel() {

                        }

                    })
                }
                1 -> { //删除
                    // "position" must be a valid index in picList; the list is changed before the
                    // adapter is told. At the cap of 2 there is no add tile, and a delete brings it
                    // back, so the count of tiles may not drop: all of them are redrawn.
                    picList.removeAt(position)
                    adapter?.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }

    }


    /***----上传接口------***/
    private fun createByPic(title: String) {
            // The overlay goes up and the button is disabled before the request so a second tap
            // can't start a second upload; each callback below undoes both.
            llProgress.visibility = View.VISIBLE
            btnPic.isClickable = false
        // All options are sent in every mode, including ones whose rows are hidden.
        uploadImages = presenter.uploadImages(title,languageKind,level,examsNum,questionType,isHaveAnswer,fromExerCreate,picList,object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnPic.isClickable = true
                    Log.i(packageName, "-------callback json -------/t/n " + data)
                    // The raw response string goes on to ExerciseActivity, which is left to parse
                    // it; this screen stays open.
                    ExerciseActivity().launcher(this@CreateExerByPicActivity, data.toString())
                }
            }

            override fun areltePop(msg: String) {
                super.areltePop(msg)
                // The event is posted at once, while the UI reset waits for the main thread.
                EventBus.getDefault().post(ResultErrorEvent(msg, this@CreateExerByPicActivity))
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnPic.isClickable = true
                }
            }


            override fun error(data: String?) {
                super.error(data)
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnPic.isClickable = true
                    // The error text is shown as a toast; a null value shows as "null" through
                    // toString.
                    ToastUtils.show(this@CreateExerByPicActivity, data.toString())
                }
            }
        })
    }





    /**
     * Asks only after the user confirms the dialog; cancel and refuse do nothing, so the gallery
     * stays closed.
     */
    fun getPermissionsDialogUtil(type: Int, permissionType: Int) {
        PermissionsDialogUtil.showOpenSystemSetting(
            this,
            permissionType,
            object : PermissionsDialogUtil.PermissionDialogClickListener {
            override fun onSureClick() {
                XXPermissions.with(this@CreateExerByPicActivity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // If only some permissions are granted the user is told and the
                            // gallery stays closed; it opens only when all are granted.
                            if (!all) {
                                toast("获取部分权限成功，但部分权限未正常授予")
                                return
                            }
                            openGallery()
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // A permanent denial can't be asked again in-app, so the system
                            // permission page is opened for the denied permissions; a plain denial
                            // just shows a toast.
                            if (never) {
                                if (type == 0) {
                                    toast("被永久拒绝授权，请手动授予相机/读写存储相关权限")
                                } else {
                                    toast("被永久拒绝授权，请手动授予读写存储相关权限")
                                }
                                XXPermissions.startPermissionActivity(this@CreateExerByPicActivity, permissions)
                            } else {
                                toast("获取权限失败")
                            }
                        }
                    })
            }

            override fun onCancelClick() {

            }

            override fun onRefuse() {}

        })
    }

    /**
     * Same flow as the storage request, but it asks for CAMERA and opens the camera once all are
     * granted.
     */
    fun getPermissionsCameraDialogUtil(type: Int, permissionType: Int) {
        PermissionsDialogUtil.showOpenSystemSetting(
            this,
            permissionType,
            object : PermissionsDialogUtil.PermissionDialogClickListener {
                override fun onSureClick() {
                    XXPermissions.with(this@CreateExerByPicActivity)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (!all) {
                                    toast("获取部分权限成功，但部分权限未正常授予")
                                    return
                                }
                                pickCamera()
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                // Type is the sheet position, 0 from the camera entry, so the
                                // message names both camera and storage.
                                if (never) {
                                    if (type == 0) {
                                        toast("被永久拒绝授权，请手动授予相机/读写存储相关权限")
                                    } else {
                                        toast("被永久拒绝授权，请手动授予读写存储相关权限")
                                    }
                                    XXPermissions.startPermissionActivity(this@CreateExerByPicActivity, permissions)
                                } else {
                                    toast("获取权限失败")
                                }
                            }
                        })
                }

                override fun onCancelClick() {

                }

                override fun onRefuse() {}

            })
    }

    /**
     * 设置 难度 颜色
     */
    private fun setLevelColor(selectView:TextView){
        // Every item is reset to transparent with black text before the chosen view is
        // highlighted; a view from outside the group would leave two items highlighted.
        tv_easy.setBackgroundResource(R.color.translucent)
        tv_medium.setBackgroundResource(R.color.translucent)
        tv_high.setBackgroundResource(R.color.translucent)
        tv_easy.setTextColor(resources.getColor(R.color.black))
        tv_medium.setTextColor(resources.getColor(R.color.black))
        tv_high.setTextColor(resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Same reset-then-highlight pattern for the question type group.
     */
    private fun setTypeColor(selectView: TextView){
        tv_single.setBackgroundResource(R.color.translucent)
        tv_input.setBackgroundResource(R.color.translucent)
        tv_read.setBackgroundResource(R.color.translucent)
        tv_single.setTextColor(resources.getColor(R.color.black))
        tv_input.setTextColor(resources.getColor(R.color.black))
        tv_read.setTextColor(resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(resources.getColor(R.color.white))
    }


    /**
     * Resets all five count options, then highlights the chosen one.
     */
    private fun setNumColor(selectView: TextView){
        tv_num_1.setBackgroundResource(R.color.translucent)
        tv_num_2.setBackgroundResource(R.color.translucent)
        tv_num_3.setBackgroundResource(R.color.translucent)
        tv_num_4.setBackgroundResource(R.color.translucent)
        tv_num_5.setBackgroundResource(R.color.translucent)
        tv_num_1.setTextColor(resources.getColor(R.color.black))
        tv_num_2.setTextColor(resources.getColor(R.color.black))
        tv_num_3.setTextColor(resources.getColor(R.color.black))
        tv_num_4.setTextColor(resources.getColor(R.color.black))
        tv_num_5.setTextColor(resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Same pattern for the two answer options.
     */
    private fun setAnswerColor(selectView: TextView){
        tv_no.setBackgroundResource(R.color.translucent)
        tv_yes.setBackgroundResource(R.color.translucent)

        tv_no.setTextColor(resources.getColor(R.color.black))
        tv_yes.setTextColor(resources.getColor(R.color.black))

        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(resources.getColor(R.color.white))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops an upload that would outlive the screen; callbacks arriving later find
        // lifecycleScope already cancelled, so their UI blocks don't run.
        if (uploadImages != null && !uploadImages?.isCanceled()!!) {
            uploadImages!!.cancel()
        }
    }


}
