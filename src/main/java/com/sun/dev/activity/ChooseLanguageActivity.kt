/*
 * Shows a list of languages and returns the one the user taps to the activity that launched it.
 * The launcher calls start(), whose "tag" extra decides whether the view model loads the full list
 * or the shorter one, both at creation and on pull-to-refresh. The view model's languageData is
 * observed, and each non-empty result replaces mList and is handed to the adapter. A tap sends
 * that item back as "language_bean" with RESULT_OK and closes the screen.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.adapter.ChooseLanguageListAdapter
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.databinding.ActivityChooseLanguageBinding
import com.sun.dev.viewmodel.ChooseLanguageViewModel
import com.sun.dev.viewrepository.ChooseLanguageRepository
import com.sun.dev.vmfactory.ChooseLanguageVMFactory
import com.sun.dev.widget.AppToolBar

class ChooseLanguageActivity : BaseMVVMActivity<ActivityChooseLanguageBinding, ChooseLanguageViewModel>(),
    View.OnClickListener {

    /**
     * 1 selects getLanguageListAllData; any other value selects getLanguageListData.
     */
    var tag = 0

    /**
     * The click handler indexes this list by adapter position, so it must hold exactly what the
     * adapter shows.
     */
    private var mList = mutableListOf<ChooseLanguageBeanListData>()
    private var mListAdapter: ChooseLanguageListAdapter? = null

    override fun initContentViewID() = R.layout.activity_choose_language

    override fun initViewModel() = ViewModelProviders.of(
        this,
        ChooseLanguageVMFactory(this, ChooseLanguageRepository())
    )[ChooseLanguageViewModel::class.java]

    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.toolbar_choose_language))
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(android.R.color.black).navigationBarDarkIcon(true).init()
        bindViews.toolbarChooseLanguage.setTitle(resources.getString(R.string.language_list))
        // Must be read before the adapter is built, because the adapter takes tag in its
        // constructor.
        tag = intent.getIntExtra("tag", 0)
        bindViews.recyclerViewLanguage.layoutManager = LinearLayoutManager(this)
        mListAdapter = ChooseLanguageListAdapter(tag)
        bindViews.recyclerViewLanguage.adapter = mListAdapter
        // Starts empty, so the list is attached before any data arrives.
        mListAdapter?.setNewData(mList)
        mListAdapter?.setOnItemClickListener { _, _, position ->
            val chooseLanguageBeanListData = mList[position]
            val intent = Intent()
            // The caller reads "language_bean" when it gets RESULT_OK.
            intent.putExtra("language_bean", chooseLanguageBeanListData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        bindViews.refreshLayoutChooseLanguage.setOnRefreshListener { _ ->
            if (tag == 1) {
                vm.getLanguageListAllData()
            } else {
                vm.getLanguageListData()
            }
            // Closes the refresh indicator after 1000 ms whether or not new data has arrived by
            // then.
            bindViews.refreshLayoutChooseLanguage.finishRefresh(1000)
        }
        bindViews.refreshLayoutChooseLanguage.setOnLoadMoreListener { _ ->
            bindViews.refreshLayoutChooseLanguage.finishLoadMore(1000)
        }
        if (tag == 1) {
            vm.getLanguageListAllData()
        } else {
            vm.getLanguageListData()
        }
        vm.languageData.observe(this, Observer {
            // An empty result is ignored, so the previously shown list stays in place.
            if (it.size > 0) {
                mList.clear()
                mList.addAll(it)
                mListAdapter?.setNewData(mList)
            }
        })
    }

    override fun onClick(view: View?) {
        when (view?.id) {

        }
    }

    companion object {
        fun start(activity: Activity, requestCode: Int, tag: Int = 0) {
            val intent = Intent(activity, ChooseLanguageActivity::class.java)
            // Other values are left out, and the activity then reads the default 0, which loads
            // the same list as any non-1 tag.
            if (tag == 1) {
                intent.putExtra("tag", tag)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
