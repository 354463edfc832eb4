/*
 * Offers three consultation types and a close icon, and reports the chosen type as an integer to a
 * registered listener before closing. onCreateView looks up the four views and then wires their
 * clicks in initView. The listener has to be set through the setter before a choice is tapped, or
 * the choice is lost. The close icon dismisses without calling the listener.
 */
package com.sun.dev.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sun.dev.R

/**
 * 选择咨询类型的Dialog
 */
class ChooseSessionModelDialog : DialogFragment() {

    private var ivClose:ImageView? = null
    private var tvInitiative:TextView? = null
    private var tvPassivity:TextView? = null
    private var tvStudy:TextView? = null
    /**
     * Holds the only receiver of the chosen type; it stays null until the setter is called.
     */
    private var listener:SessionModelDialogDismissCallback? = null
    fun setSessionModelDismissListener(listener:SessionModelDialogDismissCallback){
        this.listener = listener
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taps outside do not close the dialog, so it closes only through the icon or one of the
        // three choices.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view =inflater.inflate(R.layout.dialog_choose_session_model, container,false)
        ivClose = view.findViewById(R.id.iv_close)
        tvInitiative = view.findViewById(R.id.tv_initiative)
        tvPassivity = view.findViewById(R.id.tv_passivity)
        tvStudy = view.findViewById(R.id.tv_study)
        // Must run after the lookups above, because initView reads the view fields, and a view the
        // layout lacks stays null and gets no listener.
        initView()
        return view
    }

    private fun initView(){
        ivClose?.setOnClickListener {
            dismiss()
        }
        tvInitiative?.setOnClickListener {
            // Type codes sent to the listener: initiative 1, passivity 2, study 3. The close icon
            // sends no code. If no listener is set, the choice is dropped but the dialog still
            // closes.
            listener?.callBack(1)
            dismiss()
        }
        tvPassivity?.setOnClickListener {
            listener?.callBack(2)
            dismiss()
        }
        tvStudy?.setOnClickListener {
            listener?.callBack(3)
            dismiss()
        }
    }
    /**
     * Implemented by the caller to receive the type code 1, 2 or 3.
     */
    interface SessionModelDialogDismissCallback{
        fun callBack(type:Int)
    }
}
