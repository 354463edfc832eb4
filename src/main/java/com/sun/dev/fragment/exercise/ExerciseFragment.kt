/*
 * Shows a list of exercise entries and a background image, both loaded from a remote page
 * endpoint, plus a row for choosing the language. onCreateView binds the views, builds the adapter
 * and its click handling, wires the language row, then starts the network load. The response is
 * parsed on OkHttp's thread, and a lifecycleScope coroutine fills the shared `array` and adapter
 * and has Glide draw the background. A tap on an item is dispatched by that item's `seq` string,
 * either to an activity or to an action sheet. The chosen language comes back through
 * onActivityResult, which updates the row and stores the choice in SharePreferenceUtils.
 */
package com.sun.dev.fragment.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.activity.BankActivity
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.activity.CreateExerByPicActivity
import com.sun.dev.activity.CreateExerByTextActivity
import com.sun.dev.activity.CreateHistoryActivity
import com.sun.dev.activity.ExerErrorActivity
import com.sun.dev.activity.ImportHistoryActivity
import com.sun.dev.activity.MindNoteActivity
import com.sun.dev.adapter.ExerciseRecyclerAdapter
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.dialog.ActionSheet
import com.sun.dev.enty.PageItem
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.util.SharedHelper
import com.sun.dev.widget.AppRowLayout
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class ExerciseFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var appRowLayout: AppRowLayout
    lateinit var iv_bg: ImageView
    /**
     * Written by the loader and read by position in the item click handler; adapter.array is set
     * to this same list, so a click position indexes the entry the adapter shows.
     */
    val array = arrayListOf<PageItem>()
    lateinit var adapter: ExerciseRecyclerAdapter
    /**
     * Passed to ChooseLanguageActivity; onActivityResult acts only on results carrying this code.
     */
    private val CHOOSE_REQUEST_CODE = 4692

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews must run first, because init and onEvent read the lateinit views and loadData
        // later uses the adapter created in init.
        val v = inflater.inflate(R.layout.fragment_exercise, container, false)

        bindViews(v)
        init()
        onEvent()
        loadData()

        return v

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in onViewCreated so the bar settings apply once the fragment's view exists:
        // transparent status bar with dark text, black navigation bar with dark icons.
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(true).navigationBarColor(android.R.color.black)
            .navigationBarDarkIcon(true).init()
    }

    private fun bindViews(view: View?) {
        // The fragment_exercise layout must contain all three ids, since each field is a non-null
        // lateinit.
        recyclerView = view!!.findViewById(R.id.recycler_view)
        appRowLayout = view.findViewById(R.id.row_layout_language)
        iv_bg = view.findViewById(R.id.iv_bg)
    }

    private fun init() {
        // Shows the stored language name, so the row reflects the last saved choice before the
        // user picks again.
        appRowLayout.findViewById<TextView>(R.id.row_content_tv).text =
            SharePreferenceUtils.getInstance(requireContext()).languageName

        adapter = ExerciseRecyclerAdapter(requireActivity())

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : ExerciseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Dispatch uses the server-supplied seq, not the row position. For example, a page
                // with seq "2" opens the sheet in import mode wherever it sits in the list. A seq
                // outside "1" to "7" falls through the when, which has no else, so the tap does
                // nothing.
                when (array[position].seq) {
                    "1" -> importExer(true)

                    "2" -> importExer(false)

                    "3" -> {
                       CreateHistoryActivity().launcher(requireActivity())
                    }

                    "4" -> {
                        ImportHistoryActivity().launcher(requireActivity())
                    }

                    "5" -> {
                        BankActivity().launcher(requireActivity())
                    }

                    "6" -> {
                        ExerErrorActivity().launcher(requireActivity())
                    }

                    "7" -> {
                        MindNoteActivity().launcher(requireActivity())
                    }

                }

            }

        })
    }

    private fun onEvent() {

        appRowLayout.onClick {
            ChooseLanguageActivity.start(requireActivity(), CHOOSE_REQUEST_CODE)
        }
    }

    /**
     * fromExer picks which pair of labels the sheet shows and is also forwarded to the launched
     * activity. The same two activities therefore serve both the generate path (seq "1") and the
     * import path (seq "2").
     */
    fun importExer(fromExer: Boolean) {
        val actionSheet = ActionSheet(requireContext())
        if (fromExer) {

            actionSheet.setItems(
                "文本生成",
                "图片生成"
            )
        } else {
            actionSheet.setItems(
                "文本导入",
                "图片导入"
            )
        }
        actionSheet.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
            override fun onClickItem(position: Int) {

                // Position 0 is the first label and opens the text-based activity; position 1
                // opens the picture-based one.
                when (position) {
                    0 -> CreateExerByTextActivity().launcher(
                        requireActivity(),
                        fromExer
                    )

                    1 -> CreateExerByPicActivity().launcher(
                        requireActivity(),
                        fromExer
                    )

                }

                // The sheet is closed after any item click, including positions that launch
                // nothing.
                actionSheet.dismissMenu()
            }

            override fun onCancel() {

            }

        })

        actionSheet.showMenu()
    }


    private fun loadData() {
        // A new client is built on every load, with a 600-second limit on each of connect, read
        // and write.
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()

        val builder = Request.Builder()
            .url("https://www.exam-portal.example/portal/exam/page")
            .get()
        // The stored token is read with an empty-string default.
        val accessToken = SharedHelper.shared.getString("token", "")

        if (accessToken != null) {
            // The header name is sent exactly as written here, with the token after a "Bearer "
            // prefix.
            builder.addHeader("Authorizations", "Bearer $accessToken")
        } //添加授权header


        val request = builder.build()

        // enqueue delivers both callbacks on an OkHttp worker thread, which is why the views and
        // adapter are touched only inside lifecycleScope below.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The body is read once, before the status check, so it is available for the log
                // in either branch.
                val data = response.body?.string()
                // A non-2xx status is dropped silently, and the list keeps whatever it held
                // before.
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $data")
                    // A malformed answer is logged and left like a network failure; thrown here,
                    // off the main thread, it would end the app.
                    try {
                        val jsonObj = JSONObject(data!!)

                        val code = jsonObj.getInt("code")
                        // A "code" other than 200 in the JSON is also ignored without logging.
                        if (code == 200) {
                            // Expects data.imageUrl plus data.pages, an array of objects with six
                            // string fields. Any missing key throws JSONException, so one bad page
                            // discards the whole load. For example, three pages with a missing
                            // textColor on the second yield no entries at all.
                            val imageUrl = jsonObj.getJSONObject("data").getString("imageUrl")
                            val list = jsonObj.getJSONObject("data").getJSONArray("pages")
                            val pages = arrayListOf<PageItem>()
                            for (i in 0 until list.length()) {
                                val item = list.getJSONObject(i)
                                val pageItem = PageItem()
                                pageItem.name = item.getString("title")
                                pageItem.detail = item.getString("titleIntro")
                                pageItem.seq = item.getString("seq")
                                pageItem.img = item.getString("imageUrl")
                                pageItem.imageColor = item.getString("imageColor")
                                pageItem.textColor = item.getString("textColor")
                                pages.add(pageItem)
                            }

                            // lifecycleScope runs on the main dispatcher and is cancelled when the
                            // fragment is destroyed, so a late response after that never touches
                            // the views.
                            lifecycleScope.launch {

                                Log.i(requireContext().packageName, "imageUrl---  $imageUrl")
                                // The pages replace those of an earlier load (the view is made again
                                // when the tab comes back).
                                array.clear()
                                array.addAll(pages)
                                adapter.array = array
                                val options = RequestOptions()
                                // Disk caching is off, so the background is fetched again on each
                                // load. The translucent color placeholder fills iv_bg until the
                                // image arrives.
                                options.diskCacheStrategy(DiskCacheStrategy.NONE)
                                options.placeholder(resources.getDrawable(R.color.color_tran_20))

                                Glide.with(requireContext())
                                    .applyDefaultRequestOptions(options)
                                    .load(imageUrl)
                                    .into(iv_bg)

                            }


                        }
                    } catch (e: JSONException) {
                        Log.e("onResponse", "onResponse bad data: $data", e)
                    }
                }
            }

            // On a network error nothing changes: the list stays empty on first load, or keeps the
            // previous pages.
            override fun onFailure(call: Call, e: IOException) {
                //do nothing
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the language picker is handled; a cancelled pick leaves
        // the row and stored language as they were.
        if (requestCode == CHOOSE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Assumes the result Intent carries a ChooseLanguageBeanListData under
            // "language_bean".
            val bean =
                data!!.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
            appRowLayout.findViewById<TextView>(R.id.row_content_tv).text = bean.languageName
            // Both the language kind and its name are stored. The name is what init shows in the
            // row the next time the view is created.
            SharePreferenceUtils.getInstance(requireContext())
                .setCHOOSE_LANGUAGE(bean.languageKind)
            SharePreferenceUtils.getInstance(requireContext()).languageName = bean.languageName
            Log.i(
                requireContext().packageName,
                "languageName -- ${bean.languageName} -- ${bean.languageKind}"
            )
        }

    }
}
