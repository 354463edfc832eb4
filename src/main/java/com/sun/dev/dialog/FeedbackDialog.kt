/*
 * Collects free-text feedback and passes it to the view model. Submitting trims the input and
 * shows a toast when the result is empty; otherwise it hands the text to the view model's feedback
 * method. The dialog does not close on submit. It closes only when the view model invokes the
 * dismiss callback registered in initView, or when the close icon is tapped. The activity passed
 * to the constructor is never read; the toast uses requireActivity instead.
 */
package com.sun.dev.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.rengwuxian.materialedittext.MaterialEditText
import com.sun.dev.R
import com.sun.dev.fragment.mine.MineViewModel

class FeedbackDialog(private val context: Activity? = null,private val viewModel:MineViewModel? = null):DialogFragment() {

    private var isShow:Boolean = false
    private lateinit var tvSubmit:TextView
    private lateinit var ivClose:ImageView
    private lateinit var etContent:MaterialEditText
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Touches outside the panel do not close it, so unsent text is not dropped by accident.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_feedback,container,false)
        ivClose = view.findViewById(R.id.iv_close)
        etContent = view.findViewById(R.id.et_feedback)
        tvSubmit = view.findViewById(R.id.tv_submit)
        // Must run after the three lateinit views are assigned, or reading them would throw.
        initView()
        return view
    }

    override fun onStart() {
        super.onStart()
        // A dialog restored after its activity was recreated has no view model to act with.
        if (viewModel == null) dismiss()
    }

    private fun initView(){
        ivClose.setOnClickListener { dismiss() }

        tvSubmit.setOnClickListener {
            // Trimming turns input such as three spaces into an empty string, which the check
            // below rejects.
            val content = etContent.text.toString().trim()
            if (TextUtils.isEmpty(content)){
                Toast.makeText(requireActivity(),"请输入内容",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The dialog stays open here and waits for the view model's callback.
            viewModel?.feedback(content)
        }

        // Dismisses on every callback, whether success is true or false.
        viewModel?.setFeedbackDismissListener(object :MineViewModel.FeedBackDialogDismissCallback{
            override fun callBack(success: Boolean) {
                dismiss()
            }
        })
    }
}
