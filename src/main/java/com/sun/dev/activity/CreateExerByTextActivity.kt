/*
 * Collects a keyword, a title and several option choices, then asks CreateExerByTextPresenter to
 * build exercises and opens ExerciseActivity with the reply. onCreate runs init, bindView and
 * onClick in that order, because bindView reads fromExerCreate, which init sets. It then asks the
 * presenter for the keyword box hint. Tap handlers only write the option fields and repaint one
 * group; create reads those fields when submit is pressed. While a request runs, the overlay is
 * shown and input is locked, each callback unlocks it on the main thread, and onDestroy cancels
 * the pending Call.
 */
package com.sun.dev.activity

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

import com.sun.dev.R
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.presenter.CreateExerByTextPresenter
import com.sun.dev.util.ToastUtil
import com.sun.dev.util.ToastUtils

import kotlinx.coroutines.launch

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.jetbrains.anko.sdk27.coroutines.onClick

class CreateExerByTextActivity : BaseActivity() {

    lateinit var llProgress: LinearLayout
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    lateinit var btnSubmit: Button
    lateinit var etKeyWord: EditText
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
    override fun initContentViewID(): Int {
        return R.layout.activity_create_exer_by_text
    }

    private val presenter = CreateExerByTextPresenter()
    /**
     * Handle of the create request, kept so onDestroy can cancel it; it is null until the first
     * submit and is replaced by each later one.
     */
    private var createByText: Call? = null
    /**
     * Read from the intent in init, it picks which option rows bindView shows and is passed to
     * both presenter calls.
     */
    private var fromExerCreate = true
    //生成true 导入false
    private var examsNum = "1"// 生成题目数量
    private var languageKind = ""// 首选语言
    /**
     * Holds one of the strings set by the three level handlers; the default matches the easy
     * handler, so leaving the row untouched sends easy.
     */
    private var level = "Esay"// 题目难度
    private var questionType =  "1"// 题目类型
    private var isHaveAnswer =  "0"// 是否需要答案0/1

    /**
     * Builds the intent with the fromExerCreate extra that init reads back.
     */
    fun launcher(context: Activity, fromExerCreate: Boolean) {
        context.startActivity(
            Intent().setClass(context, CreateExerByTextActivity::class.java).also {
                it.putExtra("fromExerCreate", fromExerCreate)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        bindView()
        onClick()
        // The reply is parsed as JSON and its data string becomes the keyword hint. A hint is only
        // placeholder text, so the submit check still needs a typed keyword. lifecycleScope keeps
        // the view update on the main thread and drops it once the activity is destroyed.
        presenter.getText(fromExerCreate, object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                lifecycleScope.launch {
                    etKeyWord.hint = JSONObject(data.toString()).getString("data")
                }
            }

            // Errors go to EventBus as a ResultErrorEvent carrying this activity, for a subscriber
            // to present.
            override fun areltePop(msg: String) {
                EventBus.getDefault().post(ResultErrorEvent(msg, this@CreateExerByTextActivity))
            }
        })
    }

    private fun init() {
        // Defaults to true, so a missing extra means generate mode.
        fromExerCreate = intent.getBooleanExtra("fromExerCreate", true)
        // The preferred language is read once here, so a later change is not seen until the screen
        // is reopened.
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE
    }

