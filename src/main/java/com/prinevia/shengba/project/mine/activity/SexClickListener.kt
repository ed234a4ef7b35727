/*
 * Lets the user pick a sex for MineInfoActivity. It hides the soft keyboard, then opens a bottom
 * wheel picker over activity.mList, which must be filled before the click.
 */
package com.prinevia.shengba.project.mine.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.prinevia.shengba.R
import com.prinevia.shengba.utils.Util

class SexClickListener(private var activity: MineInfoActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
        Util.alertBottomWheelOption(activity, "性别选择", activity.mList, object : Util.OnWheelViewClick {
            override fun onClick(view: View?, postion: Int) {
                // For picked position p, mList[p].id is passed as a string to setSex;
                // mList[p].name is shown in tvSex.
                activity.setSex(activity.mList.get(postion).id.toString())
                activity.findViewById<TextView>(R.id.tvSex).setText(activity.mList.get(postion).name.toString())
            }
        })
    }
}
