/*
 * Lets the user choose exercise settings (level, question type, question count and whether answers
 * are shown) and hands the choices back to the calling screen. On create, init loads the four
 * stored values, bindView shows the rows for the current mode with their labels, and onEvent
 * attaches the click handlers. Tapping a row asks ExerConfigPresenter for that row's options
 * through a callback. setListPop then shows them in a dropdown, and a pick updates the field, the
 * label and the stored preference together. Confirm puts the relevant values into a RESULT_OK
 * Intent and finishes.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.adapter.ExerConfigItemAdapter
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.common.MyApplication
import com.sun.dev.databinding.ActivityExerConfigBinding
import com.sun.dev.enty.ExerItem
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.presenter.ExerConfigPresenter
import com.sun.dev.viewmodel.ExerConfigViewModel
import com.sun.dev.vmfactory.ExerConfigFactory

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 试题相关配置：试题类型、数量等
 */
class ExerPicConfigActivity :
    BaseMVVMActivity<ActivityExerConfigBinding, ExerConfigViewModel>() {

    private lateinit var rlType: RelativeLayout
    private lateinit var rlCount: RelativeLayout
    private lateinit var rlLevel: RelativeLayout
    private lateinit var rlAnswer: RelativeLayout
    private lateinit var tvTitle: TextView
    private lateinit var btnEnsure: Button

    lateinit var tv_1: TextView
    lateinit var tv_2: TextView
    lateinit var tv_3: TextView
    lateinit var tv_4: TextView
    private lateinit var ivBack: ImageView

    private val presenter = ExerConfigPresenter()

    /**
     * Set to true whenever an option is picked in any popup.
     */
    private var isChoose = false
    /**
     * True here and also when the launching Intent has no "fromExerCreate" extra, so the default
     * is the initial-setup mode.
     */
    private var fromExerCreate = true
    /**
     * These literals are only fallbacks, because init replaces all four with stored values. Each
     * holds an option's soName, not its display name.
     */
    private var examsNum = "1"
    private var level = "Esay"
    private var questionType = "1"
    private var isHaveAnswer = "0"

    /**
     * @param fromExerCreate 是否是最初配置试题
     */

    fun launcher(context: Activity,fromExerCreate: Boolean) {
        // Request code 4152 is what the caller's onActivityResult must check to read the returned
        // extras.
        context.startActivityForResult(Intent().setClass(context, ExerPicConfigActivity::class.java).apply {
            putExtra("fromExerCreate",fromExerCreate)
        },4152)
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_exer_config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: init must set fromExerCreate and the stored values before bindView
        // uses them for visibility and labels, and onEvent needs the views that bindView looks up.
        init()
        bindView()
        onEvent()
    }

    override fun initViewModel(): ExerConfigViewModel {
        return ViewModelProviders.of(this, ExerConfigFactory(this)).get(ExerConfigViewModel::class.java)
    }

    override fun onMVVMCreated(savedInstanceState: Bundle?) {

    }

    private fun init(){
        fromExerCreate = intent.getBooleanExtra("fromExerCreate",true)
        level=  SharePreferenceUtils.getInstance(this).getlevel()
        questionType=  SharePreferenceUtils.getInstance(this).getquestionType()
        isHaveAnswer=  SharePreferenceUtils.getInstance(this).getisHaveAnswer()
        examsNum=  SharePreferenceUtils.getInstance(this).getexamsNum()
    }
    private fun bindView() {
        rlType = findViewById(R.id.rl_type)
        rlCount  = findViewById(R.id.rl_count)
        rlLevel  = findViewById(R.id.rl_level)
        rlAnswer  = findViewById(R.id.rl_answer)
        btnEnsure = findViewById(R.id.btn_ensure)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_1 = findViewById(R.id.tv_1)
        tv_2 = findViewById(R.id.tv_2)
        tv_3 = findViewById(R.id.tv_3)
        tv_4 = findViewById(R.id.tv_4)
        tvTitle.text = "题目设置"
        // The level row is always shown. Initial setup shows the type and count rows, while answer
        // configuration shows only the answer row.
        if(fromExerCreate){
            rlCount.visibility = View.VISIBLE
            rlAnswer.visibility = View.GONE
            rlType.visibility = View.VISIBLE
        }else{
            rlCount.visibility = View.GONE
            rlType.visibility = View.GONE
            rlAnswer.visibility = View.VISIBLE
        }
        // The presenter turns the stored codes into display text. The count is shown as stored.
        tv_1.text = presenter.getByLevel(level)
        tv_2.text = presenter.getByQuestionType(questionType)
        tv_3.text = examsNum
        tv_4.text = presenter.getByIsHaveAnswer(isHaveAnswer)
    }
    private fun onEvent() {
        //返回
        ivBack.onClick {
            // Finishing without setResult returns RESULT_CANCELED, but any picks made here are
            // already saved in preferences.
            finish()
        }
        //确认
        btnEnsure.onClick {
            // Sets the stored exercise-config flag to true on every confirm.
            SharePreferenceUtils.getInstance(this@ExerPicConfigActivity).setIS_SHOW_EXERCISE_CONFIG(true)
            val intent = Intent()
            intent.putExtra("level",level)
            // Level is always returned. The other extras follow the mode, matching the rows
            // bindView made visible, so the caller gets only the values this screen let the user
            // edit.
            if(fromExerCreate){
                //试题生成
                intent.putExtra("questionType",questionType)
                intent.putExtra("examsNum",examsNum)
            }else{
                //试题答案配置
                intent.putExtra("isHaveAnswer",isHaveAnswer)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        rlLevel.onClick {
            // Every row uses the same pattern: the presenter passes its option list to suc, the
            // list is cast to ArrayList<ExerItem>, and a popup is anchored to that row's label
            // with a type code from 1 to 4.
            presenter.getLevelStep(object : BasePresenter.CallBack{
                override fun suc(data: Any?) {
                    super.suc(data)
                    data as ArrayList<ExerItem>
                    setListPop(tv_1,data,1)
                }
            })
        }
        rlType.onClick {
            presenter.getTypeStep(object : BasePresenter.CallBack{
                override fun suc(data: Any?) {
                    super.suc(data)
                    data as ArrayList<ExerItem>
                    setListPop(tv_2,data,2)
                }
            })
        }
        rlCount.onClick {
            presenter.getCountStep(object : BasePresenter.CallBack{
                override fun suc(data: Any?) {
                    super.suc(data)
                    data as ArrayList<ExerItem>
                    setListPop(tv_3,data,3)
                }
            })
        }
        rlAnswer.onClick {
            presenter.getAnswerStep(object : BasePresenter.CallBack{
                override fun suc(data: Any?) {
                    super.suc(data)
                    data as ArrayList<ExerItem>
                    setListPop(tv_4,data,4)
                }
            })
        }

    }

    /**
     * @param type
     * 1:等级
     * 2:类型
     * 3:数量
     * 4:是否显示答案
     */
    fun setListPop(anchorView: TextView, list: ArrayList<ExerItem>, type : Int) {
        // A new popup, adapter and listener are built on every row click. list and type are
        // captured by the item listener below.
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_scenario, null, false)
        // The popup spans the full width, wraps its height and is created focusable.
        val window = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_options)
        recyclerView.layoutManager = LinearLayoutManager(MyApplication.context)
        //设置适配器
        val mAdapter = ExerConfigItemAdapter(this)
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener(object : ExerConfigItemAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, v: View) {
                // name is what the label shows, and soName is what gets stored. For example, with
                // type 3, picking an item sets tv_3 to its name and stores its soName as examsNum.
                Log.i(packageName, "selected --  $type---  ${list[position].name} --- ${list[position].soName}")
                isChoose = true
                anchorView.text = list[position].name
                //保存所选的值
                when(type){
                    1 ->{
                        level = list[position].soName
                        SharePreferenceUtils.getInstance(this@ExerPicConfigActivity).setlevel(level)
                    }
                    2->{
                        questionType = list[position].soName
                        SharePreferenceUtils.getInstance(this@ExerPicConfigActivity).setquestionType(questionType)
                    }
                    3 ->{
                        examsNum = list[position].soName
                        SharePreferenceUtils.getInstance(this@ExerPicConfigActivity).setexamsNum(examsNum)
                    }
                    4 ->{
                        isHaveAnswer = list[position].soName
                        SharePreferenceUtils.getInstance(this@ExerPicConfigActivity).setisHaveAnswer(isHaveAnswer)
                    }
                }
                // The popup closes only after the value is saved.
                window.dismiss()
            }
        })
        // The listener is attached before the data arrives, so every row the adapter shows already
        // responds to clicks.
        mAdapter.setList(list)
        //是否具有获取焦点的能力
        window.isFocusable = true
        //是否允许在外点击消失
        window.isOutsideTouchable = true
        //显示位置
        //以某个控件的x和y的偏移量位置开始显示窗口--并且指定对齐方式
        window.showAsDropDown(anchorView,0,0, Gravity.TOP)
    }
}
