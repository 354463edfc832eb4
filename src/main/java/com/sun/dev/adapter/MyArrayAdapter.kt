/*
 * Binds ChooseLanguageBeanListData items into rows built from one layout resource. getView fills
 * only tv_age with languageName, for the collapsed view. getDropDownView fills tv_name with
 * languageKind and tv_age with languageName for each open-list row. Both methods reuse a recycled
 * convertView when one is passed and otherwise inflate a new row.
 */
package com.sun.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.sun.dev.R
import com.sun.dev.bean.ChooseLanguageBeanListData

class MyArrayAdapter(
    context: Context,
    private val layoutResourceId: Int,
    private val languages: List<ChooseLanguageBeanListData>
) : ArrayAdapter<ChooseLanguageBeanListData>(context, layoutResourceId, languages) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Inflating with attachToRoot false returns the row unattached, so the caller can add it
        // to parent itself.
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(this.layoutResourceId, parent, false)
        }
        // The selected row shows the item's languageName; the spinner's listener sets the label in
        // tv_name.
        val age = convertView!!.findViewById<TextView>(R.id.tv_age)
        age.text = getItem(position)!!.languageName

        return convertView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(this.layoutResourceId, parent, false)
        }
        // The same item feeds both text views, so a row always pairs one entry's languageKind with
        // its own languageName.
        val item = getItem(position)


        val name = convertView!!.findViewById<TextView>(R.id.tv_name)
        val age = convertView.findViewById<TextView>(R.id.tv_age)

        name.text = item!!.languageKind
        age.text = item.languageName

        return convertView
    }
}