    private fun bindView() {
        llProgress = findViewById(R.id.ll_progress)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById<TextView>(R.id.tv_bar_title)
        btnSubmit = findViewById<Button>(R.id.btn_submit)
        etKeyWord = findViewById<EditText>(R.id.et_key_word)
        tv_easy = findViewById<TextView>(R.id.tv_easy)
        tv_medium = findViewById<TextView>(R.id.tv_medium)
        tv_high = findViewById<TextView>(R.id.tv_high)
        tv_single = findViewById<TextView>(R.id.tv_single)
        tv_input = findViewById<TextView>(R.id.tv_input)
        tv_read = findViewById<TextView>(R.id.tv_read)
         tv_num_1 = findViewById<TextView>(R.id.tv_num_1)
         tv_num_2 = findViewById<TextView>(R.id.tv_num_2)
        tv_num_3 = findViewById<TextView>(R.id.tv_num_3)
        tv_num_4 = findViewById<TextView>(R.id.tv_num_4)
        tv_num_5 = findViewById<TextView>(R.id.tv_num_5)
         tv_no = findViewById<TextView>(R.id.tv_no)
         tv_yes = findViewById<TextView>(R.id.tv_yes)
        ll_create_num = findViewById<LinearLayout>(R.id.ll_create_num)
         ll_level = findViewById<LinearLayout>(R.id.ll_level)
         ll_answer = findViewById<LinearLayout>(R.id.ll_answer)
         et_user_input = findViewById<EditText>(R.id.et_user_input)

        // Generate mode shows the count and level rows, and import mode shows the answer row
        // instead. The type row is left as the layout has it in both modes.
        tvTitle.text = if (fromExerCreate) "文本生成" else "文本导入"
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
        ivBack.onClick {
            finish()
        }
        // The empty handler consumes taps, so the visible overlay blocks the form while a request
        // runs.
        llProgress.onClick {
            // 禁止点击区域
        }

        btnSubmit.onClick {
            // Both fields are checked after trimming, with the keyword first, so a keyword of only
            // spaces shows just the keyword toast and stops there.
            if (TextUtils.isEmpty(etKeyWord.text.toString().trim())) {
                ToastUtil.ShortToast(this@CreateExerByTextActivity, "请输入关键词")
                return@onClick
            }
            if (TextUtils.isEmpty(et_user_input.text.toString().trim())) {
                ToastUtil.ShortToast(this@CreateExerByTextActivity, "请输入题目标题")
                return@onClick
            }
            // The title is sent trimmed, while the keyword at 158 is passed untrimmed as the
            // passage argument.
            val userInput = et_user_input.text.toString().trim()

            create(userInput, etKeyWord.text.toString())
        }

        // Each option handler stores its value and then repaints its group. Rows hidden by
        // bindView cannot be tapped, so in import mode examsNum "1" and the default level are
        // still sent.
        tv_easy.onClick {
            level="Esay"
            setLevelColor(tv_easy)
        }
        tv_medium.onClick {
            level="Medium"
            setLevelColor(tv_medium)
        }
        tv_high.onClick {
            level="High"
            setLevelColor(tv_high)
        }
        // Type values "1" to "3" go to the presenter as strings, matching the three type views in
        // order.
        tv_single.onClick {
            questionType="1"
            setTypeColor(tv_single)
        }
        tv_input.onClick {
            questionType="2"
            setTypeColor(tv_input)
        }
        tv_read.onClick {
            questionType="3"
            setTypeColor(tv_read)
        }
        tv_num_1.onClick {
            examsNum="1"
            setNumColor(tv_num_1)
        }
        tv_num_2.onClick {
            examsNum="2"
            setNumColor(tv_num_2)
        }
        tv_num_3.onClick {
            examsNum="3"
            setNumColor(tv_num_3)
        }
        tv_num_4.onClick {
            examsNum="4"
            setNumColor(tv_num_4)
        }
        tv_num_5.onClick {
            examsNum="5"
            setNumColor(tv_num_5)
        }
        tv_no.onClick {
            isHaveAnswer="0"
            setAnswerColor(tv_no)
        }
        tv_yes.onClick {
            isHaveAnswer="1"
            setAnswerColor(tv_yes)
        }
    }

    /**
     * Input is locked before the request starts, so a second tap cannot launch another call while
     * one is running.
     */
    private fun create(userInput: String, passage: String) {
        llProgress.visibility = View.VISIBLE
        btnSubmit.isClickable = false
        etKeyWord.isEnabled = false
        // The option fields are sent as strings in this fixed order, and the returned Call
        // replaces any earlier one.
        createByText = presenter.createExer(userInput, passage, languageKind,level,examsNum,questionType,isHaveAnswer,fromExerCreate, object : BasePresenter.CallBack {
            // On success the UI is unlocked and the raw reply string is handed to
            // ExerciseActivity.
            override fun suc(data: Any?) {
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnSubmit.isClickable = true
                    etKeyWord.isEnabled = true
                    Log.i(packageName, "-------callback json -------/t/n $data")
                    ExerciseActivity().launcher(this@CreateExerByTextActivity, data.toString())
                }
            }

            // The error is posted first, and the unlock then runs in a coroutine on the main
            // thread.
            override fun areltePop(msg: String) {
                EventBus.getDefault().post(ResultErrorEvent(msg, this@CreateExerByTextActivity))
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnSubmit.isClickable = true
                    etKeyWord.isEnabled = true
                }
            }

            // data.toString() turns a null message into the text "null", which is what the toast
            // then shows.
            override fun error(data: String?) {
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    btnSubmit.isClickable = true
                    etKeyWord.isEnabled = true
                    ToastUtils.show(this@CreateExerByTextActivity, data.toString())
                }
            }
        })
    }
    /**
     * Each group painter resets every view in its group to a translucent background with black
     * text, then marks the chosen view with shape_choose and white text. Exactly one view per
     * group stays highlighted after any tap.
     */
    private fun setLevelColor(selectView: TextView){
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
     * Same reset-then-highlight pattern, for the three type views.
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
     * Same pattern for the five count views, so tapping 3 after 1 clears 1 before highlighting 3.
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
     * Same pattern for the two answer views.
     */
    private fun setAnswerColor(selectView: TextView){
        tv_no.setBackgroundResource(R.color.translucent)
        tv_yes.setBackgroundResource(R.color.translucent)
        tv_no.setTextColor(resources.getColor(R.color.black))
        tv_yes.setTextColor(resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * The safe call skips cancelling when no submit ever happened, and the isCanceled check avoids
     * cancelling a request twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        createByText?.let {
            if (!it.isCanceled()) {
                it.cancel()
            }
        }
    }
}
