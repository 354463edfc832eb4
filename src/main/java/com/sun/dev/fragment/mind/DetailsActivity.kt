/*
 * Shows one note picked from a list handed over in the launching Intent. start packs the position
 * and the whole list as extras, and onMVVMCreated reads both back. It then styles the status and
 * navigation bars and fills the title view with the note's input text, sized to the window width
 * minus a margin. The content view gets the note's output text rendered as Markdown, with LaTeX
 * formulas handled by Markwon. The CameraViewModel comes from CameraVMFactory, although this
 * screen calls nothing on it.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.NoteslistBeanList
import com.sun.dev.databinding.ActivityDetailsBinding
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.mindmap.DensityUtils
import com.sun.dev.nuidemo.token.AccessToken
import com.sun.dev.viewmodel.CameraViewModel
import com.sun.dev.viewrepository.CameraRepository
import com.sun.dev.vmfactory.CameraVMFactory

import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin

import kotlinx.android.synthetic.main.activity_details.*

class DetailsActivity : BaseMVVMActivity<ActivityDetailsBinding, CameraViewModel>(),
    View.OnClickListener {


    companion object{
        /**
         * The list travels as a Serializable extra, so every NoteslistBeanList element must be
         * serializable. position must be a valid index into mList, or the list lookup in
         * onMVVMCreated throws.
         */
        fun start(activity: Activity, position: Int, mList: ArrayList<NoteslistBeanList>) {
            val intent =
                Intent(activity, DetailsActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("datas", mList)
            activity.startActivity(intent)
        }
    }
    private var loadProgressDialog: LoadProgressDialog? = null


    override fun initViewModel(): CameraViewModel {
        // ViewModelProviders hands back the same CameraViewModel for this activity across
        // configuration changes, so the factory only runs when none exists yet.
        return ViewModelProviders.of(this, CameraVMFactory(this, CameraRepository())).get(
            CameraViewModel::class.java
        )

    }

    override fun initContentViewID(): Int {
        return R.layout.activity_details
    }


    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        // The title-bar padding is set before the bar style is applied, so the toolbar clears the
        // transparent status bar.
        ImmersionBar.setTitleBar(this, toolbar_choose_voice)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.black)
            .navigationBarDarkIcon(true)
            .init()
        AccessToken("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET")
        // A missing position falls back to 0. A missing "datas" extra makes the cast to a non-null
        // list throw, because nothing guards it.
        val position = intent.getIntExtra("position", 0)
        val list = intent.getSerializableExtra("datas") as ArrayList<NoteslistBeanList>
        //设置标题
        tv_title.text = list[position].inputText
        tv_content.text = list[position].outputText
        val margin = DensityUtils.dp2px(this, 20f);
        // The title width is the display width minus the 20dp margin in pixels. For example, a
        // 1080px display with a margin of 60px gives 1020.
        val titleWidth = (windowManager.defaultDisplay.width - margin)
        tv_title.initWidth(titleWidth)
        tv_title.maxLines = (2)
        tv_title.setHasAnimation(false)
        tv_title.setCloseInNewLine(true)
        tv_title.setOpenSuffixColor(resources.getColor(com.sun.dev.R.color.color_4278ff))
        tv_title.setCloseSuffixColor(resources.getColor(com.sun.dev.R.color.color_4278ff))
        tv_title.setOriginalText(list[position].inputText)
        tv_content.text = list[position].outputText

        if (tv_content != null) {
            // Markwon's inline LaTeX (inlinesEnabled) needs MarkwonInlineParserPlugin, so that
            // plugin is registered first. Formulas are drawn at the content view's text size so
            // they match the surrounding text.
            val markwon =
                Markwon.builder(this@DetailsActivity)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugin(JLatexMathPlugin.create(tv_content.textSize) {
                            builder -> builder.inlinesEnabled(true)
                    }).build()


            // setMarkdown replaces the plain outputText assigned to tv_content above with the
            // rendered Markdown.
            markwon.setMarkdown(tv_content, list[position].outputText)
        }

        loadProgressDialog = LoadProgressDialog(this, "上传中..", false)

    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
