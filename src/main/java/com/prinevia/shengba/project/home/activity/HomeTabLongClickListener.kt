/*
 * Consumes every long press by returning true, so nothing else handles it.
 */
package com.prinevia.shengba.project.home.activity

import android.view.View

internal object HomeTabLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return true
    }
}
