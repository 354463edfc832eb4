/*
 * Lets the user pick exercise settings (level, question type, question count and whether answers
 * are included) and hands them back to the calling activity as a result. On creation the stored
 * choices are read from SharePreferenceUtils, converted to labels by ExerConfigPresenter and shown
 * in four text views. Tapping a row asks the presenter for that row's options, which arrive
 * through a BasePresenter.CallBack and are listed in a popup. A chosen option updates both the
 * label and the matching field, and is saved to preferences at once. The confirm button packs the
 * fields into the result Intent and closes the screen.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class ExerTextConfigActivity: BaseMVVMActivity<ActivityExerConfigBinding,ExerConfigViewModel>() {


    /**
     * Replaced in init by the launching intent's extra. It decides which rows are visible and
     * whether isHaveAnswer goes into the result.
     */
    private var fromExerCreate: Boolean = true
    private lateinit var ivBack: ImageView
    private lateinit var rlCount: RelativeLayout
    private lateinit var rlType: RelativeLayout
    private lateinit var rlLevel: RelativeLayout
    private lateinit var rlAnswer: RelativeLayout
    private lateinit var btnEnsure: Button
    private var isChoose = false
    private lateinit var tvTitle: TextView
    lateinit var tv_1: TextView
    lateinit var tv_2: TextView
    lateinit var tv_3: TextView
    lateinit var tv_4: TextView
    private val presenter = ExerConfigPresenter()


    // 全局
    private var examsNum :String= "1";
    /**
     * These hold option codes (ExerItem.soName), not display text. The defaults are overwritten in
     * init by the stored values.
     */
    private var level:String = "Esay";
    private var questionType:String = "1";
    private var isHaveAnswer:String = "0";

    /**
     * Starts this screen with request code 4153, so the caller receives the chosen settings in its
     * onActivityResult under that code.
     */
    fun launcher(context: Activity, fromExerCreate: Boolean) {
        val intent = Intent()
            .setClass(context, ExerTextConfigActivity::class.java)
        intent.putExtra("fromExerCreate",fromExerCreate);
        context.startActivityForResult(intent, 4153)
    }

    override fun onMVVMCreated(savedInstanceState: Bundle?) {

    }

    /**
     * The order matters: init must load the stored values before bindView shows them. bindView
     * must assign the lateinit views before onEvent attaches listeners to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        bindView()
        onEvent()
    }

    override fun initViewModel(): ExerConfigViewModel = ViewModelProviders.of(this,
        ExerConfigFactory(this)
    ).get(ExerConfigViewModel::class.java)

    override fun initContentViewID(): Int =  R.layout.activity_exer_config

    /**
     * Because every value comes from preferences, reopening the screen shows the last choices
     * made, even if they were never confirmed.
     */
    private fun init() {
        fromExerCreate=  intent.getBooleanExtra("fromExerCreate", true);
        level = SharePreferenceUtils.getInstance(this).getlevel();
        questionType = SharePreferenceUtils.getInstance(this).getquestionType();
        isHaveAnswer = SharePreferenceUtils.getInstance(this).getisHaveAnswer();
        examsNum =SharePreferenceUtils.getInstance(this).getexamsNum();
    }

    // 绑定
    private fun bindView() {
        this.rlType = findViewById(R.id.rl_type);
        this.rlCount = findViewById(R.id.rl_count);
        this.rlLevel = findViewById(R.id.rl_level);
        this.rlAnswer = findViewById(R.id.rl_answer);
        this.btnEnsure = findViewById(R.id.btn_ensure);
        this.ivBack = findViewById(R.id.iv_back);
        this.tvTitle = findViewById(R.id.tv_bar_title);
        this.tv_1 = findViewById(R.id.tv_1);
        this.tv_2 = findViewById(R.id.tv_2);
        this.tv_3 = findViewById(R.id.tv_3);
        this.tv_4 = findViewById(R.id.tv_4);

        tvTitle.setText("题目设置");

        // Coming from exercise creation shows the count and type rows and hides the answer row.
        // Otherwise only the answer row is shown. The level row is shown in both cases.
        if(fromExerCreate){
            rlCount.visibility = View.VISIBLE;
            rlAnswer.visibility = View.GONE;
            rlType.visibility = View.VISIBLE;
        }else {
            rlCount.visibility = View.GONE;
            rlType.visibility = View.GONE;
            rlAnswer.visibility = View.VISIBLE;
        }

        // Level, type and answer codes are turned into labels by the presenter, while the count is
        // shown as its raw stored string.
        tv_1.text = presenter.getByLevel(level);
        tv_2.text  = presenter.getByQuestionType(questionType);
        tv_3.text  = examsNum;
        tv_4.text  = presenter.getByIsHaveAnswer(isHaveAnswer);

    }


    // 事件绑定
    private fun onEvent() {

        ivBack.onClick {
            finish();
        }

        // 确定
        btnEnsure.onClick {
            // Sets the preference flag before the result is returned.
            SharePreferenceUtils.getInstance(this@ExerTextConfigActivity).setIS_SHOW_EXERCISE_CONFIG(true);
            val intent: Intent = Intent()
            intent.putExtra("level",  level);
            intent.putExtra("questionType",  questionType);
            intent.putExtra("examsNum",  examsNum);
            // The result always carries level, questionType and examsNum, even when their rows
            // were hidden. The answer setting is added only when its row was visible.
            if (!fromExerCreate) {
                intent.putExtra("isHaveAnswer",  isHaveAnswer);
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        // 难度
        rlLevel.onClick {
                // The presenter delivers the options as an untyped value, so it is cast to a list
                // of ExerItem. The type code 1 makes setListPop route the choice to level and
                // tv_1.
                presenter.getLevelStep(object : BasePresenter.CallBack {
                    override fun suc(data: Any?) {
                        super.suc(data)
                        var list = data as ArrayList<ExerItem>
                        setListPop(tv_1,list,1)
                    }
                })
        }

        // 题目类型
        rlType.onClick {

            presenter.getTypeStep(object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    var list = data as ArrayList<ExerItem>
                    setListPop(tv_2,list,2)
                }
            })
        }

        // 题目数量
        rlCount.onClick {
            presenter.getCountStep(object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    var list = data as ArrayList<ExerItem>
                    setListPop(tv_3,list,3)
                }
            })
        }

        // 是否带答案
        rlAnswer.onClick {
            presenter.getAnswerStep(object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    var list = data as ArrayList<ExerItem>
                    setListPop(tv_4,list,4)
                }
            })
        }
    }

    /**
     * 选项弹窗
     */
    public fun setListPop(anchorView: TextView, list: ArrayList<ExerItem>, type: Int) {
        // Each tap builds a new popup and adapter, so no list or selection state is kept between
        // openings.
        val popupView: View = LayoutInflater.from(this).inflate(R.layout.pop_scenario, null, false)
        val popupWindow = PopupWindow(popupView, MATCH_PARENT, WRAP_CONTENT, true)
        val recyclerView: RecyclerView = popupView.findViewById(R.id.rv_options)
        recyclerView.layoutManager = LinearLayoutManager(MyApplication.context)
        val adapter = ExerConfigItemAdapter(this)
        recyclerView.adapter = adapter
        // The label shows the item's name, while the field and preferences get its soName. For
        // example, with type 3 and the item at position 2 tapped, tv_3 shows list[2].name, and
        // examsNum is set to list[2].soName and saved. A type outside 1 to 4 changes only the
        // label.
        adapter.setOnItemClickListener(object : ExerConfigItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                Log.i(packageName, "selected --  "+type+"---  "+list.get(position).name+ " --- "+list.get(position).soName)
                isChoose = true
                anchorView.setText(list.get(position).name)
                when(type){
                    1-> {
                        level = list.get(position).soName
                        SharePreferenceUtils.getInstance(this@ExerTextConfigActivity).setlevel(level);
                    }
                    2->{
                        questionType = list.get(position).soName
                        SharePreferenceUtils.getInstance(this@ExerTextConfigActivity).setquestionType(questionType);
                    }
                    3->{
                        examsNum = list.get(position).soName
                        SharePreferenceUtils.getInstance(this@ExerTextConfigActivity).setexamsNum(examsNum);

                     }
                    4->{
                        isHaveAnswer = list.get(position).soName
                        SharePreferenceUtils.getInstance(this@ExerTextConfigActivity).setisHaveAnswer(isHaveAnswer);
                    }
                }

                // Closes the popup only after the value has been stored.
                popupWindow.dismiss()
            }
        })

        adapter.setList(list)
        // With the popup focusable and touchable outside, a tap outside it or the back key closes
        // it without changing anything.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // The popup is placed below the text view that belongs to the tapped row, with no offset.
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.TOP)
    }

}
