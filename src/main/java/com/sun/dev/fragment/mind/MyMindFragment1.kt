/*
 * Shows a paged list of MindItem rows filtered by a kind spinner, a content-language spinner, a
 * topic-language spinner and a search word. onViewCreated wires the views and requests the
 * language list. When that list arrives, both language spinners are filled, their saved selections
 * are restored and a refresh starts. The refresh and load-more listeners call queryMind with the
 * filter fields and page, and the repository callback built in initViewModel writes the results
 * into mList. A row's child click asks the view model to delete that item, and the delete observer
 * removes the row recorded in deleteItemIndex.
 */
package com.sun.dev.fragment.mind

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rengwuxian.materialedittext.MaterialEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.dev.R
import com.sun.dev.adapter.MyMindAdapter1
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.bean.MindItem
import com.sun.dev.databinding.FragmentMindMy1Binding
import com.sun.dev.inter.MyMindCallback1
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.SharedHelper
import com.sun.dev.adapter.MyArrayAdapter
import java.util.ArrayList
import java.util.Locale

class MyMindFragment1 : BaseMVVMFragment<FragmentMindMy1Binding, MyMindModel1>() {
    /**
     * Row recorded by the last child click. The delete observer removes this index, so if a second
     * delete starts before the first reply, both removals use the later index.
     */
    private var deleteItemIndex = 0
    var layoutManager: LinearLayoutManager? = null
    /**
     * Set in onAttach, which throws unless the host implements OnFragmentInteractionListener, so
     * it is non-null while attached; e301 values are forwarded to it.
     */
    var lis: OnFragmentInteractionListener? = null
    /**
     * Position chosen in the language_type spinner, sent as the last queryMind argument; changing
     * it queries nothing until the next refresh.
     */
    var mindKind = 0
    /**
     * One-based page. Refresh resets it to 1 and load-more increments it before querying. The
     * callback reads it to choose between replacing mList and appending, and between finishRefresh
     * and finishLoadMore.
     */
    var page = 1
    /**
     * The same list instance is handed to MyMindAdapter1, so changes here reach the adapter once
     * it is notified.
     */
    private val mList: MutableList<MindItem> = ArrayList()
    /**
     * Backing lists of the two language spinners' adapters; the languageData observer fills both
     * from the same list, so their indices match.
     */
    internal val contentLanguages: MutableList<ChooseLanguageBeanListData> = ArrayList()
    internal val topicLanguages: MutableList<ChooseLanguageBeanListData> = ArrayList()
    /**
     * Content-language filter: read from "sp_languageZhName" (falling back to the device locale's
     * language code), then updated and saved on each spinner selection.
     */
    var sclanguageZhName = ""
    /**
     * Topic-language filter, read from and saved under "sp_zt_languageZhName".
     */
    var languageKind = ""
    /**
     * Search word used by queries; it changes only on a search tap or when the field is emptied,
     * not while typing.
     */
    var myword = ""
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            lis = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * The factory gets the repository, a callback that receives each query result, and the
     * activity.
     */
    override fun initViewModel(): MyMindModel1 {
        return ViewModelProviders.of(
            this,
            MyMindVMFactory1(
                MyMindRepository1(), object :
                    MyMindCallback1 {
                    override fun callBack(mutableList: List<MindItem>) {
                        // Results can arrive after the view is destroyed or while the activity
                        // finishes; requireView and requireActivity below would throw then.
                        if (activity == null || view == null) return
                        if (requireActivity().isFinishing) return
                        // Example: a refresh returning 10 items leaves mList with those 10; a
                        // page-2 result of 10 then appends, giving 20.
                        if (page == 1) {
                            mList.clear()
                        }
                        mList.addAll(mutableList)
                        // Relies on the RecyclerView adapter being the MyMindAdapter1 set in
                        // onViewCreated.
                        val adapter =
                            requireView().findViewById<RecyclerView>(R.id.rv_mind_my).adapter
                        (adapter as MyMindAdapter1).notifyDataSetChanged()
                        // Stops whichever indicator the request started, chosen by the current
                        // page.
                        if (page == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my)
                            .finishRefresh()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my)
                            .finishLoadMore()
                        }
                    }

                }, requireActivity()
            )
        ).get(MyMindModel1::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes the view model to the data-binding layout.
        getBindView().vm = getViewModel()

        //初始化控件
        val kindAdapter = ArrayAdapter
            .createFromResource(
                requireActivity(),
                R.array.language_type,
                android.R.layout.simple_spinner_item
            )
        // Selections only store the position; the query picks it up on the next refresh.
        kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        getBindView().spMindinquireType.adapter = kindAdapter
        getBindView().spMindinquireType.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                mindKind = position
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Starting filters come from preferences, before the language list arrives.
        val language = Locale.getDefault().language
        sclanguageZhName = SharedHelper.shared.getString("sp_languageZhName", language).toString()
        languageKind =
            SharedHelper.shared.getString("sp_zt_languageZhName", "").toString()
        // Empty until the languageData observer fills contentLanguages.
        val adapter =
            MyArrayAdapter(
                requireActivity(),
                R.layout.item_choose_language1,
                contentLanguages
            )
        getBindView().spMindArea.adapter = adapter
        getBindView().spMindArea.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A spinner rebuilt with its old selection reports it before its row is laid out.
                if (view == null) return
                val tv_name =
                    view.findViewById<TextView>(R.id.tv_name)
                val tv_age = view.findViewById<TextView>(R.id.tv_age)
                // Updates the filter, shows the label row and persists the choice; no query runs
                // until the next refresh.
                sclanguageZhName = contentLanguages[position].languageZhName
                tv_name.text = getString(R.string.content_language)
                tv_name.visibility = View.VISIBLE
                tv_age.text = contentLanguages[position].languageName
                SharedHelper.getEdit { sp ->
                    sp.putString("sp_languageZhName", contentLanguages[position].languageZhName)
                }

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        val topicLanguageAdapter =
            MyArrayAdapter(
                requireActivity(),
                R.layout.item_choose_language1, topicLanguages
            )
        getBindView().spMindinquireLanguage.adapter = topicLanguageAdapter
        getBindView().spMindinquireLanguage.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // setSelection(-1) is used when no topic is saved, so a -1 position is ignored
                // here as well as a missing row view.
                if (position == -1 || view == null) return
                val tv_name =
                    view.findViewById<TextView>(R.id.tv_name)
                val tv_age = view.findViewById<TextView>(R.id.tv_age)
                languageKind = topicLanguages[position].languageZhName
                tv_name.text = getString(R.string.topic_language)
                tv_name.visibility = View.VISIBLE
                tv_age.text = topicLanguages[position].languageName
                SharedHelper.getEdit { sp ->
                    sp.putString("sp_zt_languageZhName", topicLanguages[position].languageZhName)
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        requireView().findViewById<MaterialEditText>(R.id.et_mind_search).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length > 0) {
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Emptying the field clears the search word and reloads the unfiltered list.
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.length == 0) {
                    myword = ""
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my).autoRefresh()
                }
            }

        }

        )
        // Copies the field into myword; autoRefresh fires the refresh listener, which queries page
        // 1.
        requireView().findViewById<TextView>(R.id.tv_mind_search)
            .setOnClickListener(View.OnClickListener { v ->
                myword = requireView().findViewById<MaterialEditText>(R.id.et_mind_search).text.toString()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my).autoRefresh()
            })
        // Both header sections show a hint popup beneath themselves.
        requireView().findViewById<LinearLayout>(R.id.ll_mind_tpl).setOnClickListener(View.OnClickListener {
            showPopupWindow(1)
        })
        requireView().findViewById<LinearLayout>(R.id.ll_mind_mm).setOnClickListener(View.OnClickListener {
            showPopupWindow(2)
        })

        val mindAdapter =
            MyMindAdapter1(mList, requireActivity())
        // Shown by the adapter when mList is empty.
        mindAdapter.setEmptyView(View.inflate(requireContext(), R.layout.my_mind_h_empty_view1, null))
        // Overwrites the list inside the view model's current data value with everything loaded so
        // far, then passes it with the tapped index and search word to the preview screen; value!!
        // throws if no data has been posted.
        mindAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireActivity(), MindPreviewActivity::class.java)
            val value = getViewModel().data.value
            value!!.list.clear()
            value.list.addAll(mList)
            intent.putExtra("data", value)
            intent.putExtra("index", position)
            intent.putExtra("name", myword)
            startActivity(intent)
        }
        // Only sends the delete; the row stays until the delete LiveData emits.
        mindAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mList[position]
            getViewModel().deleteItem(item.id)
            deleteItemIndex = position
        }
        requireView().findViewById<RecyclerView>(R.id.rv_mind_my).adapter = mindAdapter
        layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rv_mind_my).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_mind_my).animation =
            null
        // Refresh restarts at page 1 with the current filters, and also requests the VIP limit.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my).setOnRefreshListener {
            page = 1
            getViewModel().queryMind(
                1,
                languageKind,
                1,
                myword,
                10,
                page,
                sclanguageZhName,
                mindKind
            )
            getViewModel()!!.getVipLimit()
        }
        // page is incremented before the query, so the callback appends the result.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my).setOnLoadMoreListener {
            page++
            getViewModel().queryMind(
                1,
                languageKind,
                1,
                myword,
                10,
                page,
                sclanguageZhName,
                mindKind
            )
            getViewModel()!!.getVipLimit()
        }

        // Runs each time the language list is posted and rebuilds both spinner lists from it.
        getViewModel().languageData.observe(
            viewLifecycleOwner
        ) { data ->
            if (data.size > 0) {
                val mind_all = requireActivity().resources.getString(R.string.mind_all)
                // A copy, so the list languageData holds gets no "all" entry for a later
                // delivery.
                val list = data.toMutableList()
                // The "all" entry sits at index 0, shifting the received languages by one: three
                // languages from the server give four rows, at indices 1 to 3. inquireLanguage
                // falls back to index 0, which is this entry.
                list.add(
                    0, ChooseLanguageBeanListData(
                        "", 0, 0, "", mind_all, "",
                        "", "", "", "", "", "", "", ""
                    )
                )
                contentLanguages.clear()
                topicLanguages.clear()
                contentLanguages.addAll(list)
                topicLanguages.addAll(list)
                (getBindView().spMindArea.adapter as MyArrayAdapter).notifyDataSetChanged()
                // inquireLanguage searches contentLanguages; it works for the topic spinner too
                // because both lists hold the same entries.
                getBindView().spMindArea.setSelection(inquireLanguage(sclanguageZhName))

                (getBindView().spMindinquireLanguage.adapter as MyArrayAdapter).notifyDataSetChanged()
                // With no saved topic, -1 leaves the spinner unselected; its listener ignores that
                // position.
                if (languageKind == "")
                    getBindView().spMindinquireLanguage.setSelection(-1)
                else
                    getBindView().spMindinquireLanguage.setSelection(
                        inquireLanguage(
                            languageKind
                        )
                    )
            }
            // The first query starts here, even for an empty list, after the saved selections have
            // been restored, delayed by 500 ms.
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_mind_my).autoRefresh(500)
        }
        // The emitted value is ignored; the row at deleteItemIndex is removed.
        getViewModel().delete.observe(
            viewLifecycleOwner
        ) { s -> mindAdapter.remove(deleteItemIndex) }
        // Forwards the e301 value to the host through lis.
        getViewModel()!!.e301.observe(
            viewLifecycleOwner
        ) { integer ->
            lis!!.onFragmentMessage(integer)
        }
        // Loading languages triggers the first list query through the observer above.
        getViewModel().getLanguageListData()

    }

    /**
     * Returns the index in contentLanguages whose languageZhName equals key. If nothing matches, it
     * returns 0, the prepended "all" entry.
     */
    fun inquireLanguage(key: String): Int {
        // Linear scan; the first match wins.
        for (i in contentLanguages.indices) {
            if (contentLanguages[i].languageZhName == key) return i
        }
        return 0
    }


    /**
     * Any type other than 1 shows the second hint.
     */
    fun showPopupWindow(type: Int) {
        val contentView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.pop_exegesis, null)
        val popupWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        val location = IntArray(2)
        val popup_text =
            contentView.findViewById<TextView>(R.id.popup_text)
        if (type == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_mind_tpl).getLocationOnScreen(location)
            val viewHeight = requireView().findViewById<LinearLayout>(R.id.ll_mind_tpl).height
            popup_text.text = requireActivity().resources
                .getString(R.string.mind_tLanguage)
            // Places the popup's top-left at the anchor's left edge, just below it: an anchor at
            // screen y 300 with height 48 puts the popup at y 348.
            popupWindow.showAtLocation(
                requireView().findViewById<LinearLayout>(R.id.ll_mind_tpl),
                Gravity.NO_GRAVITY,
                location[0],
                location[1] + viewHeight
            ) // 显示PopupWindow确定偏差值
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_mind_mm).getLocationOnScreen(location)
            val viewHeight = requireView().findViewById<LinearLayout>(R.id.ll_mind_mm).height
            popup_text.text = requireActivity().resources
                .getString(R.string.mind_cLanguage)
            popupWindow.showAtLocation(
                requireView().findViewById<LinearLayout>(R.id.ll_mind_mm),
                Gravity.NO_GRAVITY,
                location[0],
                location[1] + viewHeight
            ) // 显示PopupWindow确定偏差值
        }

    }

    /**
     * Layout that the base fragment inflates and binds.
     */
    override fun initContentViewID(): Int {
        return R.layout.fragment_mind_my1
    }
}
