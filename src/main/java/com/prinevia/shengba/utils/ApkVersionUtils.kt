/*
 * Returns the app's versionCode from PackageManager, or 0 if the lookup throws.
 */
package com.prinevia.shengba.utils

import android.content.Context

/**
 * 应用版本
 */
object ApkVersionUtils {

    fun getVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }
}
